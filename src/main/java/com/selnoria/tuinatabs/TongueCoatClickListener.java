package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the tongue coat options. The tongueID and request code 2 must match each other and pair
 * with getCoat.
 */
class TongueCoatClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    TongueCoatClickListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        TongueOptionsDialog dialog = new TongueOptionsDialog();

        Bundle bundle = new Bundle();
        bundle.putString("name", "Tongue Coat");
        bundle.putInt("tongueID", 2);
        bundle.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getCoat()));
        dialog.setArguments(bundle);
        dialog.setTargetFragment(fragment.fragment, 2);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "Tongue Coat");

    }
}
