package com.selnoria.tuinatabs;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Inserts, updates or deletes a patient off the UI thread, then updates the list and detail panes.
 * params[0] is the action code, and the meaning of the other params depends on it.
 */
class PatientSaveTask extends AsyncTask<String, Void, Integer> {

    final PatientListActivity activity;
    String patientName=null;
    String patientPhone=null;
    String patientAddress=null;
    String patientEmail=null;
    String patientNotes=null;

    PatientSaveTask(PatientListActivity activity) {
        this.activity=activity;
    }

    protected Integer savePatient(String... params) { //params[0] holds the action code
        // A code that is not a number throws here. Codes other than 0 to 2 change nothing in the
        // database but are still returned.
        final int saveCode = Integer.parseInt(params[0]);

        switch (saveCode) {
            // params[1] to params[5] go to addPatient in order, and params[1] is the name.
            case 0: //NEW_PATIENT
                Log.d("Tuina", "doInBackground  NEW_PATIENT" + params[1] + "  " + params[2] + " " + params[3] + " " + params[4] + " " + params[5]);
                PatientListActivity.database.addPatient(params[1], params[2], params[3], params[4], params[5]);
                patientName = params[1]; //We want to make note of this so we know the position of the inserted patient item
                break;
            // params[1] must parse as the patient id. params[2] to params[6] are the five fields,
            // kept so the detail pane can show them.
            case 1: //SAVE_PATIENT
                PatientListActivity.database.updatePatient(Integer.parseInt(params[1]), params[2], params[3], params[4], params[5], params[6]);
                patientName = params[2];
                patientPhone = params[3];//We need to update this so we can use the data later (in PatientDetail)
                patientEmail = params[4];
                patientAddress = params[5];
                patientNotes = params[6];
                break;
            case 2: //DELETE
                // params[1] must parse as the id of the patient to delete.
                PatientListActivity.database.deletePatient(Integer.parseInt(params[1]));
                break;
        }
        return saveCode;
    }

    protected void showSaveResult(Integer result) {
        switch (result) {
            case 0: //NEW_PATIENT
                Toast toast = Toast.makeText(activity.getBaseContext(), "Patient Saved", Toast.LENGTH_SHORT);
                toast.show();
                if (activity.twoPane) {
                    Log.d("Tuina", "selected name: "+activity.selectedPatientName+ "     new name: "+patientName);
                    // A new name that sorts before the selected one is inserted above it, so the
                    // selection moves down one to stay on the same patient. For example, if "Bob"
                    // is at index 3, adding "Alice" moves Bob to 4.
                    if (patientName.compareTo(activity.selectedPatientName)<0 ) {
                        activity.selectedIndex++;
                        PatientListFragment fragment = (PatientListFragment) activity.getSupportFragmentManager()
                                .findFragmentById(R.id.patient_list);//We need to update the list to reflect a new position
                        fragment.setActivatedPosition(activity.selectedIndex);
                    }
                }
                break;
            case 1: //SAVE_PATIENT
                if (activity.twoPane) {
                    PatientDetailFragment fragment = (PatientDetailFragment) activity.getSupportFragmentManager()
                            .findFragmentById(R.id.patient_detail_container);//We need to update the details in the fragment
                    fragment.setPatientDetails(patientName, patientPhone, patientEmail, patientAddress, patientNotes);
                }
                toast = Toast.makeText(activity.getBaseContext(), "Patient Updated", Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 2: //DELETE
                toast = Toast.makeText(activity.getBaseContext(), "Patient and all associated records deleted", Toast.LENGTH_SHORT);
                toast.show();
                // The list entry removed uses the activity's selectedPid, not params[1], so the
                // two must name the same patient.
                PatientList.removeById(activity.selectedPid);//Remove the deleted patient item from the PatientList
                if (activity.twoPane) {
                    PatientListFragment fragment = (PatientListFragment) activity.getSupportFragmentManager()
                            .findFragmentById(R.id.patient_list);
                    fragment.setActivatedPosition(-1);//We need to update the list to reflect the deleted item
                    activity.detailContainer.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // The reload runs for every result code, including unknown ones.
        activity.reloadPatients(false);
        activity.lockOrientation();
    }

    @Override
    protected Integer doInBackground(String... params) {
        return savePatient(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showSaveResult(result);
    }

    @Override
    protected void onPreExecute() {
        activity.toggleOrientation();
    }
}
