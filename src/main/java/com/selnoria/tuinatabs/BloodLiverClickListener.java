package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

/**
 * Pulse id 1 and request code 1 pair with getBloodLiver. The target fragment uses this id to decide
 * which array the result goes to.
 */
class BloodLiverClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    BloodLiverClickListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        PulseOptionsDialog dialog = new PulseOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", "Blood Liver");
        bundle.putInt("pulseID", 1);
        bundle.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getBloodLiver()));
        dialog.setArguments(bundle);
        dialog.setTargetFragment(fragment.fragment, 1);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "Blood Liver");
    }
}
