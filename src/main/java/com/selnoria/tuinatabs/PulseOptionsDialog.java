package com.selnoria.tuinatabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Multi-choice dialog for one pulse. pulseSelections holds 1 or 0 per option and is returned by
 * PulseOkListener.
 */
public class PulseOptionsDialog extends DialogFragment {

    int[] pulseSelections;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {//Show a multi-choice dialog for setting pulse options. Name, pulse id and checked items come from the arguments.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            pulseSelections=new int[getResources().getStringArray(R.array.pulseArray).length]; //One entry per item of pulseArray in strings.xml
        String pulseName = getArguments().getString("name"); //Pulsename is e.g. 'Blood Heart'
        int position = getArguments().getInt("pulseID");
        boolean[] checkedItems = getArguments().getBooleanArray("checkedItems");
        // checkedItems needs at least one entry per pulseArray item, or this loop goes out of
        // bounds. For example, true,false,true gives 1,0,1.
        for (int i = 0; i< pulseSelections.length; i++) {
            if (!checkedItems[i]) {
                pulseSelections[i]=0;
            }
            else {
                pulseSelections[i]=1;
            }
        }

        builder.setTitle(pulseName + " Pulse Options")
                .setMultiChoiceItems(R.array.pulseArray, checkedItems, new PulseChoiceListener(this))
                .setPositiveButton(R.string.ok, new PulseOkListener(this, position))
                .setNegativeButton(R.string.cancel, new PulseCancelListener(this));
        return builder.create();
    }
}
