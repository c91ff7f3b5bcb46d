/*
 * Hosts one patient's detail screen on handsets, where PatientListActivity starts it with the
 * patient in the extras. onCreate needs a Patient under "patient" and reads its id and name.
 * onActivityResult saves the record fields returned under request code 2 through the list screen's
 * static database and confirms request code 3 with a toast. The Up button returns to the patient
 * list unless the idle timeout has launched the lock.
 */
package com.selnoria.tuinatabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class PatientDetailActivity extends
		FragmentActivity implements Lockable {
	/**
	 * Built in onCreate; records are saved through PatientListActivity.database instead.
	 */
	PatientDatabaseHelper patientDb;
	private String patientName;
	private int patientId;
	private Patient patient;
	/**
	 * Id that addRecord returns for the last saved record; -1 until one is saved.
	 */
	private long lastRecordId = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data can be null, for example when the started activity finishes without a result
		// intent, so extras is null-checked before use.
		Bundle extras = data != null ? data.getExtras() : null;
		if (requestCode == 2) {
			if (resultCode == RESULT_OK && extras != null) {

				// Relies on PatientListActivity.onCreate having created the static database in
				// this process. Sixteen strings and eleven int arrays go in this order, and a
				// missing key arrives as null.
				lastRecordId = PatientListActivity.database
						.addRecord(patientId, extras.getString("date"),
								extras.getString("primary"),
								extras.getString("secondary"),
								extras.getString("treatment"),
								extras.getString("vitality"),
								extras.getString("face"),
								extras.getString("gait"),
								extras.getString("posture"),
								extras.getString("alignment"),
								extras.getString("motion"),
								extras.getString("tongue"),
								extras.getString("pulse"),
								extras.getString("comments"),
								extras.getString("technique"),
								extras.getString("result"),
								extras.getString("next"),
								extras.getIntArray("bloodHeart"),
								extras.getIntArray("bloodLiver"),
								extras.getIntArray("bloodKidney"),
								extras.getIntArray("qiLung"),
								extras.getIntArray("qiSpleen"),
								extras.getIntArray("qiKidney"),
								extras.getIntArray("tongueBodyColor"),
								extras.getIntArray("tongueBodyShape"),
								extras.getIntArray("tongueCoat"),
								extras.getIntArray("tongueCoatColor"),
								extras.getIntArray("tongueRoot")

						);
				Log.d("Tuina",
						"We are returning on the REQUEST_NEW_RECORD in PatientDetailActivity.java");
				Toast.makeText(getBaseContext(), "Record Saved",
						Toast.LENGTH_SHORT).show();

			}
		} else if (requestCode == 3) {
			// Code 3 only shows a toast; nothing is saved here.
			if (resultCode == RESULT_OK) {
				Toast.makeText(getBaseContext(), "Record Edited",
						Toast.LENGTH_SHORT).show();
			}
		}
		Log.d("Tuina",
				"Finishing up in onActivityResult in PatientDetailActivity.java");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PasswordLock.isPasswordTimedOut(this);
		setContentView(R.layout.activity_patient_detail);
		Log.d("Tuina", "onCreate PatientDetailActivity");
		Bundle extras = getIntent().getExtras();

		// Requires the "patient" extra; without it patient.getId() throws.
		patient = (Patient) extras.get("patient");
		patientId = patient.getId();
		patientName = patient.getName();
		patientDb = new PatientDatabaseHelper(this);
		Log.d("Tuina", "PID of the person:   " + patientId + "   Name:  "
				+ patientName);
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true so the menu is shown even though no items are inflated here.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:

			// On timeout the lock has already been launched, so no navigation happens, yet the
			// item still counts as handled.
			if (!PasswordLock.isPasswordTimedOut(this)) {

				// The Up button navigates back to the patient list.
				NavUtils.navigateUpTo(this, new Intent(this,
						PatientListActivity.class));

			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
