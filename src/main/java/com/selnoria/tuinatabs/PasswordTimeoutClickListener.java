/*
 * When its preference is clicked, opens the password timeout dialog, seeded with the stored
 * password_timeout value (0 when unset) and the fragment's password preference.
 */
package com.selnoria.tuinatabs;

import android.preference.Preference;
import android.util.Log;

class PasswordTimeoutClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    PasswordTimeoutClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Log.d("Tuina", "showing password timeout");
        PasswordTimeoutDialog dialog = new PasswordTimeoutDialog(
                this.fragment.preferences.getInt("password_timeout", 0),
                this.fragment.passwordPreference);
        // since this is using old fragment, use old fragment call
        dialog.show(this.fragment.getActivity().getFragmentManager(),
                "password timeout duration");
        // Returning true marks the click as handled.
        return true;
    }

}
