/*
 * Uploads the current database file and its journal to Google Drive as two new files whose titles
 * share one timestamp, with the network work done off the UI thread. onPreExecute calls
 * toggleOrientation and shows a progress dialog. doInBackground hands off to uploadBackup, and
 * onPostExecute passes the returned code to showBackupResult, which closes the dialog, shows a
 * toast and calls lockOrientation. The Drive service and both file paths are static fields read
 * from PatientListActivity.
 */
package com.selnoria.tuinatabs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class BackupUploadTask extends AsyncTask <Void, Void, Integer> {

    /**
     * Created in onPreExecute and dismissed in showBackupResult, so showBackupResult relies on
     * onPreExecute having run first.
     */
    ProgressDialog progressDialog;
    final PatientListActivity activity;
    /**
     * Set only when both uploads return a file; showBackupResult reads it on the UI thread after
     * doInBackground has finished.
     */
    String backupTitle;

    BackupUploadTask(PatientListActivity activity) {
        this.activity=activity;
    }

    protected Integer uploadBackup (Void... params) {
        try {
            // After a restored process the menu has set up neither the service nor the paths.
            if(PatientListActivity.driveService==null) {
                Log.d("Tuina","service is null");
                return -1;
            }
            File tempFile = new File(PatientListActivity.databaseUri.getPath());
            // The same custom MIME type is set on both metadata objects below, and
            // DriveFileListTask finds backups by querying for exactly this type.
            FileContent mediaContent = new FileContent("vnd.android.cursor.item/vnd.com.selnoria.tuinatabsdb", tempFile);
            File tempJournal = new File(PatientListActivity.journalUri.getPath());
            FileContent journalMediaContent = new FileContent("vnd.android.cursor.item/vnd.com.selnoria.tuinatabsdb", tempJournal);

            // Locale.US keeps the digits ASCII whatever the device locale; a backup made at
            // 14:05:09 gets a database title ending in "_140509.db".
            SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String filename=timestamp.format(new Date());

            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
            fileMetadata.setTitle("TuinaTabs_DB_"+filename+".db");
            fileMetadata.setMimeType("vnd.android.cursor.item/vnd.com.selnoria.tuinatabsdb");
            com.google.api.services.drive.model.File journalMetadata = new com.google.api.services.drive.model.File();
            // Only the journal title contains "journal", which is how DriveFileListTask later
            // tells the two kinds apart.
            journalMetadata.setTitle("TuinaTabs_DB_journal_"+filename+".db");
            journalMetadata.setMimeType("vnd.android.cursor.item/vnd.com.selnoria.tuinatabsdb");

            com.google.api.services.drive.model.File file = PatientListActivity.driveService.files().insert(fileMetadata, mediaContent).execute();
            // The database goes up before the journal; if the second insert throws, the first file
            // stays on Drive and the task returns -1.
            com.google.api.services.drive.model.File journal = PatientListActivity.driveService.files().insert(journalMetadata, journalMediaContent).execute();

            if (file != null && journal != null) {
                backupTitle=file.getTitle();
                return 0;
            }
        } catch (UserRecoverableAuthIOException e) {
            // Request code 2; the method still falls through to return -1, so the failure toast is
            // shown as well.
            activity.startActivityForResult(e.getIntent(), 2); //Let the user grant the missing Drive permission
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    protected void showBackupResult (Integer result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result==0) {
            Toast toast = Toast.makeText(activity.getBaseContext(),"Backup uploaded: "+backupTitle, Toast.LENGTH_LONG);
            toast.show();
        }
        else if (result==-1) {
            Toast toast = Toast.makeText(activity.getBaseContext(),"Backup Failed. Please try again", Toast.LENGTH_LONG);
            toast.show();
        }
        activity.lockOrientation();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return uploadBackup(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showBackupResult(result);
    }

    @Override
    protected void onPreExecute() {
        activity.toggleOrientation();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Backing Up...");
        progressDialog.setMessage("Please wait while patient info is being backed up");
        progressDialog.show();
    }
}
