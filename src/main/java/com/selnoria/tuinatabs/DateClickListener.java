/*
 * Opens a DatePickerFragment bound to the record fragment when the date view is clicked, using the
 * activity's framework fragment manager rather than the support one.
 */
package com.selnoria.tuinatabs;

import android.util.Log;
import android.view.View;

class DateClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    DateClickListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("Tuina", "We clicked the date item in case we want to change it");
        DatePickerFragment newFragment = new DatePickerFragment(fragment);
        newFragment.show(fragment.getActivity().getFragmentManager(), "Date");
    }
}
