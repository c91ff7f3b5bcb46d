/*
 * Builds the settings screen from the settings XML and ties its password and backup preferences to
 * the private "settings" SharedPreferences. The password preference gets a summary and a click
 * listener only when both a password flag and a salted password are stored. The backup checkbox
 * starts an account choice through its listener. The chosen account returns in onActivityResult,
 * which sets it on credential and saves it.
 */
package com.selnoria.tuinatabs;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

public class SettingsFragment extends PreferenceFragment {

	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Preference passwordPreference;
	GoogleAccountCredential credential;

	/**
	 * Request code 1 carries an account pick. Only an OK result with a non-null account name is
	 * applied; every other result is ignored.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null
                        && data.getExtras() != null) {
                    String accountName = data.getStringExtra(
                            AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        credential.setSelectedAccountName(accountName);
                        editor.putString("backup_account", accountName);
                        // commit writes the preference synchronously before returning.
                        editor.commit();
                    }
                }
                break;
        }
    }
		
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		preferences = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

		if (preferences != null) {
			editor = preferences.edit();
			if (preferences.contains("passwordProtected")
					&& preferences.contains("saltPassword")) {
				Log.d("Tuina",
						"Successfully retrieved shared preferences: "
								+ preferences.getBoolean("passwordProtected",
										false));
				Log.d("Tuina", "Successfully retrieved shared preferences: saltPassword is set");
				passwordPreference = findPreference("password_protected");

				if (passwordPreference != null) {
					Log.d("Tuina", "passwordPref is not null");
					String[] timeoutStrings = getResources().getStringArray(
							R.array.passwordTimeoutStringArray);
					// The stored password_timeout, or 0 when absent, indexes the timeout labels,
					// so the summary shows the first label until a timeout is saved.
					passwordPreference.setSummary(timeoutStrings[preferences
							.getInt("password_timeout", 0)]);

					passwordPreference
							.setOnPreferenceClickListener(new PasswordTimeoutClickListener(
									this));
				}
			}
			final CheckBoxPreference checkBoxPreference =
                    (CheckBoxPreference) findPreference("backup_to_drive");
            if (checkBoxPreference != null) {
                checkBoxPreference.setOnPreferenceClickListener(
                		new GoogleDriveLoginListener(this, checkBoxPreference));
            }

		}
	}
}
