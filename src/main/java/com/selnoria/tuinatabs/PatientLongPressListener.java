package com.selnoria.tuinatabs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * On a long press, highlights the row and opens EditDeleteDialog with that patient's name and id.
 */
class PatientLongPressListener implements AdapterView.OnItemLongClickListener {
    final PatientListFragment fragment;

    PatientLongPressListener(PatientListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("Tuina", "WE ARE LONG PRESSING item #  "+position+"    "+id);
        fragment.setActivatedPosition(position);//Let's activate the position so the item will be highlighted
        EditDeleteDialog dialog = new EditDeleteDialog();

        Bundle bundle = new Bundle();
        // position indexes PatientList.patients directly, so the list view must show that list in
        // the same order.
        fragment.longPressedName=PatientList.patients.get(position).getName();
        bundle.putString("name", fragment.longPressedName); //Get name of patient where long-press occurred
        bundle.putInt("id", PatientList.patients.get(position).getId()); //Get id of patient where long-press occurred
        dialog.setArguments(bundle);
        dialog.show(fragment.getActivity().getFragmentManager(), "Patient");

        // Returning true consumes the event, so no ordinary item click fires as well.
        return true;
    }
}
