/*
 * Stores the index of the tapped list item in the EditDeleteDialog's choice field, where
 * OkClickListener later reads it and passes it to the dialog's listener.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class ChoiceClickListener implements DialogInterface.OnClickListener {

	final EditDeleteDialog patientDialog;
	
    ChoiceClickListener(EditDeleteDialog patientDialog) {
       this.patientDialog = patientDialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Indexes 0 and 1 only change the log line; every index, including any other, is stored
    	// below.
    	if(which == 0) {
    		Log.d("Tuina", "WE ARE EDITING " + patientDialog.patientName);
    	} else if(which == 1) {
    		Log.d("Tuina", "WE ARE DELETING " + patientDialog.patientName);
    	}
    	patientDialog.choice = which;
    }

}
