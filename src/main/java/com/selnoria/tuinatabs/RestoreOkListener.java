/*
 * Starts a background RestoreTask for the owner chooser, so the restore uses the selection and
 * Drive data held there.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;

class RestoreOkListener implements DialogInterface.OnClickListener
{

    final RestoreConfirmDialog dialog;

    RestoreOkListener(RestoreConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int choice)
    {
        new RestoreTask(dialog.owner).execute();
    }
}
