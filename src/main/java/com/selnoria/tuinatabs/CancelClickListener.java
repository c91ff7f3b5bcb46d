/*
 * A dialog click listener that holds an EditDeleteDialog; its click only writes a log line and
 * changes nothing in that dialog.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class CancelClickListener implements DialogInterface.OnClickListener {
	final EditDeleteDialog patientDialog;

	CancelClickListener(EditDeleteDialog patientDialog) {
	   this.patientDialog = patientDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Log.d("Tuina", "WE ARE CANCELING THE CLICK in patientdialog");
	}
}
