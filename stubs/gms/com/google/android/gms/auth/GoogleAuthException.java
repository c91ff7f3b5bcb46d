// Stand-in for Google Play services' sign-in (not served, not rebuilt): only what
// GoogleAccountCredential calls.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
