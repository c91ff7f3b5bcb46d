/*
 * Opens the pulse options dialog for Qi Lung, seeded with the record's current qi-lung values,
 * which toBooleanArray turns into checked flags.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

class OpenQiLungListener implements View.OnClickListener
{
    final RecordFragment fragment;

    OpenQiLungListener(RecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        PulseOptionsDialog options = new PulseOptionsDialog();
        Bundle args = new Bundle();
        args.putString("name", "Qi Lung");
        args.putInt("pulseID", 3);
        args.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getQiLung()));
        options.setArguments(args);
        // Request code 3 equals pulseID and marks this result apart from Blood Kidney 2, Qi Spleen
        // 4 and Qi Kidney 5.
        options.setTargetFragment(fragment.fragment, 3);
        options.show(fragment.getActivity().getSupportFragmentManager(), "Qi Lung");
    }
}
