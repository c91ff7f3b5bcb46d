/*
 * On Ok, delivers the tongue dialog's 0/1 selectedFlags and the option array resource id to the
 * target fragment. It does this by calling the fragment's onActivityResult directly, with the
 * tongueID as the request code.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class TongueOkListener implements DialogInterface.OnClickListener {

    final TongueOptionsDialog dialog;
    final int arrayID;
    final int requestCode;

    TongueOkListener(TongueOptionsDialog dialog, int arrayID, int requestCode)
    {
        this.dialog = dialog;
        this.arrayID = arrayID;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Log.d("Tuina", "WE ARE SELECTING OK in patientdialog");
        Log.e("Tuina", "TARGETREQUESTCODE  " + this.dialog.getTargetRequestCode());
        Intent intent = new Intent();
        intent.putExtra("valueArray", dialog.selectedFlags);
        intent.putExtra("arrayID", arrayID);
        // The result code is 1, not Activity.RESULT_OK (-1), so the receiver must test for 1.
        this.dialog.getTargetFragment().onActivityResult(this.requestCode, 1, intent);
    }

}
