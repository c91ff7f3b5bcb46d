package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Passes the choice stored by ChoiceClickListener, together with the dialog's patientId, to the
 * dialog's listener.
 */
class OkClickListener implements DialogInterface.OnClickListener {
	final EditDeleteDialog patientDialog;
	
	OkClickListener(EditDeleteDialog patientDialog) {
	   this.patientDialog = patientDialog;
	}
    @Override
    public void onClick(DialogInterface dialog, int id) {
    	Log.d("Tuina", "WE ARE SELECTING OK in patientdialog");
       	patientDialog.listener.onDialogResult(patientDialog, patientDialog.choice, patientDialog.patientId);
    }
}
