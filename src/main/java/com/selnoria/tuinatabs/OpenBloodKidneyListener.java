/*
 * Opens the pulse options dialog for Blood Kidney, seeded with the record's current blood-kidney
 * values, which toBooleanArray turns into checked flags.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

class OpenBloodKidneyListener implements View.OnClickListener
{
    final RecordFragment fragment;

    OpenBloodKidneyListener(RecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        PulseOptionsDialog options = new PulseOptionsDialog();
        Bundle args = new Bundle();
        args.putString("name", "Blood Kidney");
        args.putInt("pulseID", 2);
        args.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getBloodKidney()));
        options.setArguments(args);
        // Request code 2 equals pulseID and lets the target's result handler tell this pulse apart
        // from Qi Lung 3, Qi Spleen 4 and Qi Kidney 5.
        options.setTargetFragment(fragment.fragment, 2);
        options.show(fragment.getActivity().getSupportFragmentManager(), "Blood Kidney");
    }
}
