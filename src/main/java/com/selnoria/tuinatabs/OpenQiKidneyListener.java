/*
 * Opens the pulse options dialog for Qi Kidney, seeded with the record's current qi-kidney values,
 * which toBooleanArray turns into checked flags.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

class OpenQiKidneyListener implements View.OnClickListener
{
    final RecordFragment fragment;

    OpenQiKidneyListener(RecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        PulseOptionsDialog options = new PulseOptionsDialog();
        Bundle args = new Bundle();
        args.putString("name", "Qi Kidney");
        args.putInt("pulseID", 5);
        args.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getQiKidney()));
        options.setArguments(args);
        // Request code 5 equals pulseID and marks this result apart from Blood Kidney 2, Qi Lung 3
        // and Qi Spleen 4.
        options.setTargetFragment(fragment.fragment, 5);
        options.show(fragment.getActivity().getSupportFragmentManager(), "Qi Kidney");
    }
}
