/*
 * Opens the tapped record in the record pane. Unless the password has timed out, it loads the
 * record for the clicked list entry from the fragment's database. It then replaces whatever is in
 * record_container with a new RecordFragment that carries that record.
 */
package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class RecordListItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final RecordListFragment fragment;

    RecordListItemClickListener(RecordListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Log.d("Tuina", "PRESSING item #  " + position
                + " time to swap out the fragments");

        // When the password has timed out, the click does nothing here.
        if (!PasswordLock.isPasswordTimedOut(fragment.getActivity()))
        {
            RecordFragment recordFrag = new RecordFragment();
            Bundle recordArgs = new Bundle();

            System.out.println("kai" + RecordListFragment.recordList.get(position).toString());
            // The list entry's record id loads the full record from the database, and the new
            // fragment receives it as a parcelable.
            recordArgs.putParcelable("record",
                    fragment.database
                    .getRecord(RecordListFragment.recordList.get(position).getRecordId()));

            recordArgs.putInt("position", position);
            recordFrag.setArguments(recordArgs);
            // No back stack entry is added, so pressing back does not bring back the replaced
            // fragment.
            fragment.getFragmentManager().beginTransaction()
            .replace(R.id.record_container, recordFrag).commit();
        }
    }

}
