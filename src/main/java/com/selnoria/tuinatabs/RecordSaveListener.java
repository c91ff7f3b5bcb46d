/*
 * Saves the record form when its save button is clicked. Every text field is copied onto the
 * fragment's record and into its result intent, then the record is written to the database and the
 * in-memory lists of record dates are kept sorted. For an existing record (hasRecordContent), the
 * main fields are updated only when dirty and each pulse or tongue array only when its own flag is
 * set; its list entry is removed, put back at the same index and re-sorted. A new record is
 * inserted with addRecord and its row id added to the date lists. The activity is finished either
 * way.
 */
package com.selnoria.tuinatabs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;

class RecordSaveListener implements View.OnClickListener {
    /**
     * Supplies the form fields, the record being edited, the result intent, the per-array change
     * flags and the database helper; this listener keeps no state of its own.
     */
    final RecordFragment fragment;

    RecordSaveListener(RecordFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // fragment.position must be the index of this record in PatientDetailFragment.records, and
        // the entry is removed before any field is read.
        if (fragment.hasRecordContent) {
            PatientDetailFragment.records.remove((fragment.position)); //Remove the old item; it is added back and the list re-sorted below
        }
        // The date is taken as the text shown in dateView, not parsed, so whatever the date picker
        // wrote there is what gets stored and sorted.
        String date = fragment.dateView.getText().toString();
        Log.d("Tuina", date);
        // Each value goes both into the intent under its own key and onto the record; the database
        // calls below read only from the record.
        fragment.intent.putExtra("date", date);
        // The record lists are sorted on the date.
        fragment.record.setDate(date);

        // Fields are taken as typed, so an empty field is stored as an empty string.
        String primary = fragment.primaryComplaintField.getText().toString();
        fragment.intent.putExtra("primary", primary);
        fragment.record.setPrimaryComplaint(primary);
        String secondary = fragment.secondaryComplaintField.getText().toString();
        fragment.intent.putExtra("secondary", secondary);
        fragment.record.setSecondaryComplaint(secondary);
        String treatment = fragment.treatmentProgressionField.getText().toString();
        fragment.intent.putExtra("treatment", treatment);
        fragment.record.setTreatmentProgression(treatment);
        String vitality = fragment.vitalityField.getText().toString();
        fragment.intent.putExtra("vitality", vitality);
        fragment.record.setVitality(vitality);
        String face = fragment.faceField.getText().toString();
        fragment.intent.putExtra("face", face);
        fragment.record.setFace(face);
        String gait = fragment.gaitField.getText().toString();
        fragment.intent.putExtra("gait", gait);
        fragment.record.setGait(gait);
        String posture = fragment.postureField.getText().toString();
        fragment.intent.putExtra("posture", posture);
        fragment.record.setPosture(posture);
        String alignment = fragment.alignmentField.getText().toString();
        fragment.intent.putExtra("alignment", alignment);
        fragment.record.setAlignment(alignment);
        String motion = fragment.motionField.getText().toString();
        fragment.intent.putExtra("motion", motion);
        fragment.record.setRangeOfMotion(motion);
        String tongue = fragment.tongueField.getText().toString();
        fragment.intent.putExtra("tongue", tongue);
        fragment.record.setTongue(tongue);
        String pulse = fragment.pulseField.getText().toString();
        fragment.intent.putExtra("pulse", pulse);
        fragment.record.setPulse(pulse);
        String comments = fragment.otherCommentField.getText().toString();
        fragment.intent.putExtra("comments", comments);
        fragment.record.setComments(comments);

        String technique = fragment.techniqueField.getText().toString();
        fragment.intent.putExtra("technique", technique);
        fragment.record.setTechniques(technique);
        String result = fragment.resultField.getText().toString();
        fragment.intent.putExtra("result", result);
        fragment.record.setResults(result);
        String next = fragment.nextTreatmentField.getText().toString();
        fragment.intent.putExtra("next", next);
        fragment.record.setNextTreatment(next);

        // The pulse and tongue arrays are not read from views; they are already held on the record
        // and are copied into the intent unchanged.
        fragment.intent.putExtra("bloodHeart", fragment.record.getBloodHeart());
        fragment.intent.putExtra("bloodLiver", fragment.record.getBloodLiver());
        fragment.intent.putExtra("bloodKidney", fragment.record.getBloodKidney());
        fragment.intent.putExtra("qiLung", fragment.record.getQiLung());
        fragment.intent.putExtra("qiSpleen", fragment.record.getQiSpleen());
        fragment.intent.putExtra("qiKidney", fragment.record.getQiKidney());
        fragment.intent.putExtra("tongueBodyColor", fragment.record.getBodyColor());
        fragment.intent.putExtra("tongueBodyShape", fragment.record.getBodyShape());
        fragment.intent.putExtra("tongueCoat", fragment.record.getCoat());
        fragment.intent.putExtra("tongueCoatColor", fragment.record.getCoatColor());
        fragment.intent.putExtra("tongueRoot", fragment.record.getTongueRoot());

        if (fragment.hasRecordContent) { //Existing record: update it in the database
            if (fragment.dirty) { //Only take the hit when updating the database if we have changes
                fragment.databaseHelper.updateRecord(fragment.record.getId(), fragment.record.getPatientId(), fragment.record.getDate(), fragment.record.getPrimaryComplaint(), fragment.record.getSecondaryComplaint(), fragment.record.getTreatmentProgression(), fragment.record.getVitality(), fragment.record.getFace(), fragment.record.getGait(), fragment.record.getPosture(), fragment.record.getAlignment(), fragment.record.getRangeOfMotion(), fragment.record.getTongue(), fragment.record.getPulse(), fragment.record.getComments(), fragment.record.getTechniques(), fragment.record.getResults(), fragment.record.getNextTreatment());
            }
            // Each pulse and tongue array has its own changed flag and update call, so an edit to
            // one array rewrites only that array, whether or not dirty is set.
            if (fragment.bloodHeartChanged) {
                fragment.databaseHelper.updateBloodHeart(fragment.record.getId(), fragment.record.getBloodHeart());
            }
            if (fragment.bloodLiverChanged) {
                fragment.databaseHelper.updateBloodLiver(fragment.record.getId(), fragment.record.getBloodLiver());
            }
            if (fragment.bloodKidneyChanged) {
                fragment.databaseHelper.updateBloodKidney(fragment.record.getId(), fragment.record.getBloodKidney());
            }
            if (fragment.qiLungChanged) {
                fragment.databaseHelper.updateQiLung(fragment.record.getId(), fragment.record.getQiLung());
            }
            if (fragment.qiSpleenChanged) {
                fragment.databaseHelper.updateQiSpleen(fragment.record.getId(), fragment.record.getQiSpleen());
            }
            if (fragment.qiKidneyChanged) {
                fragment.databaseHelper.updateQiKidney(fragment.record.getId(), fragment.record.getQiKidney());
            }
            if (fragment.tongueBodyColorChanged) {
                fragment.databaseHelper.updateTongueBodyColor(fragment.record.getId(), fragment.record.getBodyColor());
            }
            if (fragment.tongueBodyShapeChanged) {
                fragment.databaseHelper.updateTongueShape(fragment.record.getId(), fragment.record.getBodyShape());
            }
            if (fragment.tongueCoatChanged) {
                fragment.databaseHelper.updateTongueCoat(fragment.record.getId(), fragment.record.getCoat());
            }
            if (fragment.tongueCoatColorChanged) {
                fragment.databaseHelper.updateTongueCoatColor(fragment.record.getId(), fragment.record.getCoatColor());
            }
            if (fragment.tongueRootChanged) {
                fragment.databaseHelper.updateTongueRoot(fragment.record.getId(), fragment.record.getTongueRoot());
            }

            Log.d("Tuina", "Updated the new record");
            // The toast is shown before the lists change below, whichever of the update calls
            // above actually ran.
            Toast toast = Toast.makeText(fragment.getActivity().getBaseContext(), "Record Updated", Toast.LENGTH_SHORT);
            toast.show();

            PatientDetailFragment.records.add(fragment.position, new RecordDate(fragment.record.getId(), fragment.record.getDate()));//Add this item back at whatever position it was previously in
            Collections.sort(PatientDetailFragment.records, new RecordDate(-1, "")); //We have to re-sort this list in case we changed the date, which would affect its location.
            // The adapter is notified only after the list is back in date order.
            PatientDetailFragment.recordAdapter.notifyDataSetChanged();
        }

        else { //Save as a new record as we didn't find one already
            // addRecord returns a long. The cast assumes the new row id fits in an int, and rid
            // becomes the entry's id in every list below.
            int rid = (int)PatientListActivity.database.addRecord(fragment.patientId, fragment.record.getDate(), fragment.record.getPrimaryComplaint(), fragment.record.getSecondaryComplaint(), fragment.record.getTreatmentProgression(), fragment.record.getVitality(), fragment.record.getFace(), fragment.record.getGait(), fragment.record.getPosture(), fragment.record.getAlignment(), fragment.record.getRangeOfMotion(), fragment.record.getTongue(), fragment.record.getPulse(), fragment.record.getComments(), fragment.record.getTechniques(), fragment.record.getResults(), fragment.record.getNextTreatment(), fragment.record.getBloodHeart(), fragment.record.getBloodLiver(), fragment.record.getBloodKidney(), fragment.record.getQiLung(), fragment.record.getQiSpleen(), fragment.record.getQiKidney(), fragment.record.getBodyColor(), fragment.record.getBodyShape(), fragment.record.getCoat(), fragment.record.getCoatColor(), fragment.record.getTongueRoot());
            Log.d("Tuina", "Saved the new record");
            Toast toast = Toast.makeText(fragment.getActivity().getBaseContext(), "Record Saved", Toast.LENGTH_SHORT);
            toast.show();

            // Appended at the end first, then moved into date order by the sort below.
            PatientDetailFragment.records.add(new RecordDate(rid, fragment.record.getDate()));
            Collections.sort(PatientDetailFragment.records, new RecordDate(-1, "")); //Keep the list sorted by date
            // Notifies only the detail adapter; the record list fragment's adapter is handled
            // separately below.
            PatientDetailFragment.recordAdapter.notifyDataSetChanged();

            // Both static fields stay null until a RecordListFragment sets them; when either is
            // missing, only the detail list gets the new entry.
            if (RecordListFragment.recordList!=null && RecordListFragment.adapter!=null) {
                Log.d("Tuina", "Returning the result to the calling recordfragment");
                // Uses the same row id and date as the entry added to
                // PatientDetailFragment.records, so both lists refer to the same database row.
                RecordListFragment.recordList.add(new RecordDate(rid, fragment.record.getDate()));
                // A RecordDate built only to act as the comparator, the same as for the detail
                // list.
                Collections.sort(RecordListFragment.recordList, new RecordDate(-1, ""));
                RecordListFragment.adapter.notifyDataSetChanged();

                // Only the new-record path removes the record fragment; commit schedules the
                // removal rather than running it at once.
                fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment.fragment).commit();
            }
        }
        // Reached after both the update and the insert path, so the screen closes after every
        // save.
        fragment.getActivity().finish(); //Return to calling activity
    }
}
