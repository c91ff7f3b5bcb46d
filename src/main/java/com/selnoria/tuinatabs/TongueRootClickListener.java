package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the tongue root options. The tongueID and request code 4 must match each other and pair
 * with getTongueRoot.
 */
class TongueRootClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    TongueRootClickListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        TongueOptionsDialog dialog = new TongueOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", "Tongue Root");
        bundle.putInt("tongueID", 4);
        bundle.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getTongueRoot()));
        dialog.setArguments(bundle);
        dialog.setTargetFragment(fragment.fragment, 4);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "Tongue Root");
    }
}
