/*
 * Shows the password-timeout choice list and drives setting or removing a password. onCreateDialog
 * loads the activity, the "settings" preferences and their editor, which checkPassword and
 * PasswordPromptDialog read, so it must run first. TimeoutChoiceListener stores the tapped index
 * in timeout; TimeoutOkListener then opens a PasswordPromptDialog that calls back into
 * checkPassword or hashPassword.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordTimeoutDialog extends DialogFragment {

	/**
	 * Index into passwordTimeoutStringArray, used both to preselect the list and to pick the
	 * preference summary.
	 */
	int timeout = 0;
	protected Activity activity;
	protected Preference preference;
	PasswordPromptDialog passwordDialog;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	public PasswordTimeoutDialog(int timeout, Preference preference){
		this.timeout = timeout;
		this.preference = preference;
	}
	
	/**
	 * Hashes the stored salt (default empty) prefixed to the entry and compares it with the stored
	 * hashPassword. On a match it sets the summary, clears passwordProtected, writes
	 * password_timeout as 0 and commits; otherwise it toasts and opens a new login prompt (mode
	 * 1), repeating until a match or cancel.
	 */
	final void checkPassword(String enteredPassword){
		//check the entered password against the hash stored in the sharedPreferences
		String checkPassword = preferences.getString("hashPassword", "");
		String saltPassword = preferences.getString("saltPassword", "");
		String salt_plus_checkEntry = saltPassword + enteredPassword;
		String hashedEntry = hashPassword(salt_plus_checkEntry);
		if(hashedEntry.equals(checkPassword)){
			editor.putInt("password_timeout", timeout);
			preference.setSummary(activity.getResources().getStringArray(R.array.passwordTimeoutStringArray)[timeout]);
			//this means the password was correct
			editor.putBoolean("passwordProtected", false);
			editor.putInt("password_timeout", 0);
			editor.commit();
		}
		else{
			//this means the password was wrong, so create a toast and restart the dialog
			Toast.makeText(activity, "The password you entered is invalid", Toast.LENGTH_SHORT ).show();
			passwordDialog = new PasswordPromptDialog(this, activity, 1);
		}
	}
	
	
	/**
	 * Returns the SHA-1 digest of the UTF-8 bytes as 40 uppercase hex characters, two per byte
	 * (byte -1 gives "FF"); returns null if an exception is caught.
	 */
	String hashPassword(String plain){
		String hashPassword = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes;
			bytes = plain.getBytes("UTF-8");
			digest.update(bytes, 0, bytes.length);
			bytes = digest.digest();

			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b));
			}
			hashPassword = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hashPassword;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// These fields must be set before any listener or PasswordPromptDialog touches preferences
		// or editor.
		activity = getActivity();
		preferences = activity.getSharedPreferences("settings", 0);
		editor = preferences.edit();


		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.password_timeout);
		builder.setSingleChoiceItems(R.array.passwordTimeoutStringArray, timeout, new TimeoutChoiceListener(this));

		// Set the action buttons
		builder.setPositiveButton("Ok", new TimeoutOkListener(this));

		// Create the AlertDialog object and return it
		return builder.create();
	}

}
