/*
 * Mirrors each checkbox toggle in the tongue options dialog into selectedFlags at the tapped
 * item's index, 1 for checked and 0 for unchecked. The array is sized to the option list, so i
 * stays in range.
 */
package com.selnoria.tuinatabs;

import android.content.DialogInterface;
import android.util.Log;

class TongueMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final TongueOptionsDialog dialog;

    TongueMultiChoiceListener(TongueOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean b)
    {
        if (b)
        {
            Log.d("Tuina", "We checked an item:  " + i);
            dialog.selectedFlags[i] = 1;
        }
        else
        {
            Log.d("Tuina", "we unchecked an item:   " + i);
            dialog.selectedFlags[i] = 0;
        }
    }

}
