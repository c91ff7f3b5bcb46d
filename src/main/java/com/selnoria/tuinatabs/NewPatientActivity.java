/*
 * Shows a form for a patient's name, phone, address, email and notes, prefilled from the launching
 * intent's extras when an existing patient is edited. The save button gets a
 * SaveNewPatientListener built with this activity, whose edit fields and patientId are public.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class NewPatientActivity extends Activity {
	public EditText nameEdit;
	public EditText phoneEdit;
	public EditText addressEdit;
	public EditText emailEdit;
	public EditText notesEdit;
	/**
	 * Stays 0 when the activity is started with no extras; getInt also yields 0 when the bundle
	 * has no "id" key.
	 */
	public int patientId;
	private Button saveButton;
	/**
	 * One result intent for the activity; onCreate reports it with RESULT_CANCELED, so leaving
	 * without saving gives the caller a cancelled result.
	 */
	Intent resultIntent = new Intent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The boolean result is not used: on timeout the lock screen is launched and this form is
		// still built.
		PasswordLock.isPasswordTimedOut(this);
		setContentView(R.layout.activity_new_patient);
		saveButton = (Button) findViewById(R.id.save_patient);
		nameEdit = (EditText) findViewById(R.id.new_patient_name);
		phoneEdit = (EditText) findViewById(R.id.new_patient_phone_number);
		addressEdit = (EditText) findViewById(R.id.new_patient_address);
		emailEdit = (EditText) findViewById(R.id.new_patient_email);
		notesEdit = (EditText) findViewById(R.id.patient_notes);

		Bundle extras = getIntent().getExtras();
		// Only PatientListActivity's edit path supplies extras; its new-patient menu item starts
		// this activity with none.
		if (extras != null) {
			nameEdit.setText(extras.getString("name"));
			phoneEdit.setText(extras.getString("phone"));
			addressEdit.setText(extras.getString("address"));
			emailEdit.setText(extras.getString("email"));
			notesEdit.setText(extras.getString("notes"));
			patientId = extras.getInt("id");
		}

		saveButton.setOnClickListener(new SaveNewPatientListener(this));
		setResult(RESULT_CANCELED, resultIntent);
	}


}
