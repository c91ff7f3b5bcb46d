/*
 * Opens the dialer for the patient's phone when the phone view is tapped.
 */
package com.selnoria.tuinatabs;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class PhoneCallClickListener implements View.OnClickListener {
	final PatientDetailFragment owner;

	PhoneCallClickListener(PatientDetailFragment patientDetailFragment) {
		owner = patientDetailFragment;
	}

	@Override
	public void onClick(final View v){
		if(owner.phoneText.getText() == null){
			return;
		}
		else if(owner.phoneText.getText().length() < 7){
			return;
		}
		Log.d("Tuina", "Clicking for a phone client");
		if(!PasswordLock.isPasswordTimedOut(owner.getActivity())){
			// The number comes from the patient object, trimmed, not from the text field checked
			// above; ACTION_DIAL only prefills the dialer and places no call.
			String uri = "tel:" + owner.patient.getPhone().trim() ;
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(uri));
			owner.startActivity(intent);
		}
	}
}
