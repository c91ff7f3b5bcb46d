/*
 * Shows a patient's contact details above a list of that patient's record dates. The patient comes
 * from the host activity's intent extras on the handset path, or from fragment arguments on the
 * two-pane path. onCreate loads record dates into a static list and adapter, onCreateView fills
 * the text views, and the menu opens NewRecordActivity for this patient. The host activity must
 * implement Lockable.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PatientDetailFragment extends ListFragment {
	/**
	 * Static, so the list and adapter are shared by every instance and outlive the fragment; each
	 * onCreate replaces both.
	 */
	public static ArrayList<RecordDate> records = 
			new ArrayList<RecordDate>();
	public static ArrayAdapter<RecordDate> recordAdapter;
	PatientDatabaseHelper database;
	Patient patient;
	private String patientName;
	private Lockable callbacks;
	/**
	 * -1 until a "pid" key is read.
	 */
	private int patientId = -1;
	TextView nameText = null;
	TextView phoneText = null;
	TextView emailText = null;
	TextView addressText = null;
	TextView notesText = null;

	public PatientDetailFragment() {

	}

	/**
	 * Works only after onCreateView has found the text views for a non-null patient; before that
	 * the fields are null.
	 */
	public void setPatientDetails(String name, String phone, String email,
			String address, String notes) {
		nameText.setText(name);
		phoneText.setText(phone);
		emailText.setText(email);
		addressText.setText(address);
		notesText.setText(notes);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("Tuina", "onAttach is getting called in PatientDetailFragment");
		// Checked on attach, so a host that does not implement Lockable fails at once.
		if (!(activity instanceof Lockable)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		Log.d("Tuina", "Setting the pdFragmentCallBacks onAttach() method");
		callbacks = (Lockable) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Tuina", "onCreate is getting called in PatientDetailFragment");
		database = new PatientDatabaseHelper(getActivity());
		// Intent extras take priority: if the host was started with any extras, the arguments are
		// not read. PatientListActivity is started by PasswordLock with no extras, so in two-pane
		// mode the arguments are used.
		if (getActivity().getIntent().getExtras() != null) {
			Log.d("Tuina", "We are a phone");
			if (getActivity().getIntent().getExtras().containsKey("name"))
				patientName = getActivity().getIntent().getExtras()
						.getString("name");
			if (getActivity().getIntent().getExtras().containsKey("pid"))
				patientId = getActivity().getIntent().getExtras()
						.getInt("pid");
			if (getActivity().getIntent().getExtras().containsKey("patient"))
				patient = (Patient) getActivity().getIntent().getExtras()
						.get("patient");
		} else if (getArguments() != null) {
			Log.d("Tuina", "We are a tablet");
			if (getArguments().containsKey("name"))
				patientName = getArguments().getString("name");
			if (getArguments().containsKey("pid"))
				patientId = getArguments().getInt("pid");
			if (getArguments().containsKey("patient"))
				patient = (Patient) getArguments().getParcelable("patient");
		}
		Log.d("Tuina", patientName + "   " + patientId);
		Log.d("Tuina", "In DetailFragment");
		// patient must be set by now; if neither source held "patient", toString() throws.
		Log.e("Tuina", patient.toString());
		if (database == null) {
			Log.e("Tuina", "PDB NULL FAIL");
		}
		// Record dates are looked up by the Patient's own id, not by the "pid" value.
		records = database.getRecordDates(patient.getId());
		recordAdapter = new ArrayAdapter<RecordDate>(getActivity(),
				R.layout.simple_record_list, R.id.record_text, records);
		// The adapter refreshes the list on its own add, remove and clear calls; changes made
		// straight to records need notifyDataSetChanged.
		recordAdapter.setNotifyOnChange(true);
		setListAdapter(recordAdapter);
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.new_record_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.d("Tuina", "onCreateView is getting called in PatientDetailFragment");
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		View v = inflater.inflate(R.layout.patient_detail, container, false);
		if (patient != null) {
			Log.d("Tuina",
					"Showing the actual info now!!!!  " + patient.getName());
			nameText = (TextView) v.findViewById(R.id.patient_detail_name);
			nameText.setText(patient.getName());
			phoneText = (TextView) v
					.findViewById(R.id.patient_detail_phone_number);
			phoneText.setText(patient.getPhone());
			phoneText.setOnClickListener(new PhoneCallClickListener(this));
			emailText = (TextView) v.findViewById(R.id.patient_detail_email);
			emailText.setText(patient.getEmail());
			emailText.setOnClickListener(new EmailClickListener(this));
			addressText = (TextView) v
					.findViewById(R.id.patient_detail_address);
			addressText.setText(patient.getAddress());
			notesText = (TextView) v.findViewById(R.id.patient_detail_notes);
			notesText.setText(patient.getNotes());

			// Only the two-pane layout has patient_detail_container, so on a handset the else
			// branch logs.
			if (getActivity().findViewById(R.id.patient_detail_container) != null) {
				Log.d("Tuina",
						"patient_detail_container is not null, making the FrameLayout visible");
				getActivity().findViewById(R.id.patient_detail_container)
						.setVisibility(View.VISIBLE);
			} else {
				Log.e("Tuina", "FrameLayout is null");
			}

		}
		Log.d("Tuina", "getting the records here");
		return v;
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.new_record_menu:
			Log.d("Tuina",
					"We are creating a new Activity for recordActivity right now");
			// On timeout nothing opens, because the lock screen has already been launched; the
			// item is still reported as handled.
			if (!PasswordLock.isPasswordTimedOut(getActivity())) {
				Intent intent = new Intent(getActivity(),
						NewRecordActivity.class);
				intent.putExtra("patient", patient);
				startActivity(intent);
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("Tuina",
				"onViewCreated is getting called in PatientDetailFragment.java");
		// Set here because the list view exists only after onCreateView; getListView() would throw
		// in onCreate.
		getListView().setOnItemClickListener(new RecordItemClickListener(this));
	}

}
