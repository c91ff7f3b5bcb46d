/*
 * Lists the Drive backup files by title in a single-choice dialog. Tapping a row stores it in
 * selectedIndex, and Restore opens a confirmation dialog. Its Ok button runs RestoreTask against
 * this object's drive, backups, journals, context and listener. onAttach requires the host
 * activity to implement RestoreListener.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.ArrayList;

public class RestoreChooseDialog extends android.support.v4.app.DialogFragment
{
    String[] titles;
    /**
     * Stays 0 until a row is tapped, because the list opens with nothing selected (-1); pressing
     * Restore without a tap therefore uses the first backup.
     */
    int selectedIndex;
    protected ArrayList<File> backups;
    protected ArrayList<File> journals;
    protected Drive drive = null;
    RestoreListener listener;
    Context context;

    private Activity activity = null;

    public RestoreChooseDialog(Drive drive, ArrayList<File> backups,
            ArrayList<File> journals, Context context)
    {
        this.backups = backups;
        this.journals = journals;
        this.drive = drive;
        this.context = context;
        // titles[i] is the title of backups[i], so a list row index is also a backups index;
        // journals are not listed.
        titles = new String[backups.size()];
        for (int i = 0; i < backups.size(); i++)
        {
            titles[i] = backups.get(i).getTitle();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        // set title
        alertDialogBuilder.setTitle("Choose the file to restore");

        // set dialog message
        alertDialogBuilder
                .setSingleChoiceItems(titles, -1, new RestoreChoiceListener(this))
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Restore", new RestoreConfirmListener(this));

        return alertDialogBuilder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        
        // Verify that the activity supports the callback interface
        try {
            // After a successful attach, listener is non-null, so RestoreTask reports success
            // through onRestoreFinished.
            listener = (RestoreListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }
}
