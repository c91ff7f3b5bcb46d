/*
 * On OK, puts the dialog's pulseSelections into the intent extra "valueArray" and calls the target
 * fragment's onActivityResult directly, with pulseId as the request code so the fragment knows
 * which pulse array to update.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class PulseOkListener implements DialogInterface.OnClickListener {
    final int pulseId;
    final PulseOptionsDialog dialog;

    PulseOkListener(PulseOptionsDialog dialog, int pulseId) {
        this.dialog=dialog;
        this.pulseId=pulseId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Log.d("Tuina", "WE ARE SELECTING OK in patientdialog");
        Intent intent = new Intent();
        intent.putExtra("valueArray", dialog.pulseSelections);
        dialog.getTargetFragment().onActivityResult(pulseId,0,intent);
    }
}
