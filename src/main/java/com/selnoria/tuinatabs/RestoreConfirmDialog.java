/*
 * Asks the user to confirm a restore and lists the same titles as its owner chooser; Ok starts the
 * restore through RestoreOkListener.
 */
package com.selnoria.tuinatabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

class RestoreConfirmDialog extends android.support.v4.app.DialogFragment
{
    final RestoreChooseDialog owner;

    RestoreConfirmDialog(RestoreChooseDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set title
        alertDialogBuilder.setTitle("Are you sure you want to restore?");

        // set dialog message
        alertDialogBuilder
        .setMessage("This will delete all info and replace it with the chosen backup")
        .setSingleChoiceItems(owner.titles, -1, null)
        .setNegativeButton("Cancel", null)
        .setPositiveButton("Ok", new RestoreOkListener(this));

        return alertDialogBuilder.create();
    }
}
