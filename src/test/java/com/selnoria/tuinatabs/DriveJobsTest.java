/*
 * Drives the Drive backup and restore features under Robolectric, with the app and the test both
 * talking to one server that the test starts. Each test seeds the shared "settings" preferences
 * and the database, starts PatientListActivity through Host, and clicks menu items and dialog
 * buttons. Host.settle then runs the background tasks and their results before the test checks
 * toasts, list rows, stored settings and the files the server holds. The test's own Drive client
 * lists, uploads and downloads files directly, so the checks see what the app sent rather than
 * what it reports.
 */
package com.selnoria.tuinatabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import drivestandin.DriveStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSQLiteConnection;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriveJobsTest {

	/**
	 * Mime type the app is expected to give both backup files; the uploads that tests seed use it
	 * too, so they match what the app writes.
	 */
	private static final String MIME = "vnd.android.cursor.item/vnd.com.selnoria.tuinatabsdb";
	private final Context context = RuntimeEnvironment.getApplication();
	private SharedPreferences settings;
	private DriveStandIn server;
	private Drive drive;
	private PatientDatabaseHelper db;

	@Before
	public void standIns() throws Exception {
		// A device keeps SQLite's journal on disk; Robolectric keeps it in memory unless told.
		ShadowSQLiteConnection.setDefaultJournalMode("TRUNCATE");
		server = new DriveStandIn(0);
		// The authorization is a fixed bearer header and the root URL is the server's, so this
		// client reaches the same files as the app without any account sign-in.
		drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(),
				request -> request.getHeaders().setAuthorization("Bearer test"))
				.setRootUrl(server.rootUrl()).build();
		settings = context.getSharedPreferences("settings", 0);
		// Points the app's Drive calls at the same server through the drive_root_url setting.
		settings.edit().putString("drive_root_url", server.rootUrl()).commit();
		// Registers the account that later tests store as backup_account, so the app's account
		// lookups find it.
		shadowOf(AccountManager.get(context)).addAccount(new Account("ann@example.com", "com.google"));
		db = new PatientDatabaseHelper(context);
	}

	@After
	public void stop() {
		// Runs after every test, including those that stopped the server partway through.
		server.stop();
	}

	private static void idle() {
		// Runs only what is queued on the main looper; unlike Host.settle, it does not wait for
		// AsyncTasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PatientListActivity list() throws Exception {
		return Host.start(PatientListActivity.class, null);
	}

	private void upload(String title, String mimeType, byte[] bytes) throws Exception {
		File metadata = new File().setTitle(title).setMimeType(mimeType);
		// Inserts straight through the test's client, so restore tests can prepare mixes of titles
		// and contents that the app never wrote.
		drive.files().insert(metadata, new ByteArrayContent(mimeType, bytes)).execute();
	}

	private List<String> storedTitles() throws Exception {
		List<String> titles = new ArrayList<String>();
		// Titles come back in the server's listing order, which the tests compare with the order
		// of the restore dialog.
		for (File file : drive.files().list().execute().getItems()) {
			titles.add(file.getTitle());
		}
		return titles;
	}

	/** Menu Restore: the titles offered, after the file list arrives. */
	private static AlertDialog openRestore(PatientListActivity activity) throws Exception {
		// Host.settle is needed because the file list arrives from a background task; the dialog
		// returned is the newest AlertDialog shown by then.
		shadowOf(activity).clickMenuItem(R.id.restore_from_drive);
		Host.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<String> items(AlertDialog dialog) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
			// Each row is the adapter item's toString, which for the restore chooser is a backup
			// title.
			items.add(dialog.getListView().getAdapter().getItem(i).toString());
		}
		return items;
	}

	/** Picks a backup, Restore, then Ok on the confirmation. */
	private static void restore(AlertDialog choose, int index) throws Exception {
		// Selecting the item and pressing Restore are separate steps. idle then shows the
		// confirmation, whose Ok starts the download that Host.settle waits for.
		shadowOf(choose).clickOnItem(index);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
	}

	/** J18: ticking Backup to Drive picks an account through the chooser; unticking forgets it. */
	@Test
	public void backupToDriveStoresTheChosenAccountAndForgetsItWhenUnticked() throws Exception {
		// With no password stored, the lock screen hands straight on to the next activity, which
		// Host.next starts.
		Activity list = Host.next(Robolectric.buildActivity(PasswordLock.class).setup().get());
		shadowOf(list).clickMenuItem(R.id.settings_menu);
		Activity screen = Host.next(list);
		PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager()
				.findFragmentById(R.id.settings_fragment);
		ListView preferences = (ListView) fragment.getView().findViewById(android.R.id.list);

		// Row 1 of the preference list is taken as the Backup to Drive item. Each click toggles
		// it, and the first click opens the account chooser.
		preferences.performItemClick(preferences.getAdapter().getView(1, null, preferences), 1, 1);
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The chooser is limited to Google accounts through allowableAccountTypes.
		assertEquals(Arrays.asList("com.google"),
				Arrays.asList(chooser.getStringArrayExtra("allowableAccountTypes")));
		// Feeds back a chooser result as if the account had been picked; the app then saves its
		// name under backup_account.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
		assertEquals("ann@example.com", settings.getString("backup_account", null));

		preferences.performItemClick(preferences.getAdapter().getView(1, null, preferences), 1, 1);
		// Unticking removes the key rather than storing an empty name.
		assertFalse(settings.contains("backup_account"));
	}

	/** J19: menu Backup uploads the database and its journal; without an account it asks for one. */
	@Test
	public void backupUploadsTheDatabaseAndItsJournal() throws Exception {
		db.addPatient("Ann", "5550101", "", "", "");
		PatientListActivity activity = list();
		shadowOf(activity).clickMenuItem(R.id.backup_to_drive);
		// Without backup_account, the menu only shows this toast and nothing reaches the server.
		assertEquals("Please enable Backup to Drive in the Settings menu", ShadowToast.getTextOfLatestToast());

		settings.edit().putString("backup_account", "ann@example.com").commit();
		shadowOf(activity).clickMenuItem(R.id.backup_to_drive);
		Host.settle();
		List<File> files = drive.files().list().execute().getItems();
		// The test expects the database file first and its journal second in the server's listing.
		assertEquals(2, files.size());
		// Cuts off the 13 characters of TuinaTabs_DB_, so the stamp is the eight digits,
		// underscore, six digits and .db that the regex below checks; the journal must carry
		// exactly this stamp.
		String stamp = files.get(0).getTitle().substring(13);
		assertTrue(files.get(0).getTitle().matches("TuinaTabs_DB_\\d{8}_\\d{6}\\.db"));
		assertEquals("TuinaTabs_DB_journal_" + stamp, files.get(1).getTitle());
		assertEquals(MIME, files.get(0).getMimeType());
		assertEquals(MIME, files.get(1).getMimeType());
		assertEquals("Backup uploaded: " + files.get(0).getTitle(), ShadowToast.getTextOfLatestToast());
		// Downloads through the client's request factory so the bearer header is sent, then
		// compares the result byte for byte with the database file on disk.
		byte[] uploaded = drive.getRequestFactory().buildGetRequest(new GenericUrl(files.get(0).getDownloadUrl()))
				.execute().getContent().readAllBytes();
		assertArrayEquals(Files.readAllBytes(context.getDatabasePath("patientManager").toPath()), uploaded);
	}

	/**
	 * A backup that can't reach Drive says so, as does one that a granted Drive permission starts
	 * after the process was restored; a file list that can't be had closes its progress.
	 */
	@Test
	public void failedBackupSaysSoAndFailedListingClosesItsProgress() throws Exception {
		settings.edit().putString("backup_account", "ann@example.com").commit();
		// The server is gone before anything runs, so the backup task and, later, the file listing
		// both fail.
		server.stop();
		PatientListActivity activity = list();
		shadowOf(activity).clickMenuItem(R.id.backup_to_drive);
		Host.settle();
		assertEquals("Backup Failed. Please try again", ShadowToast.getTextOfLatestToast());

		shadowOf(activity).clickMenuItem(R.id.restore_from_drive);
		Host.settle();
		// The listing's progress dialog must be dismissed even though no chooser follows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A restored process has lost what the menu set up.
		PatientListActivity.driveService = null;
		PatientListActivity.databaseUri = null;
		ShadowToast.reset();
		// The activity result that a granted Drive permission delivers, sent with both statics
		// cleared, must still end in the failure toast.
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		Host.settle();
		assertEquals("Backup Failed. Please try again", ShadowToast.getTextOfLatestToast());
	}

	/** A declined Drive permission asks for an account, which then stands for backups. */
	@Test
	public void declinedDrivePermissionTakesTheChosenAccount() throws Exception {
		// A second account, so the chooser's answer differs from the stored one.
		shadowOf(AccountManager.get(context)).addAccount(new Account("bea@example.com", "com.google"));
		db.addPatient("Ann", "5550101", "", "", "");
		settings.edit().putString("backup_account", "ann@example.com").commit();
		PatientListActivity activity = list();
		shadowOf(activity).clickMenuItem(R.id.backup_to_drive);
		Host.settle();

		// A declined permission result must start an account chooser that expects a result.
		activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "bea@example.com"));
		Host.settle();
		// The picked account replaces the stored one and becomes the credential's account, while
		// the patients stay as they were.
		assertEquals("bea@example.com", settings.getString("backup_account", null));
		assertEquals("bea@example.com", activity.credential.getSelectedAccountName());
		assertEquals("Ann", db.getAllPatients().get(0).getName());
	}

	/** J20: Restore puts a chosen backup back in place, and the list shows its patients again. */
	@Test
	public void restoreBringsBackTheChosenBackup() throws Exception {
		db.addPatient("Ann", "5550101", "", "", "");
		int bea = (int) db.addPatient("Bea", "5550102", "", "", "");
		settings.edit().putString("backup_account", "ann@example.com").commit();
		PatientListActivity activity = list();
		shadowOf(activity).clickMenuItem(R.id.backup_to_drive);
		Host.settle();
		// The backup holds both patients, so deleting the second afterwards lets the restore show
		// whether it came back.
		db.deletePatient(bea);
		// The list reads the database again in a background task, hence the settle before the rows
		// are read.
		activity.reloadPatients(false);
		Host.settle();
		assertEquals(Arrays.asList("Ann"), Host.patientRows(activity));

		AlertDialog choose = openRestore(activity);
		// Only the database file is offered, not its journal.
		assertEquals(Arrays.asList(storedTitles().get(0)), items(choose));
		restore(choose, 0);
		assertEquals(Arrays.asList("Ann", "Bea"), Host.patientRows(activity));
		// A fresh helper reads the restored file, so the check does not rest on the activity's
		// copy of the list.
		assertEquals("Bea", new PatientDatabaseHelper(context).getPatient(bea).getName());
	}

	/** A restore whose download fails, or whose file has no download address, says so. */
	@Test
	public void failedRestoreSaysSo() throws Exception {
		db.addPatient("Ann", "5550101", "", "", "");
		upload("TuinaTabs_DB_20260101_100000.db", MIME, new byte[] { 9 });
		upload("TuinaTabs_DB_journal_20260101_100000.db", MIME, new byte[0]);
		settings.edit().putString("backup_account", "ann@example.com").commit();
		PatientListActivity activity = list();
		AlertDialog choose = openRestore(activity);
		// Stopped after the list arrived, so only the download fails.
		server.stop();
		restore(choose, 0);
		assertEquals("Restore Failed. Please try again", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Files built by hand carry a title but no download address. They are handed straight to
		// RestoreChooseDialog as drive, backup list, journal list and activity, in that order.
		ArrayList<File> backups = new ArrayList<File>(Arrays.asList(new File().setTitle("TuinaTabs_DB_20260101_100000.db")));
		ArrayList<File> journals = new ArrayList<File>(Arrays.asList(new File().setTitle("TuinaTabs_DB_journal_20260101_100000.db")));
		new RestoreChooseDialog(drive, backups, journals, activity).show(activity.getSupportFragmentManager(), "Restore from Drive");
		idle();
		restore(ShadowAlertDialog.getLatestAlertDialog(), 0);
		assertEquals("Restore Failed. Please try again", ShadowToast.getTextOfLatestToast());
		// Neither failure replaced the database: the patient added at the start is still there.
		assertEquals("Ann", new PatientDatabaseHelper(context).getAllPatients().get(0).getName());
	}

	/** Restore lists only this app's database backups: journals and other files are left out. */
	@Test
	public void restoreListsOnlyDatabaseBackups() throws Exception {
		upload("TuinaTabs_DB_20260101_100000.db", MIME, new byte[] { 1 });
		upload("TuinaTabs_DB_journal_20260101_100000.db", MIME, new byte[0]);
		upload("notes.txt", "text/plain", new byte[] { 2 });
		upload("TuinaTabs_DB_20260102_100000.db", MIME, new byte[] { 3 });
		settings.edit().putString("backup_account", "ann@example.com").commit();
		// Titles are expected in upload order, with the journal and the plain-text file left out.
		assertEquals(Arrays.asList("TuinaTabs_DB_20260101_100000.db", "TuinaTabs_DB_20260102_100000.db"),
				items(openRestore(list())));
	}

	/** A backup restores with the journal of its stamp, wherever listed; with none it is not restored. */
	@Test
	public void restoreTakesTheJournalWithTheBackupsStamp() throws Exception {
		db.addPatient("Ann", "5550101", "", "", "");
		upload("TuinaTabs_DB_20260102_100000.db", MIME, new byte[] { 9 });
		upload("TuinaTabs_DB_journal_20260102_100000.db", MIME, new byte[0]);
		upload("TuinaTabs_DB_journal_20260101_100000.db", MIME, new byte[0]);
		upload("TuinaTabs_DB_20260103_100000.db", MIME, new byte[] { 9 });
		upload("TuinaTabs_DB_journal_20260104_100000.db", MIME, new byte[0]);
		upload("TuinaTabs_DB_20260105_100000.db", MIME, new byte[] { 9 });
		// Four backups, three journals: the good backup's position holds no journal.
		upload("TuinaTabs_DB_20260101_100000.db", MIME,
				Files.readAllBytes(context.getDatabasePath("patientManager").toPath()));
		// Added after the copy above was taken, so a good restore leaves a single patient while a
		// refused one leaves two.
		db.addPatient("Bea", "5550102", "", "", "");
		settings.edit().putString("backup_account", "ann@example.com").commit();
		PatientListActivity activity = list();

		// Index 2 is the third backup uploaded. The journal in the same position carries a
		// different stamp and none carries its own, so the restore is refused with this toast and
		// both patients remain.
		restore(openRestore(activity), 2);
		assertEquals("There is no journal db. Check your drive files to make sure both exist",
				ShadowToast.getTextOfLatestToast());
		assertEquals(2, new PatientDatabaseHelper(context).getAllPatients().size());

		// Index 3 is the copy taken before the second patient was added. Its journal is second
		// among the journals, so it has to be matched by stamp, not by position.
		restore(openRestore(activity), 3);
		assertEquals(Arrays.asList("Ann"), Host.patientRows(activity));
	}
}
