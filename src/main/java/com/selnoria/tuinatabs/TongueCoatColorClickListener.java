package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the tongue coat color options. The tongueID and request code 3 must match each other and
 * pair with getCoatColor.
 */
class TongueCoatColorClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    TongueCoatColorClickListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        TongueOptionsDialog dialog = new TongueOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", "Tongue Coat Color");
        bundle.putInt("tongueID", 3);
        bundle.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getCoatColor()));
        dialog.setArguments(bundle);
        dialog.setTargetFragment(fragment.fragment, 3);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "Tongue Coat Color");
    }
}
