package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

/**
 * Pulse id 0 and request code 0 pair with getBloodHeart. The target fragment uses this id to decide
 * which array the result goes to.
 */
class BloodHeartClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    BloodHeartClickListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        PulseOptionsDialog dialog = new PulseOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", "Blood Heart");
        bundle.putInt("pulseID", 0);
        bundle.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getBloodHeart()));
        dialog.setArguments(bundle);
        dialog.setTargetFragment(fragment.fragment, 0);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "Blood Heart");
    }
}
