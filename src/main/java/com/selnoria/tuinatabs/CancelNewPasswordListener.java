/*
 * Handles the Cancel button of the new-password prompt by writing a debug log line; the
 * AlertDialog closes itself after this handler returns.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class CancelNewPasswordListener implements DialogInterface.OnClickListener {
	final PasswordPromptDialog dialog;

	CancelNewPasswordListener(PasswordPromptDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("Tuina", "Pressing cancel, so exiting out of the app");

	}
}
