/*
 * Handles the Cancel button of the login prompt by writing a debug log line; the AlertDialog
 * closes itself once the button handler returns.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class CancelLoginDialogListener implements DialogInterface.OnClickListener {
	final PasswordPromptDialog dialog;

	CancelLoginDialogListener(PasswordPromptDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("Tuina", "Pressing cancel, so exiting out of the dialog");
		
	}
}
