package com.selnoria.tuinatabs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

/**
 * Rebuilds PatientList from the database and refreshes the list adapter. The database is read in
 * the background; the list is cleared and filled on the UI thread once the read is done.
 */
class PatientRefreshTask extends AsyncTask <Void, Void, Void> {

    boolean showProgress=false;
    final PatientListActivity activity;
    ProgressDialog progressDialog;
    ArrayList<Patient> patients;

    public PatientRefreshTask(PatientListActivity activity, boolean showProgress) {
        this.activity=activity;
        this.showProgress=showProgress;
    }

    protected Void reloadPatients(Void... params) { //get array of patients from database for the PatientList
        patients = PatientListActivity.database.getAllPatients();

    return null;
    }
    protected void refreshAdapter(Void result) {//update the adapter so that it shows available patients
        PatientList.clear();
        for (int i=0; i < patients.size(); i++) {
            PatientList.add(patients.get(i));
        }
        if(PatientListFragment.adapter!=null){
            PatientListFragment.adapter.notifyDataSetChanged();
        }
        else {
            Log.d("Tuina", "We need to recreate the mAdapter from PatientListActivity - onPostExecute");
        }
        // progressDialog exists only when showProgress is set, so the flag must be tested first.
        if (showProgress && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        activity.lockOrientation();
    }

    @Override
    protected Void doInBackground(Void... params) {
            return reloadPatients(params);
    }

    @Override
    protected void onPostExecute(Void result) {
            refreshAdapter(result);
    }

    @Override
    protected void onPreExecute() {
        activity.toggleOrientation();
        if (showProgress) {
            progressDialog=new ProgressDialog(activity);
            progressDialog.setTitle("Refreshing patient info...");
            progressDialog.show();
        }
    }
}
