/*
 * Negative-button handler for the pulse options dialog. It only logs, so nothing from the dialog's
 * pulseSelections is passed back to the target fragment.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class PulseCancelListener implements DialogInterface.OnClickListener {
    final PulseOptionsDialog dialog;

    PulseCancelListener(PulseOptionsDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {//We are cancelling the click, so do nothing.
        Log.d("Tuina", "WE ARE CANCELING THE CLICK in patientdialog, so do nothing");
    }
}
