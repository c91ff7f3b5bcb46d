/*
 * Handles Cancel on the tongue options dialog by logging only, so no result reaches the target
 * fragment and the flags in selectedFlags are not delivered.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class CancelTongueListener implements DialogInterface.OnClickListener {

    final TongueOptionsDialog dialog;

    CancelTongueListener(TongueOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Log.d("Tuina", "WE ARE CANCELING THE CLICK in patientdialog, so do nothing");
    }

}
