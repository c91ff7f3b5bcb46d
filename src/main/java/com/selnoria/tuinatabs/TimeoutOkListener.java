/*
 * Decides on Ok which password prompt to open by comparing the chosen timeout with the stored one.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class TimeoutOkListener implements DialogInterface.OnClickListener {
	final PasswordTimeoutDialog owner;

	TimeoutOkListener(PasswordTimeoutDialog passwordTimeoutDialog) {
		owner = passwordTimeoutDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("Tuina", "Clicked option " + owner.timeout);

		int timeout = owner.preferences.getInt("password_timeout", 0);


		// Example: stored 2, chosen 0 opens a login prompt (mode 1); chosen 0 matching stored 0
		// does nothing.
		if(owner.timeout != timeout && owner.timeout == 0){//turning protection off, so need to login first
			owner.passwordDialog = new PasswordPromptDialog(owner, owner.getActivity(), 1);
		}
		else if(owner.timeout > 0){ 
			owner.passwordDialog = new PasswordPromptDialog(owner, owner.getActivity(), 0);
		}
	}
}
