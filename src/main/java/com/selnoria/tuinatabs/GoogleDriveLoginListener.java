/*
 * Reacts to clicks on the backup checkbox preference. When the box is checked, it builds a
 * Drive-scoped account credential on the SettingsFragment and starts the account chooser. When it
 * is unchecked, it removes the stored backup_account entry through the fragment's preferences
 * editor.
 */
package com.selnoria.tuinatabs;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;

import java.util.Arrays;

class GoogleDriveLoginListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settings;
    final CheckBoxPreference backupPreference;

    GoogleDriveLoginListener(SettingsFragment settings, CheckBoxPreference backupPreference)
    {
        this.settings = settings;
        this.backupPreference = backupPreference;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.preference.Preference.OnPreferenceClickListener#onPreferenceClick
     * (android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if (backupPreference.isChecked())
        {
            Log.d("Tuina", "Here we should be prompting for the authentication");

            settings.credential = GoogleAccountCredential.usingOAuth2(settings.getActivity(),
                    Arrays.asList(DriveScopes.DRIVE));
            // The chosen account returns to the settings fragment's onActivityResult under request
            // code 1, next to the credential stored on settings just above.
            settings.startActivityForResult(settings.credential.newChooseAccountIntent(), 1);
        }
        else
        {
            Log.d("Tuina", "Removing the backup_account from shared prefs");
            settings.editor.remove("backup_account");
            // commit() writes the removal synchronously before the click returns.
            settings.editor.commit();
        }

        return true;
    }
}
