package com.selnoria.tuinatabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;

/**
 * Yes/No prompt shown before deleting a patient and all of their records. Buttons are handled by
 * DeletePatientListener and IgnoreClickListener.
 */
public class ConfirmDeleteDialog extends DialogFragment {

	public String title = "";
	String[] choices = {"Yes: Delete!", "No"};
	public int patientId;
	ConfirmCallback listener;

	/**
	 * Used by the framework when it re-creates the dialog, for example after the device turned.
	 */
	public ConfirmDeleteDialog() {
	}

	/**
	 * title appears in the prompt, and patientId is kept for the button listeners. Both are
	 * also kept in the arguments, which outlive a re-created dialog.
	 */
	public ConfirmDeleteDialog(String title, int patientId) {
		this.title = title;
		Log.d("Tuina", "WE ARE CREATING THE CONFIRM DIALOG");
		this.patientId = patientId;
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putInt("patientId", patientId);
		setArguments(arguments);
	}
	@Override
	public void onAttach(Activity activity) {
		// The host must implement ConfirmCallback. Checking at attach time fails at once
		// instead of on the first click.
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the listener so we can send events to the host
			listener = (ConfirmCallback) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		title = getArguments().getString("title");
		patientId = getArguments().getInt("patientId");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Are you sure that you want to delete " +  title + "?").setMessage("This will remove the patient and all their records")
		.setPositiveButton(choices[0], new DeletePatientListener(this)).setNegativeButton(choices[1], new IgnoreClickListener(this));

		return builder.create();
	}
}
