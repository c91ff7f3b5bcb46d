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
		Activity started = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return started;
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
}
