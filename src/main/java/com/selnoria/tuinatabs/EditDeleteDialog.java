package com.selnoria.tuinatabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class EditDeleteDialog extends DialogFragment {
	public int choice;
	public String patientName = "";
	public int patientId;
	String[] options = {"Edit", "Delete"};

	// Use this instance of the interface to deliver action events
	NoticeDialogListener listener;

	// Override the Fragment.onAttach() method to instantiate the NoticeDialogListener
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the NoticeDialogListener so we can send events to the host
			listener = (NoticeDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		patientName = getArguments().getString("name");
		patientId = getArguments().getInt("id");

		builder.setTitle("Edit or Delete "+patientName+"?")
		.setSingleChoiceItems(options, 0, new ChoiceClickListener(this))
		// Add action buttons
		.setPositiveButton(R.string.ok, new OkClickListener(this) )
		.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		return builder.create();



	}
}
