/*
 * Records the tapped option index into the owner's timeout; nothing is saved until
 * TimeoutOkListener runs.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;

class TimeoutChoiceListener implements DialogInterface.OnClickListener {
	final PasswordTimeoutDialog owner;

	TimeoutChoiceListener(PasswordTimeoutDialog passwordTimeoutDialog) {
		owner = passwordTimeoutDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		owner.timeout = item;

	}
}
