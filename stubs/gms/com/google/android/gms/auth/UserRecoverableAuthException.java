// Stand-in for Google Play services' sign-in (not served, not rebuilt): only what
// GoogleAccountCredential calls.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	/** The screen that lets the user fix the problem. */
	public Intent getIntent() {
		return intent;
	}
}
