package com.selnoria.tuinatabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

public class TongueOptionsDialog extends android.support.v4.app.DialogFragment
{

    /**
     * One 0/1 flag per option, kept in step with the checkboxes and sent back on Ok.
     */
    int[] selectedFlags;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String name = getArguments().getString("name");
        final int tongueID = getArguments().getInt("tongueID");
        boolean[] selected = getArguments().getBooleanArray("checkedItems");

        int arrayID = -1;

        // tongueID selects the option list: 0 color, 1 shape, 2 coat, 3 coat color, 4 root. Any
        // other ID leaves arrayID at -1.
        if (tongueID == 0)
        {
            // its tongue color
            arrayID = R.array.tongueColor;
        }
        else if (tongueID == 1)
        {
            // its tongue shape
            arrayID = R.array.tongueShape;
        }

        else if (tongueID == 2)
        {
            // its tongue coat
            arrayID = R.array.tongueCoat;
        }

        else if (tongueID == 3)
        {
            // its tongue coat color
            arrayID = R.array.tongueCoatColor;
        }

        else if (tongueID == 4)
        {
            // its tongue root
            arrayID = R.array.tongueRoot;
        }
        else
        {
            // SOMETHING BAD HAPPENED
            Log.e("Tuina", "SOMETHING WAS NOT RIGHT IN TONGUEDIALOG: arrayID not set");
        }

        // Flags are sized from the string array, so checkedItems must have at least that many
        // entries.
        int selectedSize = getResources().getStringArray(arrayID).length;
        selectedFlags = new int[selectedSize];
        for (int i = 0; i < selectedFlags.length; i++)
        {
            if (!selected[i])
            {
                selectedFlags[i] = 0;
            }
            else
            {
                selectedFlags[i] = 1;
            }
        }
        // Set the dialog title
        builder.setTitle(name + " Options")
        // Specify the list array, the items to be selected by
        // default,
        // and the listener through which to receive callbacks when items are
        // selected
        .setMultiChoiceItems(arrayID, selected, new TongueMultiChoiceListener(this))
        // Set the action buttons
        .setPositiveButton(R.string.ok, new TongueOkListener(this, arrayID, tongueID))
        .setNegativeButton(R.string.cancel, new CancelTongueListener(this));
        return builder.create();
    }

}
