package com.selnoria.tuinatabs;

import android.app.DialogFragment;

/**
 * 
 * 		THERE MUST BE A LISTENER BY THE FRAGMENT/ACTIVITY, so we can call the callback
 */
public interface NoticeDialogListener {
            /**
             * Receives the dialog, the chosen item index and the patientId the dialog holds.
             */
            public void onDialogResult(DialogFragment dialog, int choice, int patientId);
        }
