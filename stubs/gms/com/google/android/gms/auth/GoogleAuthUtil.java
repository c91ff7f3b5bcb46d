// Stand-in for Google Play services' sign-in (not served, not rebuilt): only what
// GoogleAccountCredential calls. It signs nobody in: the token only names the account and the
// scope, which is all the Drive stand-in (stubs/drive) asks of it.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

	private GoogleAuthUtil() {
	}

	/** A bearer token for the named account and scope. */
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		return "stand-in." + accountName + "." + scope;
	}

	/** Tokens are not cached here, so there is nothing to clear. */
	public static void clearToken(Context context, String token)
			throws IOException, GoogleAuthException {
	}
}
