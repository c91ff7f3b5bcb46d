/*
 * Checks a fresh install: two patients are written straight to the database, and then the password
 * lock activity is built. The test reads back the stored settings and confirms the lock hands over
 * to a patient list sorted by name.
 */
package com.selnoria.tuinatabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** J1: a fresh install stores its salt and settings, then opens the patient list. */
	@Test
	public void firstStartStoresSettingsAndOpensThePatientList() throws Exception {
		PatientDatabaseHelper db = new PatientDatabaseHelper(RuntimeEnvironment.getApplication());
		db.addPatient("Bob", "5550100", "bob@example.com", "1 Road", "");
		// A lower-case "ann" next to "Bob" shows the list sort ignores case; a plain string sort
		// would put "Bob" first.
		db.addPatient("ann", "5550101", "ann@example.com", "2 Road", "");

		PasswordLock lock = Robolectric.buildActivity(PasswordLock.class).setup().get();
		SharedPreferences settings = lock.getSharedPreferences("settings", 0);
		// The default is true, so reading false proves the value was stored rather than missing.
		assertFalse(settings.getBoolean("passwordProtected", true));
		assertEquals(0, settings.getInt("password_timeout", -1));
		// The salt must be sixteen upper-case hex byte pairs, each followed by a space.
		assertTrue(settings.getString("saltPassword", "").matches("([0-9A-F]{2} ){16}"));

		Activity shown = Host.next(lock);
		assertTrue(shown instanceof PatientListActivity);
		assertEquals(Arrays.asList("ann", "Bob"), Host.patientRows((PatientListActivity) shown));
	}
}
