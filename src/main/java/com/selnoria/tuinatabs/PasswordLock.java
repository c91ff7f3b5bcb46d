/*
 * Gates entry to the app behind an optional password and an idle timeout, all kept in the private
 * "settings" preferences. On first run onCreate stores a random salt and marks the app
 * unprotected. Later runs either show a PasswordDialog or go straight to the patient list.
 * checkPassword hashes the stored salt followed by the attempt with SHA-1 and compares the hex
 * result to the stored hash. Other screens call isPasswordTimedOut, which either relaunches this
 * lock or stamps the current time as the latest activity.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PasswordLock extends Activity {

	/**
	 * Read from settings in onCreate; stays false on first run.
	 */
	private boolean passwordProtected = false;
	private PasswordDialog passwordDialog;
	protected SharedPreferences.Editor prefsEditor;
	private SharedPreferences settings;

	/**
	 * Gives the uppercase hex SHA-1 of the UTF-8 bytes, two digits per byte, so 40 characters; it
	 * returns null if either exception is caught.
	 */
	private String sha1Hex(String pass) {
		String sha1 = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] textBytes = pass.getBytes("UTF-8");
			digest.update(textBytes, 0, textBytes.length);
			byte[] rawDigest = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : rawDigest) {
				// %02X prints each byte as its unsigned value padded to two digits, so a byte of
				// -1 becomes FF.
				sb.append(String.format("%02X", b));
			}
			sha1 = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sha1;
	}

	/*
	 * True means that the password has timed out, false is that it has not
	 */
	public static boolean isPasswordTimedOut(Context cont) {
		// The password_timeout preference is an index into the passwordTimeoutIntArray resource,
		// not a duration; an index past the array's end throws.
		Log.d("Tuina", "Checking to see if the passwordTimedout");
		SharedPreferences settings = cont.getSharedPreferences("settings",
				MODE_PRIVATE);
		Resources res = cont.getResources();
		res.getIntArray(R.array.passwordTimeoutIntArray);
		Log.d("Tuina",
				""
						+ res.getIntArray(R.array.passwordTimeoutIntArray)[settings
								.getInt("password_timeout", 0)]);
		// Example: an entry of 4 gives 15*60*1000*4 = 3,600,000 ms, so an hour since the
		// loginTimeout stamp relaunches the lock; a missing stamp counts as 0, so any nonzero
		// entry times out.
		int timeout = res
				.getIntArray(R.array.passwordTimeoutIntArray)[settings.getInt(
				"password_timeout", 0)];
		// A timeout value of 0 never times out; each step is 15 minutes
		if (timeout != 0
				&& System.currentTimeMillis()
						- settings.getLong("loginTimeout", 0L) >= (long) (15 * 60 * 1000.0
						* timeout)) {
			Log.d("Tuina", "Password timed out");
			// FLAG_ACTIVITY_NEW_TASK lets the lock start from any Context, not only from an
			// Activity.
			Intent intent = new Intent(cont, PasswordLock.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cont.startActivity(intent);
			return true;
		} else {
			Log.d("Tuina",
					"Password did not time out, updating time then returning");
			// Each check that does not time out moves the stamp to now, so the timeout measures
			// time since the last check, not since login.
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("loginTimeout", System.currentTimeMillis());
			editor.commit();
			return false;
		}
	}

	/**
	 * Uses settings and prefsEditor, which onCreate sets, so it must run after onCreate. A match
	 * stamps loginTimeout and opens the patient list; a miss shows a toast and a fresh
	 * PasswordDialog.
	 */
	final void checkPassword(String password) {
		String passwordStored = settings.getString(
				"hashPassword", "");
		String saltStored = settings
				.getString("saltPassword", "");

		String passwordAttempt = sha1Hex(saltStored + password);

		if (passwordAttempt.equals(passwordStored)) {
			prefsEditor.putLong("loginTimeout", System.currentTimeMillis());
			prefsEditor.commit();
			startActivityForResult(
					new Intent(PasswordLock.this, PatientListActivity.class), 0);

		} else {
			Toast.makeText(this, "The password you entered is invalid",
					Toast.LENGTH_SHORT).show();
			passwordDialog = new PasswordDialog(this, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Tuina",
				"Killing password Lock since person has exited the app");
		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Tuina", "This is the first thing that's called: PasswordLock");
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		prefsEditor = settings.edit();
		// contains(), not getBoolean(), tells a first run apart, and the salt is created only on
		// that run.
		if (settings.contains("passwordProtected")) {
			passwordProtected = settings.getBoolean(
					"passwordProtected", false);
		} else {
			Log.d("Tuina",
					"First time running this application, so setting to false");
			// Sixteen random bytes written as two hex digits plus a space each give a 48-character
			// salt string, which checkPassword uses exactly as stored.
			byte[] salt = new byte[16];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes(salt);
			StringBuilder sb = new StringBuilder();
			for (byte b : salt) {
				sb.append(String.format("%02X ", b));
			}

			prefsEditor.putString("saltPassword", sb.toString());
			prefsEditor.putBoolean("passwordProtected", false);
			prefsEditor.commit();

		}
		// Stores index 0 on first run so the timeout choice exists in settings.
		if (!settings.contains("password_timeout")) {
			prefsEditor.putInt("password_timeout", 0);
			prefsEditor.commit();
		}

		if (passwordProtected) {
			Log.d("Tuina",
					"This activity is password protected, so continuing on with launching dialog to input the password");
			passwordDialog = new PasswordDialog(this, this);
		} else {
			// With no password the login stamp is set here, so the first timeout check in the list
			// screen counts from now.
			prefsEditor.putLong("loginTimeout", System.currentTimeMillis());
			prefsEditor.commit();
			Log.d("Tuina",
					"This activity is not password protected, so continuing on with launching the main activity");
			// Request code 0, the same one checkPassword uses; onActivityResult ends this activity
			// whatever comes back.
			startActivityForResult(
					new Intent(PasswordLock.this, PatientListActivity.class), 0);
		}
	}

}
