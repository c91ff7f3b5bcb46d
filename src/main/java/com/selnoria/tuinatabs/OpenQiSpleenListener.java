/*
 * Opens the pulse options dialog for Qi Spleen, seeded with the record's current qi-spleen values,
 * which toBooleanArray turns into checked flags.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

class OpenQiSpleenListener implements View.OnClickListener
{
    final RecordFragment fragment;

    OpenQiSpleenListener(RecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        PulseOptionsDialog options = new PulseOptionsDialog();
        Bundle args = new Bundle();
        args.putString("name", "Qi Spleen");
        args.putInt("pulseID", 4);
        args.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getQiSpleen()));
        options.setArguments(args);
        // Request code 4 equals pulseID and marks this result apart from Blood Kidney 2, Qi Lung 3
        // and Qi Kidney 5.
        options.setTargetFragment(fragment.fragment, 4);
        options.show(fragment.getActivity().getSupportFragmentManager(), "Qi Spleen");
    }
}
