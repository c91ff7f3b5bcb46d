/*
 * Handles Cancel on the password prompt by logging only; the held dialog is never read, and the
 * button press itself closes the prompt.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class CancelPasswordListener implements DialogInterface.OnClickListener {

    final PasswordDialog dialog;

    CancelPasswordListener(PasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Log.d("Tuina", "Pressing cancel, so exiting out of the app");
    }

}
