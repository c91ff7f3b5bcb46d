/*
 * Lists the dates of one patient's records and shows the chosen record beside the list. onCreate
 * reads the patient, position and record from the activity's intent. It then loads that patient's
 * record dates from the database into the shared static list and adapter. onViewCreated checks the
 * row at position and places a RecordFragment for that record into record_container.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class RecordListFragment extends ListFragment {

	private int selectedPosition = -1;
	PatientDatabaseHelper database;
	/**
	 * Static, so every instance and any other class share the adapter and list that the latest
	 * onCreate built.
	 */
	public static ArrayAdapter<RecordDate> adapter;
	public static ArrayList<RecordDate> recordList = new ArrayList<RecordDate>();
	private Patient patient;
	private Record record;
	public int position;

	/**
	 * -1 unchecks the row stored by the previous call, and any other value checks that row. Either
	 * way the value is kept for the next clear.
	 */
	public void selectRow(int selectedRow) {
		if(selectedRow == -1) {
			this.getListView().setItemChecked(selectedPosition, false);
		} else {
			this.getListView().setItemChecked(selectedRow, true); 
		}

		this.selectedPosition = selectedRow;
	}

	public void setSingleChoice(boolean isSingleChoice) {
		if(isSingleChoice)
			this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		else 
			this.getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("Tuina", "We are here in the onCreate of fragment");
		database = new PatientDatabaseHelper(this.getActivity());
		
		if(this.getActivity().getIntent().getExtras() != null) {

			Log.d("Tuina", "We are a phone in recordlistFragment");

			if(this.getActivity().getIntent().getExtras().containsKey("patient"))
				patient = (Patient)this.getActivity().getIntent().getExtras().get("patient");

			if(this.getActivity().getIntent().getExtras().containsKey("position")) {
				position = this.getActivity().getIntent().getExtras().getInt("position");
			}

			if(this.getActivity().getIntent().getExtras().containsKey("record")) {
				record = (Record)this.getActivity().getIntent().getParcelableExtra("record");
			}
		}
		if(database == null) {
			Log.e("Tuina", "pdb is null, creating a new instance in this fragment");
		}
		recordList = database.getRecordDates(patient.getId());
		adapter = new ArrayAdapter<RecordDate>(this.getActivity(), R.layout.simple_record_list,R.id.record_text,recordList);
		// With notify-on-change on, adding to or removing from the adapter refreshes the list at
		// once.
		adapter.setNotifyOnChange(true);
		setListAdapter(adapter);

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("Tuina", "OnViewCreated start");

		setSingleChoice(true);

		selectRow(position);

		RecordFragment recordFragment = new RecordFragment();
		// The record goes in as an argument, so the new RecordFragment reads it on its argument
		// path.
		Bundle args = new Bundle();
		args.putParcelable("record", record);
		recordFragment.setArguments(args);
		this.getFragmentManager().beginTransaction().replace(R.id.record_container, recordFragment).commit();

		this.getListView().setOnItemClickListener(new RecordListItemClickListener(this));
	}
}
