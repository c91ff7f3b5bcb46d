package com.selnoria.tuinatabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What Android does around the app under Robolectric: starting activities, running tasks. */
final class Host {

	private Host() {
	}

	/** Lets every queued AsyncTask finish, and the main looper run their results. */
	static void settle() throws InterruptedException {
		for (int round = 0; round < 4; round++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			done.await(30, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity that this one asked for, as Android would, or returns null. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return start(type, intent);
	}

	/** Starts an activity as Android would and lets its tasks finish. */
	static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Hands the result that callee set back to caller, as Android does when callee finishes. */
	static void returnResult(Activity caller, Activity callee) throws InterruptedException {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		settle();
	}

	/** The texts of the patient list's rows, as shown. */
	static List<String> patientRows(PatientListActivity activity) {
		PatientListFragment list = (PatientListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.patient_list);
		return rows(list.getListView());
	}

	static List<String> rows(ListView listView) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			rows.add(((TextView) listView.getAdapter().getView(i, null, listView)).getText().toString());
		}
		return rows;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Adds a record with every pulse and tongue flag clear, as a blank form saves it. */
	static long addRecord(PatientDatabaseHelper db, int patientId, String date) {
		return db.addRecord(patientId, date, "primary", "secondary", "progression", "vitality",
				"face", "gait", "posture", "alignment", "motion", "tongue", "pulse", "comments",
				"techniques", "results", "next", new int[18], new int[18], new int[18],
				new int[18], new int[18], new int[18], new int[6], new int[12], new int[6],
				new int[4], new int[3]);
	}
}
