/*
 * Opens OldRecordActivity for a tapped record row, passing the patient, the record reloaded from
 * the database by id, and the row position.
 */
package com.selnoria.tuinatabs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final PatientDetailFragment owner;

	RecordItemClickListener(PatientDetailFragment patientDetailFragment) {
		owner = patientDetailFragment;
	}

	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("Tuina", "PRESSING item #  "+position+"    "+id+"   time to load the activity to display the record");
		if(!PasswordLock.isPasswordTimedOut(owner.getActivity())){
			Intent i = new Intent(owner.getActivity(), OldRecordActivity.class);
			i.putExtra("patient", owner.patient);
			// position indexes the static PatientDetailFragment.records list, so that list must
			// match the adapter's row order.
			i.putExtra("record", owner.database.getRecord(PatientDetailFragment.records.get(position).getRecordId()));
			i.putExtra("position", position);
			owner.startActivity(i);
		}
	}
}
