/*
 * Lists the backup files on Google Drive in the background, then opens a dialog for choosing which
 * one to restore. onPreExecute calls toggleOrientation and shows a progress dialog.
 * queryDriveFiles runs one list request and keeps the result in fileList. showRestoreDialog then
 * runs on the UI thread: it splits the files into databases and journals by title and passes both
 * lists, with the static Drive service, to RestoreChooseDialog.
 */
package com.selnoria.tuinatabs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;

class DriveFileListTask extends AsyncTask <Void, Void, Integer> {

    ProgressDialog progressDialog;
    FileList fileList;
    final PatientListActivity activity;

    DriveFileListTask(PatientListActivity activity) {
        this.activity=activity;

    }

    protected Integer queryDriveFiles (Void... params) {
        Log.d("Tuina", "This is a test");

        try {
            // Matches the MIME type BackupUploadTask sets on both uploads and leaves out trashed
            // files, so database and journal backups arrive together in one list.
            Drive.Files.List request = PatientListActivity.driveService.files().list()
                    .setQ("mimeType = 'vnd.android.cursor.item/vnd.com.selnoria.tuinatabsdb' and trashed = false");

            if (request != null) {
                fileList = request.execute();
            } //Result should be a FileList with one or more backups.
            Log.d("Tuina", "This is a test");
        } catch (UserRecoverableAuthIOException e) {

            // Request code 2, as in BackupUploadTask; fileList stays null, so no restore dialog
            // opens, and because 0 is returned no failure toast appears either.
            activity.startActivityForResult(e.getIntent(), 2);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        // Returns -1 after an IO error and 0 otherwise. Success shows only in fileList being non-null.
        return 0;
    }

    protected void showRestoreDialog(Integer result ) {  //Present a dialog listing the database and journal backups found on Drive
        Log.d("Tuina", "This is the last test");
        // The progress dialog is closed whether or not the restore dialog is shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == -1) {
            Toast.makeText(activity, "Restore Failed. Please try again", Toast.LENGTH_LONG).show();
        }
        // Null after either kind of failure; on -1 only the toast above is shown.
        if (fileList != null) {
            java.util.ArrayList<com.google.api.services.drive.model.File> databases = new java.util.ArrayList<com.google.api.services.drive.model.File>();
            java.util.ArrayList<com.google.api.services.drive.model.File> journals = new java.util.ArrayList<com.google.api.services.drive.model.File>();
            for (com.google.api.services.drive.model.File file : fileList.getItems()) {
                //Journal files are recognised by "journal" in their title
                if (!file.getTitle().contains("journal")) {
                    // Every title without "journal" is treated as a database backup.
                    databases.add(file);
                    Log.d("Tuina", "merp   " + file.getTitle() + "   " + file.getId());
                } else {
                    journals.add(file);
                }
            }
            // The two lists are not paired here; each is passed whole, in the order Drive returned
            // the files.
            RestoreChooseDialog dialog = new RestoreChooseDialog(PatientListActivity.driveService, databases, journals, activity);
            dialog.show(activity.getSupportFragmentManager(), "Restore from Drive");

        }
        // Runs on every path through this method, whether or not the restore dialog was shown.
        activity.lockOrientation();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return queryDriveFiles(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showRestoreDialog(result);
    }

    @Override
    protected void onPreExecute() {
        activity.toggleOrientation();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Gathering Files...");
        progressDialog.setMessage("Please wait while patient info is being populated");
        progressDialog.show();
    }

}
