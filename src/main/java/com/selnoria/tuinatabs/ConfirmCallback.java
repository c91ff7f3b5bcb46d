package com.selnoria.tuinatabs;

import android.app.DialogFragment;

public interface ConfirmCallback
{
    /**
     * Called with the confirming dialog and its selected index.
     */
    public void onConfirm(DialogFragment dialog, int id);
}
