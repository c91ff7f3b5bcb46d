/*
 * Opens the tongue options dialog for body shape, with the record's current body-shape values as
 * the checked items.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.view.View;

class OpenTongueBodyShapeListener implements View.OnClickListener
{

    final RecordFragment fragment;

    OpenTongueBodyShapeListener(RecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {

        TongueOptionsDialog options = new TongueOptionsDialog();
        Bundle args = new Bundle();
        args.putString("name", "Tongue Body Shape");
        // tongueID 1 makes TongueOptionsDialog list R.array.tongueShape, which it also returns as
        // the request code. checkedItems needs at least one entry per option, because the dialog
        // reads one flag for each.
        args.putInt("tongueID", 1);
        args.putBooleanArray("checkedItems", fragment.record.toBooleanArray(fragment.record.getBodyShape()));
        options.setArguments(args);
        options.setTargetFragment(fragment.fragment, 1);
        options.show(fragment.getActivity().getSupportFragmentManager(), "Tongue Body Shape");
    }
}
