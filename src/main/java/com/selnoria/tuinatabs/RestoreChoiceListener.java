/*
 * Stores the row the user taps in the restore chooser as the dialog's selectedIndex, which
 * RestoreTask later uses to pick the backup.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class RestoreChoiceListener implements DialogInterface.OnClickListener {

    final RestoreChooseDialog dialog;

    RestoreChoiceListener(RestoreChooseDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int choice)
    {
        Log.d("Tuina", "Choice was:  " + choice);

        dialog.selectedIndex = choice;
    }

}
