package com.selnoria.tuinatabs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;

/**
 * Saves the record form. Each field is copied into both the result intent and the record, then
 * written to the database. The record lists are updated and the activity finishes.
 */
class RecordSaveListener implements View.OnClickListener {
    final RecordFragment fragment;

    RecordSaveListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // fragment.position must be this record's current index in records. The same index is used
        // to put the record back after the update.
        if (fragment.hasRecordContent) {
            PatientDetailFragment.records.remove((fragment.position)); //Remove the old item; it is added back and the list re-sorted below
        }
        String date = fragment.dateView.getText().toString();
        Log.d("Tuina", date);
        fragment.intent.putExtra("date", date);
        // The date becomes the record code, and the record lists are sorted on this value.
        fragment.record.setCode(date);

        String primary = fragment.primaryComplaintField.getText().toString();
        fragment.intent.putExtra("primary", primary);
        fragment.record.setTitle(primary);
        String secondary = fragment.secondaryComplaintField.getText().toString();
        fragment.intent.putExtra("secondary", secondary);
        fragment.record.setSubtitle(secondary);
        String treatment = fragment.treatmentProgressionField.getText().toString();
        fragment.intent.putExtra("treatment", treatment);
        fragment.record.setDetail(treatment);
        String vitality = fragment.vitalityField.getText().toString();
        fragment.intent.putExtra("vitality", vitality);
        fragment.record.setExtra(vitality);
        String face = fragment.faceField.getText().toString();
        fragment.intent.putExtra("face", face);
        fragment.record.setCategory(face);
        String gait = fragment.gaitField.getText().toString();
        fragment.intent.putExtra("gait", gait);
        fragment.record.setLabel(gait);
        String posture = fragment.postureField.getText().toString();
        fragment.intent.putExtra("posture", posture);
        fragment.record.setType(posture);
        String alignment = fragment.alignmentField.getText().toString();
        fragment.intent.putExtra("alignment", alignment);
        fragment.record.setStatus(alignment);
        String motion = fragment.motionField.getText().toString();
        fragment.intent.putExtra("motion", motion);
        fragment.record.setSource(motion);
        String tongue = fragment.tongueField.getText().toString();
        fragment.intent.putExtra("tongue", tongue);
        fragment.record.setTarget(tongue);
        String pulse = fragment.pulseField.getText().toString();
        fragment.intent.putExtra("pulse", pulse);
        fragment.record.setOwner(pulse);
        String comments = fragment.otherCommentField.getText().toString();
        fragment.intent.putExtra("comments", comments);
        fragment.record.setRemark(comments);

        String technique = fragment.techniqueField.getText().toString();
        fragment.intent.putExtra("technique", technique);
        fragment.record.setTag(technique);
        String result = fragment.resultField.getText().toString();
        fragment.intent.putExtra("result", result);
        fragment.record.setAlias(result);
        String next = fragment.nextTreatmentField.getText().toString();
        fragment.intent.putExtra("next", next);
        fragment.record.setSummary(next);

        // All eleven pulse and tongue arrays go into the intent whole, whether or not they
        // changed.
        fragment.intent.putExtra("bloodHeart", fragment.record.getValuesA());
        fragment.intent.putExtra("bloodLiver", fragment.record.getValuesB());
        fragment.intent.putExtra("bloodKidney", fragment.record.getValuesC());
        fragment.intent.putExtra("qiLung", fragment.record.getValuesD());
        fragment.intent.putExtra("qiSpleen", fragment.record.getValuesE());
        fragment.intent.putExtra("qiKidney", fragment.record.getValuesF());
        fragment.intent.putExtra("tongueBodyColor", fragment.record.getValuesG());
        fragment.intent.putExtra("tongueBodyShape", fragment.record.getValuesH());
        fragment.intent.putExtra("tongueCoat", fragment.record.getValuesI());
        fragment.intent.putExtra("tongueCoatColor", fragment.record.getValuesJ());
        fragment.intent.putExtra("tongueRoot", fragment.record.getValuesK());

