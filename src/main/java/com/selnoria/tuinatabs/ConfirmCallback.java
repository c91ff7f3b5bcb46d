package com.selnoria.tuinatabs;

import android.app.DialogFragment;

public interface ConfirmCallback
{
    /**
     * Called with the confirming dialog and the patient id it holds.
     */
    public void onConfirm(DialogFragment dialog, int id);
}
