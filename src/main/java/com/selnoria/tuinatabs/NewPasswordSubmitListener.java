/*
 * Handles Submit on the first new-password prompt: records the entry through
 * handleEnteredPassword, then shows the prepared verify dialog.
 */
package com.selnoria.tuinatabs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class NewPasswordSubmitListener implements DialogInterface.OnClickListener {
	final PasswordPromptDialog dialog;
	final View view;
	final AlertDialog.Builder verifyBuilder;

	NewPasswordSubmitListener(PasswordPromptDialog d, View v, AlertDialog.Builder b ) {
		dialog = d;
		view = v;
		verifyBuilder = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText et = (EditText)view.findViewById(R.id.password_prompt);
		String entry = et.getText().toString();
		// On a fresh PasswordPromptDialog this fills firstEntry, so no match check happens yet.
		this.dialog.handleEnteredPassword(entry);

		verifyBuilder.create();

		// The verify builder already has its Submit and Cancel listeners attached by
		// showNewPasswordPrompt.
		verifyBuilder.show();
	}
}
