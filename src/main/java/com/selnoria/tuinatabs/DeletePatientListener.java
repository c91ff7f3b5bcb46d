package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class DeletePatientListener implements DialogInterface.OnClickListener {

    final ConfirmDeleteDialog dialog;

    DeletePatientListener(ConfirmDeleteDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Passes the dialog and its patient id to the listener; deletion is left to the onConfirm
     * implementer.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // PROCEED WITH THE ORIGINAL INTENT
        Log.d("Tuina", "We should delete the patient for sure then");
        // LAUNCH THE CONFIRM BUTTON TO GET THE OTHER FRAGMENT TO DELETE
        // PATIENT
        this.dialog.listener.onConfirm(this.dialog, this.dialog.patientId);

    }

}
