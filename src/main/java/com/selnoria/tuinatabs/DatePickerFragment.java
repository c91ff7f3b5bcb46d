/*
 * Lets the user pick a date for a RecordFragment, starting from that fragment's year, month and
 * day, and writes the choice into its date text.
 */
package com.selnoria.tuinatabs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

public class DatePickerFragment extends DialogFragment implements
DatePickerDialog.OnDateSetListener
{

    final RecordFragment fragment;

    DatePickerFragment(RecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start the picker at the record's date
        return new DatePickerDialog(getActivity(), this, fragment.year,
                fragment.month, fragment.day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // Picker months run 0 to 11, so month 0 shows as 1; this unpadded M/D/Y form is the three
        // slash-separated integers that RecordDate.compareDates parses.
        fragment.dateView.setText(month + 1 + "/" + day + "/" + year);
        fragment.dirty = true;
    }
}
