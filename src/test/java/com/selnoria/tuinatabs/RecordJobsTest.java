/*
 * Robolectric tests that walk the patient-record screens the way a user would, then check both
 * what the screens show and what PatientDatabaseHelper stores. Each test starts from one seeded
 * patient, Ann. It opens her detail screen from the patient list, then works the record forms with
 * simulated clicks on date pickers, pulse and tongue option dialogs, and menu items. After each
 * click the main looper is idled, so posted work such as dialogs and listeners runs before the
 * next assertion. Ticked options are compared as flag arrays built by flags(), with one int per
 * option and 1 for each ticked index. The last tests call Record, RecordDate and the database
 * directly to check date sorting, the Parcel round trip, missing flag rows and update column
 * order.
 */
package com.selnoria.tuinatabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

	/**
	 * The order matters: entry i here pairs with the i-th name in R.array.pulseArray at 123 and
	 * with the i-th getter listed at 144.
	 */
	private static final int[] PULSES = { R.id.blood_heart_content, R.id.blood_liver_content,
			R.id.blood_kidney_content, R.id.qi_lung_content, R.id.qi_spleen_content, R.id.qi_kidney_content };
	/**
	 * Body colour, body shape, coat, coat colour and root, in the order their saved arrays are
	 * checked at 149 to 153, with 6, 12, 6, 4 and 3 options.
	 */
	private static final int[] TONGUES = { R.id.tongue_body_color_content, R.id.tongue_body_shape_content,
			R.id.tongue_coat_content, R.id.tongue_coat_color_content, R.id.tongue_root_content };

	private PatientDatabaseHelper db;
	/**
	 * Row id of the seeded patient, narrowed to int from addPatient's result because the record
	 * calls take it as an int.
	 */
	private int ann;

	@Before
	public void seed() {
		db = new PatientDatabaseHelper(RuntimeEnvironment.getApplication());
		// Ann is the only patient seeded here, so she is row 0 of the list that detail() clicks.
		ann = (int) db.addPatient("Ann", "5550101", "ann@example.com", "2 Road", "");
	}

	private static void idle() {
		// Robolectric's main looper is paused, so work posted by a click stays queued until this
		// runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the patient list, clicks row 0 (Ann) and returns the activity that click started, as
	 * Host.next gives it back.
	 */
	private PatientDetailActivity detail() throws Exception {
		PatientListActivity list = Host.start(PatientListActivity.class, null);
		ListView rows = ((PatientListFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.patient_list)).getListView();
		// A null view with position 0 and id 0 is enough here; the test relies on the list's click
		// handling not reading the clicked view.
		rows.performItemClick(null, 0, 0);
		idle();
		return (PatientDetailActivity) Host.next(list);
	}

	private static void tapRow(ListView list, int position) {
		// Hands the click a real row view from the adapter, for listeners that read the clicked
		// view; the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Opens a pulse or tongue view's options, ticks the given ones and presses OK. */
	private static String pick(View picker, int... options) {
		picker.performClick();
		idle();
		// Takes the dialog the click just opened, so it relies on each picker opening an
		// AlertDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int option : options) {
			shadowOf(dialog).clickOnItem(option);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After OK the view shows the labels of the ticked options joined by ", " in index order,
		// e.g. "Thin, Greasy" for coat options 0 and 5.
		return ((android.widget.TextView) picker).getText().toString();
	}

	private static void pickDate(View dateView, int year, int month, int day) {
		dateView.performClick();
		idle();
		// The cast assumes a date view opens a DatePickerDialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month is zero-based as in Calendar, so (2026, 1, 14) should read "2/14/2026".
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * flags(18, 1, 17) gives eighteen ints, all 0 except 1 at indices 1 and 17; a repeated index
	 * just sets 1 again, and one outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
	 */
	private static int[] flags(int length, int... set) {
		int[] flags = new int[length];
		for (int i : set) {
			flags[i] = 1;
		}
		return flags;
	}

	private static ListView recordList(OldRecordActivity activity) {
		return ((RecordListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.record_list)).getListView();
	}

	/** J10: New record with a picked date, every pulse and tongue view and the texts; Save stores it. */
	@Test
	public void newRecordStoresItsDatePulsesTongueAndTexts() throws Exception {
		Host.addRecord(db, ann, "1/5/2026");
		Host.addRecord(db, ann, "3/5/2026");
		PatientDetailActivity detail = detail();
		shadowOf(detail).clickMenuItem(R.id.new_record_menu);
		NewRecordActivity form = (NewRecordActivity) Host.next(detail);
		Calendar today = Calendar.getInstance();
		// The form opens on today's date in M/D/YYYY without zero padding; the month gets 1 added
		// because Calendar.MONTH starts at 0.
		assertEquals((today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + "/"
				+ today.get(Calendar.YEAR), Host.text(form, R.id.record_date));

		pickDate(form.findViewById(R.id.record_date), 2026, 1, 14);
		assertEquals("2/14/2026", Host.text(form, R.id.record_date));
		String[] pulseNames = form.getResources().getStringArray(R.array.pulseArray);
		for (int i = 0; i < PULSES.length; i++) {
			// Each pulse view gets option i plus option 17, so its text is the i-th pulse name
			// followed by "Normal".
			assertEquals(pulseNames[i] + ", Normal", pick(form.findViewById(PULSES[i]), i, 17));
		}
		assertEquals("Red", pick(form.findViewById(TONGUES[0]), 2));
		assertEquals("Teeth marks", pick(form.findViewById(TONGUES[1]), 11));
		assertEquals("Thin, Greasy", pick(form.findViewById(TONGUES[2]), 0, 5));
		assertEquals("Yellow", pick(form.findViewById(TONGUES[3]), 1));
		assertEquals("Peeled", pick(form.findViewById(TONGUES[4]), 2));
		((EditText) form.findViewById(R.id.primary_complaint_field)).setText("Low back pain");
		((EditText) form.findViewById(R.id.next_treatment_field)).setText("In a week");
		form.findViewById(R.id.save_record_button).performClick();
		Host.settle();

		assertEquals("Record Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The detail list keeps dates oldest first, so 2/14/2026 sits between the two seeded
		// dates.
		assertEquals(Arrays.asList("1/5/2026", "2/14/2026", "3/5/2026"),
				Host.rows((ListView) detail.findViewById(android.R.id.list)));
		// Index 1 picks the new record only if getRecordDates uses the same oldest-first order as
		// the list.
		Record saved = db.getRecord(db.getRecordDates(ann).get(1).getRecordId());
		assertEquals("Low back pain", saved.getPrimaryComplaint());
		assertEquals("In a week", saved.getNextTreatment());
		List<int[]> pulses = Arrays.asList(saved.getBloodHeart(), saved.getBloodLiver(), saved.getBloodKidney(),
				saved.getQiLung(), saved.getQiSpleen(), saved.getQiKidney());
		for (int i = 0; i < PULSES.length; i++) {
			// flags(18, i, 17) mirrors the two options ticked at 125 for each pulse.
			assertArrayEquals(flags(18, i, 17), pulses.get(i));
		}
		assertArrayEquals(flags(6, 2), saved.getBodyColor());
		assertArrayEquals(flags(12, 11), saved.getBodyShape());
		assertArrayEquals(flags(6, 0, 5), saved.getCoat());
		assertArrayEquals(flags(4, 1), saved.getCoatColor());
		assertArrayEquals(flags(3, 2), saved.getTongueRoot());
	}

	/** J11: tapping a record date shows it read-only, its row checked and Edit offered. */
	@Test
	public void tappingARecordShowsItReadOnly() throws Exception {
		Host.addRecord(db, ann, "1/5/2026");
		// After the patient id and date come the text fields, then six pulse flag arrays of 18 and
		// tongue arrays of 6, 12, 6, 4 and 3. The set flags give the texts checked at 172 to 174.
		db.addRecord(ann, "3/5/2026", "Stiff neck", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", flags(18, 1), flags(18), flags(18), flags(18), flags(18), flags(18, 9, 12),
				flags(6), flags(12), flags(6), flags(4), flags(3, 0));
		PatientDetailActivity detail = detail();
		// Row 1 is 3/5/2026, the later of the two dates in the oldest-first list.
		tapRow((ListView) detail.findViewById(android.R.id.list), 1);
		OldRecordActivity old = (OldRecordActivity) Host.next(detail);

		// The record list in the new activity checks the row of the record it was opened with.
		assertEquals(1, recordList(old).getCheckedItemPosition());
		assertEquals("3/5/2026", Host.text(old, R.id.record_date));
		assertEquals("Stiff neck", Host.text(old, R.id.primary_complaint_field));
		assertFalse(old.findViewById(R.id.primary_complaint_field).isEnabled());
		assertFalse(old.findViewById(R.id.save_record_button).isEnabled());
		// The read-only view rebuilds option text from the stored flags: heart flag 1 reads
		// "Deep", qi kidney flags 9 and 12 read "Thin, Short", and root flag 0 reads "Rooted".
		assertEquals("Deep", Host.text(old, R.id.blood_heart_content));
		assertEquals("Thin, Short", Host.text(old, R.id.qi_kidney_content));
		assertEquals("Rooted", Host.text(old, R.id.tongue_root_content));
		// RoboMenu with onCreatePanelMenu builds the options menu without a real window, so the
		// test can see whether Edit is offered.
		Menu menu = new RoboMenu(old);
		old.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertNotNull(menu.findItem(R.id.edit_record_menu));
	}

	/** J12: tapping another date in the record list shows that record instead. */
	@Test
	public void tappingAnotherDateSwitchesTheShownRecord() throws Exception {
		Host.addRecord(db, ann, "1/5/2026");
		db.addRecord(ann, "3/5/2026", "Sore wrist", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", flags(18), flags(18), flags(18), flags(18), flags(18), flags(18),
				flags(6), flags(12), flags(6), flags(4), flags(3));
		PatientDetailActivity detail = detail();
		tapRow((ListView) detail.findViewById(android.R.id.list), 0);
		OldRecordActivity old = (OldRecordActivity) Host.next(detail);
		// A record added through Host.addRecord shows "primary" as its complaint, which tells it
		// apart from the 3/5/2026 record.
		assertEquals("primary", Host.text(old, R.id.primary_complaint_field));

		// The tap stays in the same activity and replaces the record it shows.
		tapRow(recordList(old), 1);
		assertEquals("3/5/2026", Host.text(old, R.id.record_date));
		assertEquals("Sore wrist", Host.text(old, R.id.primary_complaint_field));
	}

	/** J13: Edit a switched-to record: its texts, date and options are stored and the list re-sorted. */
	@Test
	public void editingARecordStoresItAndKeepsTheListInDateOrder() throws Exception {
		Host.addRecord(db, ann, "1/5/2026");
		Host.addRecord(db, ann, "2/5/2026");
		// The id is kept because the date edit below moves this record from row 2 to row 0.
		int march = (int) Host.addRecord(db, ann, "3/5/2026");
		PatientDetailActivity detail = detail();
		tapRow((ListView) detail.findViewById(android.R.id.list), 0);
		OldRecordActivity old = (OldRecordActivity) Host.next(detail);
		// Row 2 of the three dates is the March record.
		tapRow(recordList(old), 2);

		shadowOf(old).clickMenuItem(R.id.edit_record_menu);
		// Edit turns the read-only form into an editable one, so Save is enabled.
		assertTrue(old.findViewById(R.id.save_record_button).isEnabled());
		((EditText) old.findViewById(R.id.primary_complaint_field)).setText("Better");
		// Month 11 is December, so the record becomes 12/1/2025 and must now sort ahead of both
		// January and February.
		pickDate(old.findViewById(R.id.record_date), 2025, 11, 1);
		assertEquals("Wiry", pick(old.findViewById(R.id.blood_liver_content), 7));
		assertEquals("Pale", pick(old.findViewById(R.id.tongue_body_color_content), 1));
		old.findViewById(R.id.save_record_button).performClick();
		Host.settle();

		assertEquals("Record Updated", ShadowToast.getTextOfLatestToast());
		assertTrue(old.isFinishing());
		assertEquals(Arrays.asList("12/1/2025", "1/5/2026", "2/5/2026"),
				Host.rows((ListView) detail.findViewById(android.R.id.list)));
		Record edited = db.getRecord(march);
		assertEquals("12/1/2025", edited.getDate());
		assertEquals("Better", edited.getPrimaryComplaint());
		assertArrayEquals(flags(18, 7), edited.getBloodLiver());
		assertArrayEquals(flags(6, 1), edited.getBodyColor());
	}

	/** Record lists sort by year, then month, then day: RecordDate oldest first, Record newest first. */
	@Test
	public void datesOrderByYearThenMonthThenDay() {
		List<RecordDate> dates = new ArrayList<RecordDate>();
		for (String date : new String[] { "2/1/2026", "12/31/2025", "1/15/2026", "1/2/2026" }) {
			dates.add(new RecordDate(0, date));
		}
		// RecordDate also serves as the Comparator; this throwaway instance only supplies compare.
		Collections.sort(dates, new RecordDate(-1, ""));
		// Numeric year, month and day order puts 1/2 before 1/15 and 12/31/2025 first, where plain
		// string order would not.
		assertEquals("[12/31/2025, 1/2/2026, 1/15/2026, 2/1/2026]", dates.toString());

		// Built with the same six sizes the flag arrays use elsewhere in these tests; here it is
		// used only as a Comparator.
		Record sample = new Record(18, 6, 12, 6, 4, 3);
		List<Record> records = new ArrayList<Record>();
		for (String date : new String[] { "12/31/2025", "2/1/2026", "1/2/2026", "1/15/2026" }) {
			Record record = new Record(18, 6, 12, 6, 4, 3);
			record.setDate(date);
			records.add(record);
		}
		Collections.sort(records, sample);
		// Record's compare reverses the order, newest first.
		assertEquals("[2/1/2026, 1/15/2026, 1/2/2026, 12/31/2025]", records.toString());
	}

	/** A Record comes back from a parcel, through RecordCreator, with every field it went in with. */
	@Test
	public void recordSurvivesAParcelRoundTrip() {
		long id = db.addRecord(ann, "3/5/2026", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
				"k", "l", "m", "n", "o", flags(18, 0), flags(18, 1), flags(18, 2), flags(18, 3),
				flags(18, 4), flags(18, 5), flags(6, 1), flags(12, 2), flags(6, 3), flags(4, 0), flags(3, 1));
		Record record = db.getRecord(id);
		Parcel parcel = Parcel.obtain();
		record.writeToParcel(parcel, 0);
		// Rewinds the parcel so createFromParcel reads from the first written value.
		parcel.setDataPosition(0);
		Record copy = Record.CREATOR.createFromParcel(parcel);
		assertEquals(Arrays.asList(record.getId(), record.getPatientId(), record.getDate(),
				record.getPrimaryComplaint(), record.getSecondaryComplaint(), record.getTreatmentProgression(),
				record.getVitality(), record.getFace(), record.getGait(), record.getPosture(),
				record.getAlignment(), record.getRangeOfMotion(), record.getTongue(), record.getPulse(),
				record.getComments(), record.getTechniques(), record.getResults(), record.getNextTreatment()),
				Arrays.asList(copy.getId(), copy.getPatientId(), copy.getDate(), copy.getPrimaryComplaint(),
				copy.getSecondaryComplaint(), copy.getTreatmentProgression(), copy.getVitality(), copy.getFace(),
				copy.getGait(), copy.getPosture(), copy.getAlignment(), copy.getRangeOfMotion(),
				copy.getTongue(), copy.getPulse(), copy.getComments(), copy.getTechniques(),
				copy.getResults(), copy.getNextTreatment()));
		// deepToString compares the array contents, since equals on int[] compares only identity.
		assertEquals(Arrays.deepToString(values(record)), Arrays.deepToString(values(copy)));
		// Reading stopped exactly where writing ended, so the reader took no more and no fewer
		// values than were written.
		assertEquals(parcel.dataSize(), parcel.dataPosition());
	}

	private static int[][] values(Record r) {
		return new int[][] { r.getBloodHeart(), r.getBloodLiver(), r.getBloodKidney(), r.getQiLung(),
				r.getQiSpleen(), r.getQiKidney(), r.getBodyColor(), r.getBodyShape(), r.getCoat(),
				r.getCoatColor(), r.getTongueRoot() };
	}

	/** getRecord answers null once any of the eleven flag rows is missing. */
	@Test
	public void recordWithAMissingFlagRowReadsAsNull() {
		long id = Host.addRecord(db, ann, "3/5/2026");
		assertNotNull(db.getRecord(id));
		// Deletes only the coat colour flag row, leaving the record and its other ten flag rows in
		// place.
		db.getWritableDatabase().delete("table_coat_color", "record_id = ?", new String[] { Long.toString(id) });
		assertNull(db.getRecord(id));
	}

	/** Each update method writes its flags in its columns' order, read back the same by getRecord. */
	@Test
	public void updateMethodsKeepTheFlagOrder() {
		int id = (int) Host.addRecord(db, ann, "3/5/2026");
		// Every array gets a different pair of indices, so a write to the wrong table or a flag in
		// the wrong column would change the read-back string.
		db.updateBloodHeart(id, flags(18, 0, 17));
		db.updateBloodLiver(id, flags(18, 1, 16));
		db.updateBloodKidney(id, flags(18, 2, 15));
		db.updateQiLung(id, flags(18, 3, 14));
		db.updateQiSpleen(id, flags(18, 4, 13));
		db.updateQiKidney(id, flags(18, 5, 12));
		db.updateTongueBodyColor(id, flags(6, 0, 5));
		db.updateTongueShape(id, flags(12, 1, 11));
		db.updateTongueCoat(id, flags(6, 2, 4));
		db.updateTongueCoatColor(id, flags(4, 0, 3));
		db.updateTongueRoot(id, flags(3, 2));
		assertEquals(Arrays.deepToString(new int[][] { flags(18, 0, 17), flags(18, 1, 16),
				flags(18, 2, 15), flags(18, 3, 14), flags(18, 4, 13), flags(18, 5, 12), flags(6, 0, 5),
				flags(12, 1, 11), flags(6, 2, 4), flags(4, 0, 3), flags(3, 2) }),
				Arrays.deepToString(values(db.getRecord(id))));
	}
}
