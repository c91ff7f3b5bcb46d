/*
 * Runs the idle-timeout check, then inflates the new-record layout, which supplies the whole
 * screen.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class NewRecordActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		PasswordLock.isPasswordTimedOut(this);
		setContentView(R.layout.activity_new_record);

	}
}
