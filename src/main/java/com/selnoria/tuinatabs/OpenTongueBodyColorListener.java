/*
 * Opens the tongue options dialog for body color, with the record's current body-color values as
 * the checked items.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

class OpenTongueBodyColorListener implements View.OnClickListener
{

    final RecordFragment fragment;

    OpenTongueBodyColorListener(RecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {

        TongueOptionsDialog options = new TongueOptionsDialog();
        Bundle args = new Bundle();
        args.putString("name", "Tongue Body Color");
        // tongueID 0 makes TongueOptionsDialog list R.array.tongueColor, which it also returns as
        // the request code. checkedItems needs at least one entry per option, because the dialog
        // reads one flag for each.
        args.putInt("tongueID", 0);
        args.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getBodyColor()));
        options.setArguments(args);
        options.setTargetFragment(fragment.fragment, 0);
        options.show(fragment.getActivity().getSupportFragmentManager(), "Tongue Body Color");

    }
}
