/*
 * Handles Restore in the chooser by showing a RestoreConfirmDialog tied to that chooser, using the
 * chooser's own fragment manager and the tag "confirm".
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

class RestoreConfirmListener implements DialogInterface.OnClickListener
{

    final RestoreChooseDialog dialog;

    RestoreConfirmListener(RestoreChooseDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int choice)
    {
        final DialogFragment confirmDialog = new RestoreConfirmDialog(dialog);
        confirmDialog.show(dialog.getFragmentManager(), "confirm");
    }
}
