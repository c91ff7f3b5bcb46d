/*
 * Mirrors each checkbox toggle in the pulse options dialog into its pulseSelections array, storing
 * 1 for checked and 0 for unchecked at the item's list position. The OK handler can then send the
 * current state.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class PulseChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final PulseOptionsDialog dialog;

    PulseChoiceListener(PulseOptionsDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice, boolean isChecked) {//If an item gets checked or unchecked, adjust the value of the pulseSelections array
        if (isChecked) {
            Log.d("Tuina", "We checked an item:  "+choice);
            this.dialog.pulseSelections[choice] =1;
        }
        else {
            Log.d("Tuina", "we unchecked an item:   "+choice);
            this.dialog.pulseSelections[choice] =0;
        }

    }
}
