/*
 * Handles Submit on the verify prompt by passing its entry to handleEnteredPassword, which then
 * compares it with the first entry and saves the salted hash or toasts a mismatch.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class VerifyPasswordSubmitListener implements DialogInterface.OnClickListener {
	final PasswordPromptDialog dialog;
	final View view;

	VerifyPasswordSubmitListener(PasswordPromptDialog d, View v) {
		dialog = d;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		EditText et = (EditText)view.findViewById(R.id.password_prompt);
		String entry = et.getText().toString();
		this.dialog.handleEnteredPassword(entry);
	}

}