        if (fragment.hasRecordContent) { //Existing record: update it in the database
            if (fragment.dirty) { //Only take the hit when updating the database if we have changes
                fragment.databaseHelper.updateRecord(fragment.record.getRank(), fragment.record.getCount(), fragment.record.getCode(), fragment.record.getTitle(), fragment.record.getSubtitle(), fragment.record.getDetail(), fragment.record.getExtra(), fragment.record.getCategory(), fragment.record.getLabel(), fragment.record.getType(), fragment.record.getStatus(), fragment.record.getSource(), fragment.record.getTarget(), fragment.record.getOwner(), fragment.record.getRemark(), fragment.record.getTag(), fragment.record.getAlias(), fragment.record.getSummary());
            }
            // Each pulse or tongue array is written only when its own flag is set, whatever the
            // value of dirty. A change only to these arrays therefore skips updateRecord.
            if (fragment.bloodHeartChanged) {
                fragment.databaseHelper.updateBloodHeart(fragment.record.getRank(), fragment.record.getValuesA());
            }
            if (fragment.bloodLiverChanged) {
                fragment.databaseHelper.updateBloodLiver(fragment.record.getRank(), fragment.record.getValuesB());
            }
            if (fragment.bloodKidneyChanged) {
                fragment.databaseHelper.updateBloodKidney(fragment.record.getRank(), fragment.record.getValuesC());
            }
            if (fragment.qiLungChanged) {
                fragment.databaseHelper.updateQiLung(fragment.record.getRank(), fragment.record.getValuesD());
            }
            if (fragment.qiSpleenChanged) {
                fragment.databaseHelper.updateQiSpleen(fragment.record.getRank(), fragment.record.getValuesE());
            }
            if (fragment.qiKidneyChanged) {
                fragment.databaseHelper.updateQiKidney(fragment.record.getRank(), fragment.record.getValuesF());
            }
            if (fragment.tongueBodyColorChanged) {
                fragment.databaseHelper.updateTongueBodyColor(fragment.record.getRank(), fragment.record.getValuesG());
            }
            if (fragment.tongueBodyShapeChanged) {
                fragment.databaseHelper.updateTongueShape(fragment.record.getRank(), fragment.record.getValuesH());
            }
            if (fragment.tongueCoatChanged) {
                fragment.databaseHelper.updateTongueCoat(fragment.record.getRank(), fragment.record.getValuesI());
            }
            if (fragment.tongueCoatColorChanged) {
                fragment.databaseHelper.updateTongueCoatColor(fragment.record.getRank(), fragment.record.getValuesJ());
            }
            if (fragment.tongueRootChanged) {
                fragment.databaseHelper.updateTongueRoot(fragment.record.getRank(), fragment.record.getValuesK());
            }

            Log.d("Tuina", "Updated the new record");
            Toast toast = Toast.makeText(fragment.getActivity().getBaseContext(), "Record Updated", Toast.LENGTH_SHORT);
            toast.show();

            PatientDetailFragment.records.add(fragment.position, new BackupNameComparator(fragment.record.getRank(), fragment.record.getCode()));//Add this item back at whatever position it was previously in
            Collections.sort(PatientDetailFragment.records, new BackupNameComparator(-1, "")); //We have to re-sort this list in case we changed the date, which would affect its location.
            PatientDetailFragment.recordAdapter.notifyDataSetChanged();
        }

        else { //Save as a new record as we didn't find one already
            // addRecord returns a long. The cast assumes the new row id fits in an int, and rid
            // becomes the entry's id in every list below.
            int rid = (int)PatientListActivity.database.addRecord(fragment.patientId, fragment.record.getCode(), fragment.record.getTitle(), fragment.record.getSubtitle(), fragment.record.getDetail(), fragment.record.getExtra(), fragment.record.getCategory(), fragment.record.getLabel(), fragment.record.getType(), fragment.record.getStatus(), fragment.record.getSource(), fragment.record.getTarget(), fragment.record.getOwner(), fragment.record.getRemark(), fragment.record.getTag(), fragment.record.getAlias(), fragment.record.getSummary(), fragment.record.getValuesA(), fragment.record.getValuesB(), fragment.record.getValuesC(), fragment.record.getValuesD(), fragment.record.getValuesE(), fragment.record.getValuesF(), fragment.record.getValuesG(), fragment.record.getValuesH(), fragment.record.getValuesI(), fragment.record.getValuesJ(), fragment.record.getValuesK());
            Log.d("Tuina", "Saved the new record");
            Toast toast = Toast.makeText(fragment.getActivity().getBaseContext(), "Record Saved", Toast.LENGTH_SHORT);
            toast.show();

            PatientDetailFragment.records.add(new BackupNameComparator(rid, fragment.record.getCode()));
            Collections.sort(PatientDetailFragment.records, new BackupNameComparator(-1, "")); //Keep the list sorted by date
            PatientDetailFragment.recordAdapter.notifyDataSetChanged();

            // RecordListFragment's static list is updated only when both it and its adapter exist;
            // otherwise only the detail list gets the new record.
            if (RecordListFragment.recordList!=null && RecordListFragment.adapter!=null) {
                Log.d("Tuina", "Returning the result to the calling recordfragment");
                RecordListFragment.recordList.add(new BackupNameComparator(rid, fragment.record.getCode()));
                Collections.sort(RecordListFragment.recordList, new BackupNameComparator(-1, ""));
                RecordListFragment.adapter.notifyDataSetChanged();

                fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment.fragment).commit();
            }
        }
        // Runs on both paths, after the lists are updated.
        fragment.getActivity().finish(); //Return to calling activity
    }
}
