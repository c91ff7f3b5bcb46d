/*
 * Walks the password features through the real Settings screen, the PasswordLock screen and the
 * lock check, all of which read and write the "settings" preferences. Helpers open Settings from
 * the patient list, tap the password item, pick a timeout entry and answer each password prompt,
 * idling the main looper after each click so the next dialog is on screen. storePassword writes
 * the keys directly, so the login and relock tests start from a set password without going through
 * the dialogs.
 */
package com.selnoria.tuinatabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

	/**
	 * One minute in milliseconds, the unit of System.currentTimeMillis that loginTimeout is stored
	 * in.
	 */
	private static final long MINUTE = 60 * 1000L;
	private SharedPreferences settings;

	@Before
	public void prefs() {
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens Settings from the patient list's menu. */
	private static Activity openSettings(Activity list) throws Exception {
		shadowOf(list).clickMenuItem(R.id.settings_menu);
		return Host.next(list);
	}

	private static Preference passwordPreference(Activity settings) {
		return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment))
				.findPreference("password_protected");
	}

	/** Taps the password item, picks a timeout and presses Ok. */
	private static void chooseTimeout(Activity settings, int choice) {
		ListView list = (ListView) ((PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(R.id.settings_fragment)).getView().findViewById(android.R.id.list);
		// Finds the row by identity with the preference object rather than by a fixed position, so
		// the order of the settings screen does not matter.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == passwordPreference(settings)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		idle();
		AlertDialog timeouts = ShadowAlertDialog.getLatestAlertDialog();
		// choice is the index of the timeout entry, and entry 0 removes the password.
		shadowOf(timeouts).clickOnItem(choice);
		timeouts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Types into the password prompt on screen and presses its button. */
	private static AlertDialog answer(String password, int button) {
		// Reads the newest dialog, so the prompt must already be showing.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.password_prompt)).setText(password);
		prompt.getButton(button).performClick();
		idle();
		return prompt;
	}

	private void storePassword(String password, int timeout) {
		// Salt and password are joined in that order before hashing, the same form the first test
		// checks the app stores.
		String salt = "0A 1B 2C ";
		// loginTimeout is set to now, so the stored password starts unexpired.
		settings.edit().putString("saltPassword", salt).putBoolean("passwordProtected", true)
				.putInt("password_timeout", timeout)
				.putString("hashPassword", new PasswordTimeoutDialog(timeout, null).hashPassword(salt + password))
				.putLong("loginTimeout", System.currentTimeMillis()).commit();
	}

	/** J14: Settings, password item, a timeout, Ok, the password twice: stored, summary shown. */
	@Test
	public void settingAPasswordStoresItsHashAndTimeout() throws Exception {
		Activity screen = openSettings(Host.next(Robolectric.buildActivity(PasswordLock.class).setup().get()));
		assertEquals("No password", passwordPreference(screen).getSummary());

		// Entry 2, shown as 30 minutes once saved.
		chooseTimeout(screen, 2);
		answer("lotus", DialogInterface.BUTTON_POSITIVE);
		// The mismatched repeat stores nothing: passwordProtected reads false and no hash is kept.
		answer("lotsu", DialogInterface.BUTTON_POSITIVE);
		assertEquals("The password you entered does not match", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.getBoolean("passwordProtected", true));
		assertFalse(settings.contains("hashPassword"));

		chooseTimeout(screen, 2);
		answer("lotus", DialogInterface.BUTTON_POSITIVE);
		answer("lotus", DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.getBoolean("passwordProtected", false));
		assertEquals(2, settings.getInt("password_timeout", -1));
		assertEquals(new PasswordTimeoutDialog(0, null).hashPassword(settings.getString("saltPassword", "") + "lotus"),
				settings.getString("hashPassword", ""));
		assertEquals("30 minutes", passwordPreference(screen).getSummary());
	}

	/** J15: the first (0) timeout asks for the password: a wrong one is asked again, the right one removes it. */
	@Test
	public void removingThePasswordNeedsTheRightOne() throws Exception {
		// Entry 1, shown as 15 minutes.
		storePassword("lotus", 1);
		Activity screen = openSettings(Host.start(PatientListActivity.class, null));
		assertEquals("15 minutes", passwordPreference(screen).getSummary());

		// Entry 0 turns protection off, but only after the current password is given.
		chooseTimeout(screen, 0);
		AlertDialog first = answer("lily", DialogInterface.BUTTON_POSITIVE);
		assertEquals("The password you entered is invalid", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.getBoolean("passwordProtected", false));
		// A wrong password brings up a new prompt rather than leaving the old one showing.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());

		answer("lotus", DialogInterface.BUTTON_POSITIVE);
		assertFalse(settings.getBoolean("passwordProtected", true));
		assertEquals(0, settings.getInt("password_timeout", -1));
		assertEquals("No password", passwordPreference(screen).getSummary());
	}

	/** J16: with a password set the app asks for it: Cancel and a wrong one open nothing, the right one the list. */
	@Test
	public void loggingInOpensThePatientListOnlyWithTheRightPassword() throws Exception {
		storePassword("lotus", 1);
		PasswordLock lock = Robolectric.buildActivity(PasswordLock.class).setup().get();
		// Cancel with an empty field.
		answer("", DialogInterface.BUTTON_NEGATIVE);
		// No activity is started, so the patient list stays closed.
		assertNull(shadowOf(lock).getNextStartedActivity());

		lock = Robolectric.buildActivity(PasswordLock.class).setup().get();
		AlertDialog first = answer("lily", DialogInterface.BUTTON_POSITIVE);
		assertEquals("The password you entered is invalid", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(lock).getNextStartedActivity());
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());

		answer("lotus", DialogInterface.BUTTON_POSITIVE);
		assertEquals(PatientListActivity.class.getName(),
				shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}

	/** J17: a screen opened after the chosen minutes without use starts the lock; within them it does not. */
	@Test
	public void screensRelockAfterTheTimeout() throws Exception {
		storePassword("lotus", 1);
		// 14 minutes is inside entry 1's 15, so the screen opens without the lock and refreshes
		// loginTimeout to now.
		settings.edit().putLong("loginTimeout", System.currentTimeMillis() - 14 * MINUTE).commit();
		Activity screen = Host.start(NewPatientActivity.class, null);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(settings.getLong("loginTimeout", 0) > System.currentTimeMillis() - MINUTE);

		// Exactly 15 minutes is enough to relock.
		settings.edit().putLong("loginTimeout", System.currentTimeMillis() - 15 * MINUTE).commit();
		screen = Host.start(NewPatientActivity.class, null);
		Intent lock = shadowOf(screen).getNextStartedActivity();
		assertEquals(PasswordLock.class.getName(), lock.getComponent().getClassName());
		// Starting the lock with the intent it was given shows the Login prompt.
		Host.start(PasswordLock.class, lock);
		assertEquals("Login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** The timeout counts 15-minute steps of the chosen entry, and the first entry never times out. */
	@Test
	public void timeoutIsFifteenMinuteStepsAndZeroNeverTimesOut() {
		// Entry 0 never times out, even with loginTimeout at 0.
		settings.edit().putInt("password_timeout", 0).putLong("loginTimeout", 0L).commit();
		assertFalse(PasswordLock.isPasswordTimedOut(RuntimeEnvironment.getApplication()));
		// Entry 3 has not timed out at 59 minutes and has timed out at 60.
		settings.edit().putInt("password_timeout", 3)
				.putLong("loginTimeout", System.currentTimeMillis() - 59 * MINUTE).commit();
		assertFalse(PasswordLock.isPasswordTimedOut(RuntimeEnvironment.getApplication()));
		settings.edit().putLong("loginTimeout", System.currentTimeMillis() - 60 * MINUTE).commit();
		assertTrue(PasswordLock.isPasswordTimedOut(RuntimeEnvironment.getApplication()));
	}
}
