/*
 * Downloads the chosen Drive backup and a matching journal, writes them over the app's local
 * patientManager database and its -journal file, and then reports the outcome. onPreExecute shows
 * a progress dialog on the UI thread, and doInBackground runs doRestore off that thread.
 * onPostExecute passes the status code to onRestoreResult, which closes the progress dialog and
 * then shows a toast or calls the owner's listener. Every input comes from the owner chooser:
 * selectedIndex, backups, journals, drive and context.
 */
package com.selnoria.tuinatabs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class RestoreTask extends AsyncTask<Void, Void, Integer>
{

    final RestoreChooseDialog owner;

    RestoreTask(RestoreChooseDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Created in onPreExecute before the background work starts, so onRestoreResult finds it
     * non-null.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Returns -1 when no journal matches the chosen backup, -2 when a file has no download URL
     * or an I/O error stops the copy, and 0 otherwise.
     */
    protected Integer doRestore(Void... params)
    {
        try
        {
            String bname = owner.backups.get(owner.selectedIndex).getTitle();
            // With fewer journals than backups the chosen position may hold none; search them all.
            String jname = owner.selectedIndex < owner.journals.size()
                    ? owner.journals.get(owner.selectedIndex).getTitle() : "";
            int index = owner.selectedIndex;
            // The 14 characters at positions 13 to 26 of the backup title are the key a journal
            // title must contain. A title shorter than 27 characters throws
            // StringIndexOutOfBoundsException, which is not among the caught exceptions.
            if (!jname.contains(bname.substring(13, 27)))
            {
                // ONLY proceed if we can find a journal that holds the correct
                // data
                index = -1;
                // The loop takes the first journal at any position whose title holds the key, e.g.
                // index 2 when only journals[2] matches.
                for (int i = 0; i < owner.journals.size(); i++)
                {
                    if (owner.journals.get(i).getTitle().contains(bname.substring(13, 27)))
                    {
                        index = i;
                        break;
                    }
                }
                if (index == -1)
                {
                    return -1;
                }
            }
            // The backup always comes from selectedIndex; only the journal index may differ from
            // it.
            com.google.api.services.drive.model.File file = owner.backups.get(owner.selectedIndex);
            HttpResponse resp = null;
            if (file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0)
            {
                resp = owner.drive.getRequestFactory()
                .buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();
            }
            else
            {
                return -2;
            }

            InputStream input = resp.getContent();
            // Overwrites this app's database file with the backup, copied in 1024-byte chunks.
            OutputStream output = new FileOutputStream(
                    owner.context.getDatabasePath("patientManager"));
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, len);
            }
            input.close();
            output.flush();
            output.close();
            // The database file is already overwritten at this point, so a -2 from the journal
            // download below leaves the new database beside the existing journal file.
            file = owner.journals.get(index);
            resp = null;
            if (file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0)
            {
                resp = owner.drive.getRequestFactory()
                .buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();
            }
            else
            {
                return -2;
            }
            input = resp.getContent();
            // getDatabasePath returns a File whose path string gets "-journal" appended, which
            // names the sibling file next to the database.
            output = new FileOutputStream(
                    owner.context.getDatabasePath("patientManager") + "-journal");
            buffer = new byte[1024];
            len = 0;
            while ((len = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, len);
            }
            input.close();
            output.flush();
            output.close();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return -2;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -2;
        }
        return 0;
    }

    protected void onRestoreResult(Integer result)
    {
        Log.d("Tuina", "RestoreFromDrive: postExecute");
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        if (result == -1)
        {
            Toast.makeText(owner.context,
                    "There is no journal db. Check your drive files to make sure both exist", Toast.LENGTH_LONG)
                    .show();
        }
        else if (result == -2)
        {
            Toast.makeText(owner.context, "Restore Failed. Please try again", Toast.LENGTH_LONG).show();
        }
        else if (result == 0)
        {

            // On 0, the listener is called when it is set; the restart toast appears only when
            // there is no listener and context is non-null.
            if (owner.listener != null)
            {
                owner.listener.onRestoreFinished();
            }
            else if (owner.context != null)
            {
                Toast.makeText(owner.context,
                        "You will need to restart the app the see the changes", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog(owner.context);
        progressDialog.setTitle("Refreshing patient info...");
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        return doRestore(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        onRestoreResult(result);
    }
}
