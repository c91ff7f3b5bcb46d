/*
 * Checks the patient features from the list screen down to the database: listing and sorting,
 * adding, editing and deleting patients, the detail screen, the two-pane layout on large screens,
 * upgrades of older database files, and the PatientList helpers. seed adds two patients before
 * every test, the lowercase one first, so every sorted list must ignore both case and insertion
 * order. Screens are started and results returned through Host, and Host.settle runs the
 * background reads before rows are checked. Tests that use PatientList's static list clear it
 * first, since it is shared across tests.
 */
package com.selnoria.tuinatabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private PatientDatabaseHelper db;
	private int bob;
	private int carol;

	@Before
	public void seed() {
		// The helper opens the same database file the activities read.
		db = new PatientDatabaseHelper(context);
		// Added first and with a lowercase name, yet expected after bob in every sorted list.
		carol = (int) db.addPatient("carol", "5550102", "carol@example.com", "3 Road", "knee");
		bob = (int) db.addPatient("Bob", "5550101", "bob@example.com", "2 Road", "neck");
	}

	private static ListView listView(PatientListActivity activity) {
		return ((PatientListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.patient_list)).getListView();
	}

	private static void tap(PatientListActivity activity, int position) {
		ListView list = listView(activity);
		// Clicks the row's adapter view at that position; idle then lets the resulting dialog or
		// activity start be recorded.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a row, picks Edit (0) or Delete (1) and presses OK. */
	private static void longPressAndChoose(PatientListActivity activity, int position, int choice) {
		ListView list = listView(activity);
		// Calls the long-click listener directly with that row, then idles so its dialog shows.
		list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(choice);
		// OK confirms the choice. Delete then opens a second question, which answerDelete answers.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answerDelete(int button) throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Host.settle runs the tasks that the answer queued, so rows read afterwards are current.
		Host.settle();
	}

	private PatientDetailActivity detailOf(int position) throws Exception {
		PatientListActivity activity = Host.start(PatientListActivity.class, null);
		tap(activity, position);
		// Host.next starts the detail activity that the tap asked for.
		return (PatientDetailActivity) Host.next(activity);
	}

	/** J2: every patient once, sorted by name with case ignored, however often the list reloads. */
	@Test
	public void patientListShowsEachPatientOnceSortedByName() throws Exception {
		// Lowercase alice must come before Bob; a case-sensitive order would put the capital B
		// first.
		db.addPatient("alice", "", "", "", "");
		PatientListActivity activity = Host.start(PatientListActivity.class, null);
		// Reloading again must not add duplicates.
		activity.reloadPatients(false);
		Host.settle();
		assertEquals(Arrays.asList("alice", "Bob", "carol"), Host.patientRows(activity));

		// The list on screen keeps its rows while a reload reads the database.
		db.addPatient("dora", "", "", "", "");
		activity.reloadPatients(false);
		// A latch queued after the reload on the same serial executor trips once the read has run
		// but before the main looper delivers its result, which is the window checked next.
		CountDownLatch read = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
		read.await(30, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("alice", "Bob", "carol"), Host.patientRows(activity));
		Host.settle();
		// After settle, the new read replaces the rows.
		assertEquals(Arrays.asList("alice", "Bob", "carol", "dora"), Host.patientRows(activity));
	}

	/** J3: New patient, fill the form, Save: stored with all five fields and listed. */
	@Test
	public void newPatientIsSavedAndListed() throws Exception {
		PatientListActivity activity = Host.start(PatientListActivity.class, null);
		shadowOf(activity).clickMenuItem(R.id.new_patient_menu);
		NewPatientActivity form = (NewPatientActivity) Host.next(activity);
		((EditText) form.findViewById(R.id.new_patient_name)).setText("Abe");
		((EditText) form.findViewById(R.id.new_patient_phone_number)).setText("5550199");
		((EditText) form.findViewById(R.id.new_patient_email)).setText("abe@example.com");
		((EditText) form.findViewById(R.id.new_patient_address)).setText("9 Lane");
		((EditText) form.findViewById(R.id.patient_notes)).setText("hip");
		// Save must finish the form; Host.returnResult then delivers its result to the list as
		// Android would.
		form.findViewById(R.id.save_patient).performClick();
		assertTrue(form.isFinishing());
		Host.returnResult(activity, form);

		assertEquals("Patient Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Abe", "Bob", "carol"), Host.patientRows(activity));
		// The new patient is expected first in getAllPatients.
		Patient abe = db.getAllPatients().get(0);
		assertEquals(Arrays.asList("Abe", "5550199", "abe@example.com", "9 Lane", "hip"), Arrays.asList(
				abe.getName(), abe.getPhone(), abe.getEmail(), abe.getAddress(), abe.getNotes()));
	}

	/** J4: long press, Edit, OK opens the form filled in; Save stores the changes. */
	@Test
	public void longPressEditUpdatesThePatient() throws Exception {
		PatientListActivity activity = Host.start(PatientListActivity.class, null);
		// Row 0 is bob, and choice 0 is Edit.
		longPressAndChoose(activity, 0, 0);
		NewPatientActivity form = (NewPatientActivity) Host.next(activity);
		assertEquals("Bob", Host.text(form, R.id.new_patient_name));
		assertEquals("bob@example.com", Host.text(form, R.id.new_patient_email));
		assertEquals("neck", Host.text(form, R.id.patient_notes));
		((EditText) form.findViewById(R.id.new_patient_name)).setText("Robert");
		((EditText) form.findViewById(R.id.new_patient_address)).setText("7 Hill");
		form.findViewById(R.id.save_patient).performClick();
		Host.returnResult(activity, form);

		assertEquals("Patient Updated", ShadowToast.getTextOfLatestToast());
		Patient robert = db.getPatient(bob);
		assertEquals(Arrays.asList("Robert", "5550101", "bob@example.com", "7 Hill", "neck"), Arrays.asList(
				robert.getName(), robert.getPhone(), robert.getEmail(), robert.getAddress(), robert.getNotes()));
		// Once renamed, the patient moves after carol, since r comes after c when case is ignored.
		assertEquals(Arrays.asList("carol", "Robert"), Host.patientRows(activity));
	}

	/**
	 * J5: long press, Delete, OK: "No" keeps the patient, "Yes: Delete!" removes them and their
	 * records, also when the device turned while the question was open.
	 */
	@Test
	public void deleteRemovesThePatientOnlyWhenConfirmed() throws Exception {
		// A record for bob, to check that deleting him removes it too.
		long record = Host.addRecord(db, bob, "1/2/2026");
		// Built through a controller so the activity can be recreated while the question is open.
		ActivityController<PatientListActivity> screen =
				Robolectric.buildActivity(PatientListActivity.class).setup();
		Host.settle();
		PatientListActivity activity = screen.get();
		longPressAndChoose(activity, 0, 1);
		// No: both rows and the record stay.
		answerDelete(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("Bob", "carol"), Host.patientRows(activity));
		assertNotNull(db.getRecord(record));

		longPressAndChoose(activity, 0, 1);
		// Recreating between the question and the answer gives a new activity, and the answer must
		// still reach it.
		activity = screen.recreate().get();
		Host.settle();
		answerDelete(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Patient and all associated records deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("carol"), Host.patientRows(activity));
		assertNull(db.getRecord(record));
		// No record dates remain for the deleted id.
		assertTrue(db.getRecordDates(bob).isEmpty());
	}

	/** J6: tapping a row shows that patient's details and record dates, in date order. */
	@Test
	public void tappingAPatientShowsTheirDetailAndRecordDates() throws Exception {
		// Inserted out of order. Plain text order would also differ from the expected order below,
		// which runs by year, then month, then day.
		Host.addRecord(db, carol, "3/1/2026");
		Host.addRecord(db, carol, "12/5/2025");
		Host.addRecord(db, carol, "1/20/2026");
		// Position 1 is carol, after bob.
		PatientDetailActivity detail = detailOf(1);
		assertEquals("carol", Host.text(detail, R.id.patient_detail_name));
		assertEquals("5550102", Host.text(detail, R.id.patient_detail_phone_number));
		assertEquals("carol@example.com", Host.text(detail, R.id.patient_detail_email));
		assertEquals("3 Road", Host.text(detail, R.id.patient_detail_address));
		assertEquals("knee", Host.text(detail, R.id.patient_detail_notes));
		assertEquals(Arrays.asList("12/5/2025", "1/20/2026", "3/1/2026"),
				Host.rows((ListView) detail.findViewById(android.R.id.list)));
	}

	/** J7: on a large screen the detail shows beside the list; an edit refreshes it, a delete hides it. */
	@Test
	@Config(qualifiers = "large")
	public void tabletShowsTheDetailBesideTheListAndKeepsItCurrent() throws Exception {
		PatientListActivity activity = Host.start(PatientListActivity.class, null);
		// On a large screen the tap starts no activity, and the detail shows in this one.
		tap(activity, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Bob", Host.text(activity, R.id.patient_detail_name));

		longPressAndChoose(activity, 0, 0);
		NewPatientActivity form = (NewPatientActivity) Host.next(activity);
		((EditText) form.findViewById(R.id.new_patient_phone_number)).setText("5550177");
		((EditText) form.findViewById(R.id.new_patient_address)).setText("8 Vale");
		form.findViewById(R.id.save_patient).performClick();
		Host.returnResult(activity, form);
		// The detail pane shows the edited phone and address without another tap, and keeps the
		// unchanged email.
		assertEquals("5550177", Host.text(activity, R.id.patient_detail_phone_number));
		assertEquals("bob@example.com", Host.text(activity, R.id.patient_detail_email));
		assertEquals("8 Vale", Host.text(activity, R.id.patient_detail_address));

		longPressAndChoose(activity, 0, 1);
		answerDelete(DialogInterface.BUTTON_POSITIVE);
		// After the shown patient is deleted, the detail container is hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.patient_detail_container).getVisibility());
		assertEquals(Arrays.asList("carol"), Host.patientRows(activity));
	}

	/** J8: the phone number dials and the e-mail opens a chooser; too short or empty ones do nothing. */
	@Test
	public void phoneAndEmailStartDialAndSendOnlyWhenUsable() throws Exception {
		PatientDetailActivity detail = detailOf(0);
		detail.findViewById(R.id.patient_detail_phone_number).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the number as a tel: URI.
		assertEquals("tel:5550101", dial.getDataString());
		detail.findViewById(R.id.patient_detail_email).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The send intent is wrapped in a chooser and read back from its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("bob@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The new patient sorts first, and its six-digit number and empty email must start
		// nothing.
		db.addPatient("Ada", "555010", "", "", "");
		detail = detailOf(0);
		detail.findViewById(R.id.patient_detail_phone_number).performClick();
		detail.findViewById(R.id.patient_detail_email).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** J9: Up on the detail screen goes back to the patient list. */
	@Test
	public void upGoesBackToThePatientList() throws Exception {
		PatientDetailActivity detail = detailOf(0);
		shadowOf(detail).clickMenuItem(android.R.id.home);
		// Up starts the list and finishes the detail screen.
		assertEquals(PatientListActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	/** J21: version 4 and 5 files gain the columns added since, and their rows stay readable. */
	@Test
	public void olderDatabasesGainTheMissingColumnsAndKeepTheirRows() {
		for (int version = 4; version <= 5; version++) {
			// Each pass replaces the database file with one built from the older schema.
			File file = context.getDatabasePath("patientManager");
			// The helper is closed before the file is deleted, then reopened below so that the
			// upgrade runs.
			db.close();
			context.deleteDatabase("patientManager");
			SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
			for (String create : creates(version)) {
				old.execSQL(create);
			}
			old.execSQL("INSERT INTO table_patients (name, phone_number) VALUES ('Old', '5550000')");
			old.execSQL("INSERT INTO table_records (patient_id, date, primary_complaint) VALUES (1, '2/3/2020', 'back')");
			// Gives record 1 a row in each flag table, with all flags left at their defaults.
			for (String table : FLAG_TABLES) {
				old.execSQL("INSERT INTO " + table + " (record_id) VALUES (1)");
			}
			// Sets one flag so the check can see that the upgrade keeps values: the deep column is
			// expected at index 1 of getBloodHeart.
			old.execSQL("UPDATE table_blood_heart SET deep = 1");
			// Stamping the old version makes the helper upgrade the file on the next open.
			old.setVersion(version);
			old.close();

			db = new PatientDatabaseHelper(context);
			Patient patient = db.getAllPatients().get(0);
			assertEquals("Old", patient.getName());
			// Rows from before the notes column have no notes, so the value is null.
			assertNull(patient.getNotes());
			Record record = db.getRecord(1);
			assertEquals("back", record.getPrimaryComplaint());
			// Flag arrays come back at full length: 18 for blood heart and 12 for body shape.
			assertEquals(18, record.getBloodHeart().length);
			assertEquals(1, record.getBloodHeart()[1]);
			assertEquals(12, record.getBodyShape().length);
			// The added notes column accepts writes after the upgrade.
			db.updatePatient(1, "Old", "5550000", "", "", "notes");
			assertEquals("notes", db.getPatient(1).getNotes());
		}
	}

	/**
	 * The eleven tables that hold a record's flag rows, each keyed by record_id.
	 */
	static final String[] FLAG_TABLES = { "table_blood_heart", "table_blood_liver",
			"table_blood_kidney", "table_qi_lung", "table_qi_spleen", "table_qi_kidney",
			"table_body_color", "table_body_shape", "table_coat", "table_coat_color", "table_root" };

	/** The CREATE statements of an older version, without the columns added since. */
	private List<String> creates(int version) {
		// Version 5 lacks only patient_notes, and version 4 also lacks normal and teeth_marks.
		// replace works on exact text, so these strings must match the current CREATE statements.
		List<String> creates = new ArrayList<String>();
		for (String create : Arrays.asList(db.CREATE_PATIENTS_TABLE, db.CREATE_RECORDS_TABLE,
				db.CREATE_BLOOD_HEART_TABLE, db.CREATE_BLOOD_LIVER_TABLE, db.CREATE_BLOOD_KIDNEY_TABLE,
				db.CREATE_QI_LUNG_TABLE, db.CREATE_QI_SPLEEN_TABLE, db.CREATE_QI_KIDNEY_TABLE,
				db.CREATE_BODY_COLOR_TABLE, db.CREATE_BODY_SHAPE_TABLE, db.CREATE_COAT_TABLE,
				db.CREATE_COAT_COLOR_TABLE, db.CREATE_ROOT_TABLE)) {
			create = create.replace(", patient_notes TEXT", "");
			if (version == 4) {
				create = create.replace(", normal bit(1)", "").replace(", teeth_marks bit(1)", "");
			}
			creates.add(create);
		}
		return creates;
	}

	/** PatientList and both comparators order patients by name with case ignored. */
	@Test
	public void patientsAreOrderedByNameWithCaseIgnored() {
		Patient ann = new Patient(1, "ann", "", "", "", "");
		Patient bea = new Patient(2, "Bea", "", "", "", "");
		assertTrue(ann.compare(ann, bea) < 0);
		assertTrue(new PatientNameComparator(db).compare(ann, bea) < 0);
		// PatientList is static and shared between tests, so it is cleared before use.
		PatientList.clear();
		PatientList.add(bea);
		PatientList.add(new Patient(3, "cy", "", "", "", ""));
		PatientList.add(ann);
		// add keeps the list sorted by name, ignoring case, whatever order the patients arrive in;
		// toString shows each name.
		assertEquals("[ann, Bea, cy]", PatientList.patients.toString());
	}

	/** removeById drops only the first patient with that id, and nothing for an unknown id. */
	@Test
	public void removeByIdDropsOnlyTheFirstMatch() {
		PatientList.clear();
		PatientList.add(new Patient(1, "ann", "", "", "", ""));
		PatientList.add(new Patient(2, "Bea", "", "", "", ""));
		PatientList.add(new Patient(2, "cy", "", "", "", ""));
		// An unknown id removes nothing.
		PatientList.removeById(9);
		assertEquals("[ann, Bea, cy]", PatientList.patients.toString());
		// Of the two patients with id 2, only the first one added is removed.
		PatientList.removeById(2);
		assertEquals("[ann, cy]", PatientList.patients.toString());
	}

	/** deletePatient removes that patient's records and their flag rows, and no one else's. */
	@Test
	public void deletingAPatientRemovesOnlyTheirRecordsAndFlags() {
		long bobsRecord = Host.addRecord(db, bob, "1/1/2026");
		long carolsRecord = Host.addRecord(db, carol, "1/2/2026");
		// Deleting one patient must reach every flag table for that patient's record.
		db.deletePatient(bob);
		SQLiteDatabase sql = db.getReadableDatabase();
		for (String table : FLAG_TABLES) {
			assertEquals(table, 0, count(sql, table, bobsRecord));
			// The other patient's record keeps its single row in each table.
			assertEquals(table, 1, count(sql, table, carolsRecord));
		}
		assertNull(db.getRecord(bobsRecord));
		assertNotNull(db.getRecord(carolsRecord));
		assertEquals(Arrays.asList("carol"), Arrays.asList(db.getAllPatients().get(0).getName()));
	}

	private static long count(SQLiteDatabase sql, String table, long record) {
		// Counts the rows whose record_id matches, binding the id as a string argument.
		return android.database.DatabaseUtils.queryNumEntries(sql, table, "record_id = ?",
				new String[] { Long.toString(record) });
	}
}
