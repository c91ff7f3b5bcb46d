/*
 * Returns the new patient's details to the caller. It copies the id and the name, phone, address,
 * email and notes field texts into the activity's resultIntent, sets RESULT_OK and finishes the
 * activity.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.view.View;

class SaveNewPatientListener implements View.OnClickListener {

    final NewPatientActivity activity;

    SaveNewPatientListener(NewPatientActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        activity.resultIntent.putExtra("id", activity.patientId);
        activity.resultIntent.putExtra("name", activity.nameEdit
                .getText().toString());
        activity.resultIntent.putExtra("phone", activity.phoneEdit
                .getText().toString());
        activity.resultIntent.putExtra("address", activity.addressEdit
                .getText().toString());
        activity.resultIntent.putExtra("email", activity.emailEdit
                .getText().toString());
        activity.resultIntent.putExtra("notes", activity.notesEdit
                .getText().toString());
        // The result must be set before finish() for the caller's onActivityResult to receive
        // these extras.
        activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        activity.finish();
    }
}
