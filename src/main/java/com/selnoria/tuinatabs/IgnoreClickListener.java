/*
 * Click handler for a ConfirmDeleteDialog button that does nothing, so pressing it just lets the
 * dialog close without onConfirm being called.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener
{

    final ConfirmDeleteDialog dialog;

    IgnoreClickListener(ConfirmDeleteDialog dialog)
    {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // NOTHING TO DO
    }

}
