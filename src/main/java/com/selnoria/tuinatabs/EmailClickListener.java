/*
 * Starts an email client addressed to the patient's email field when the email view is tapped. It
 * returns early when the field text is null or empty, and sends only while
 * PasswordLock.isPasswordTimedOut reports false.
 */
package com.selnoria.tuinatabs;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class EmailClickListener implements View.OnClickListener {
	final PatientDetailFragment owner;

	EmailClickListener(PatientDetailFragment patientDetailFragment) {
		owner = patientDetailFragment;
	}

	@Override
	public void onClick(final View v){

		if(owner.emailText.getText() == null){
			return;
		}
		else if(owner.emailText.getText().toString().length() < 1){
			return;
		}
		Log.d("Tuina", "Clicking for an email client");
		if(!PasswordLock.isPasswordTimedOut(owner.getActivity())){
			Intent i = new Intent(Intent.ACTION_SEND);
			// ACTION_SEND with the single address in EXTRA_EMAIL; createChooser lets the user pick
			// among installed clients instead of a default.
			i.setType("plain/text");
			i.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { owner.emailText.getText().toString() });

			owner.startActivity(Intent.createChooser(i, "Send email..."));
		}
	}
}
