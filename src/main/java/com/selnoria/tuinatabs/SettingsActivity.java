/*
 * Runs the password timeout check with this activity before setting the settings layout.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PasswordLock.isPasswordTimedOut(this);
		setContentView(R.layout.settings);
	}
}
