/*
 * Shows one treatment record for a patient, either read-only for a stored record or editable for a
 * new one. onViewCreated finds the views, takes the patient, position and record from the
 * activity's intent extras or from the fragment arguments, builds a blank Record sized to the
 * label arrays when none is given, and fills the views. Tapping a pulse or tongue box opens a
 * picker through the bound click listeners. The picker's answer comes back in onActivityResult,
 * which hands the int selection array to setPulseValue or setTongueValue to store it in record and
 * show it as text. The edit menu item unlocks the fields, binds those listeners and starts dirty
 * tracking.
 */
package com.selnoria.tuinatabs;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

public class RecordFragment extends Fragment{

	private TextView nameView;
	TextView dateView;
	/**
	 * Each box shows the comma-joined labels of one selection array of record and opens its picker
	 * once bindClickListeners has run.
	 */
	private TextView bloodHeartContent, bloodLiverContent, bloodKidneyContent, qiLungContent, qiSpleenContent, qiKidneyContent;
	private TextView tongueBodyColorContent, tongueBodyShapeContent, tongueCoatContent, tongueCoatColorContent, tongueRootContent;
	EditText primaryComplaintField, secondaryComplaintField, treatmentProgressionField, vitalityField;
	EditText faceField, gaitField, postureField, alignmentField, motionField, tongueField, pulseField, otherCommentField, techniqueField, resultField, nextTreatmentField;
	
	Record record;
	private Patient patient;
	Fragment fragment;
	/**
	 * Each flag is set by setTongueValue when its tongue part gets a new selection.
	 */
	boolean tongueBodyColorChanged = false, tongueBodyShapeChanged = false, tongueCoatChanged = false, tongueCoatColorChanged = false, tongueRootChanged = false;
	/**
	 * Set by setPulseValue for requestCodes 0, 1 and 2.
	 */
	boolean bloodHeartChanged = false, bloodLiverChanged = false, bloodKidneyChanged = false;
	/**
	 * Set by setPulseValue for requestCodes 3, 4 and 5.
	 */
	boolean qiLungChanged = false, qiSpleenChanged = false, qiKidneyChanged = false;
	/**
	 * Turned on by fieldWatcher at the first edit of any watched text field.
	 */
	boolean dirty = false;

	/**
	 * One watcher is shared by all fifteen text fields; only afterTextChanged acts, and only to
	 * set dirty.
	 */
	TextWatcher fieldWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			if(!dirty)
				dirty = true;		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	};

	private String recordName = "";
	/**
	 * Both stay -1 until onViewCreated reads them; patientId is set only from the activity's
	 * intent, never from the arguments.
	 */
	int patientId = -1;
	int position = -1;
	/**
	 * The date parts are read once, when the fragment object is built, and form the default date
	 * shown for a new record.
	 */
	private final Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH);
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	boolean hasRecordContent = false;
	private Button saveButton;
	Intent intent = new Intent();
	PatientDatabaseHelper databaseHelper;
	
	/**
	 * Joins the labels of string array arrayId whose slot in listValues is 1, separated by a comma
	 * and a space. For listValues {1,0,1} over labels {A,B,C} the loop builds "A, C, " and the
	 * trim drops the last two characters to give "A, C". With no 1s the result is empty.
	 * listValues must be no longer than the label array.
	 */
	private String getSelectedNames(int[] listValues, int arrayId) {
		String content = "";
		String[] options = getResources().getStringArray(arrayId);
		for(int i = 0; i < listValues.length; i++) {
			if(listValues[i] == 1) {
				content += options[i] + ", ";
			}
		}
		// The trim runs only when something was added, so an empty selection never calls substring
		// with a negative end.
		content = content.length() > 0 ? content.substring(0, content.length() -2) : content;
		return content;
	}
	/**
	 * Wires the date, each pulse and tongue box and the save button to a listener holding this
	 * fragment. For a new record this runs at once; for a stored record it runs only after the
	 * edit menu item.
	 */
	private void bindClickListeners() {
		dateView.setOnClickListener(new DateClickListener(this));
		bloodHeartContent.setOnClickListener(new BloodHeartClickListener(this));
		bloodLiverContent.setOnClickListener(new BloodLiverClickListener(this));
		bloodKidneyContent.setOnClickListener(new OpenBloodKidneyListener(this));
		qiLungContent.setOnClickListener(new OpenQiLungListener(this));
		qiSpleenContent.setOnClickListener(new OpenQiSpleenListener(this));
		qiKidneyContent.setOnClickListener(new OpenQiKidneyListener(this));
		tongueBodyColorContent.setOnClickListener(new OpenTongueBodyColorListener(this));
		tongueBodyShapeContent.setOnClickListener(new OpenTongueBodyShapeListener(this));
		tongueCoatContent.setOnClickListener(new TongueCoatClickListener(this));
		tongueCoatColorContent.setOnClickListener(new TongueCoatColorClickListener(this));
		tongueRootContent.setOnClickListener(new TongueRootClickListener(this));
		saveButton.setOnClickListener(new RecordSaveListener(this));
	}
	/**
	 * Same joining as getSelectedNames, fixed to the pulse label array that all six pulse
	 * positions share.
	 */
	private String getSelectedPulseNames(int[] listValues) {
		String content = "";
		String[] options = getResources().getStringArray(R.array.pulseArray);
		for(int i = 0; i < listValues.length; i++) {
			if(listValues[i] == 1) {
				content += options[i] + ", ";
			}
		}
		content = content.length() > 0 ? content.substring(0, content.length() -2) : content;
		return content;
	}
	/**
	 * Stores a pulse selection in record, shows its labels and marks that position changed.
	 * requestCode picks the position: 0 blood heart, 1 blood liver, 2 blood kidney, 3 qi lung, 4
	 * qi spleen, 5 qi kidney. Any other code is only logged, and record is left as it was.
	 */
	public void setPulseValue(int[] valueArray, int requestCode) {

		String content = getSelectedPulseNames(valueArray);
		if(requestCode == 0) {
			record.setBloodHeart(valueArray);
			bloodHeartContent.setText(content);
			bloodHeartChanged = true;
		} else if (requestCode == 1) {
			record.setBloodLiver(valueArray);
			bloodLiverContent.setText(content);
			bloodLiverChanged = true;
		} else if (requestCode == 2) {
			record.setBloodKidney(valueArray);
			bloodKidneyContent.setText(content);
			bloodKidneyChanged = true;
		} else if (requestCode == 3) {
			record.setQiLung(valueArray);
			qiLungContent.setText(content);
			qiLungChanged = true;
		} else if (requestCode == 4) {
			record.setQiSpleen(valueArray);
			qiSpleenContent.setText(content);
			qiSpleenChanged = true;
		} else if (requestCode == 5) {
			record.setQiKidney(valueArray);
			qiKidneyContent.setText(content);
			qiKidneyChanged = true;
		} else {
			Log.e("Tuina", "Something terrible has gone wrong in onDialogPositiveClick for Pulse Dialog");
		}

	}
	/**
	 * Works like setPulseValue for the five tongue parts: 0 body color, 1 body shape, 2 coat, 3
	 * coat color, 4 root. arrayID, passed back by the picker, names the label array used for the
	 * text.
	 */
	public void setTongueValue(int[] valueArray, int requestCode, int arrayID) {

		String content = getSelectedNames(valueArray, arrayID);
		Log.d("Tuina", "We have successfully called our fragment callbacks");
		if(requestCode == 0) {
			record.setBodyColor(valueArray);
			tongueBodyColorContent.setText(content);
			tongueBodyColorChanged = true;
		} else if (requestCode == 1) {
			record.setBodyShape(valueArray);
			tongueBodyShapeContent.setText(content);
			tongueBodyShapeChanged = true;
		} else if (requestCode == 2) {
			record.setCoat(valueArray);
			tongueCoatContent.setText(content);
			tongueCoatChanged = true;
		} else if (requestCode == 3) {
			record.setCoatColor(valueArray);
			tongueCoatColorContent.setText(content);
			tongueCoatColorChanged = true;
		} else if (requestCode == 4) {
			record.setTongueRoot(valueArray);
			tongueRootContent.setText(content);
			tongueRootChanged = true;
		} else {
			Log.e("Tuina", "Something terrible has gone wrong in onDialogPositiveClick for Tongue Dialog");
		}

	}

	/**
	 * Routes a picker's answer. resultCode 1 means a tongue selection carrying valueArray and
	 * arrayID extras, and resultCode 0 means a pulse selection carrying valueArray. The
	 * requestCode given when the picker was started is passed on unchanged to pick the field. A
	 * result without extras or without the expected keys changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("Tuina", "We are back in the fragment with an intent");
		Log.d("Tuina", "Parse the intent and then call the on click dialog with appropriate info");
		
		if(data != null && data.getExtras() != null) {
			if(resultCode == 1) {
				if(data.getExtras().containsKey("valueArray") && data.getExtras().containsKey("arrayID")) {
					setTongueValue(data.getExtras().getIntArray("valueArray"),requestCode, data.getExtras().getInt("arrayID"));
				}
			}
			else if(resultCode == 0) {
				if(data.getExtras().containsKey("valueArray")) {
					setPulseValue(data.getExtras().getIntArray("valueArray"), requestCode);
				}
			}
		}
		if(requestCode == 2) {
			Log.d("Tuina", "RESULT IS BLAH");
		}

	}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("Tuina", "RecordFragment onCreate");

		fragment = this;
		// The helper is built with the host activity as context, which is available here because
		// onCreate follows attachment.
		this.databaseHelper = new PatientDatabaseHelper(this.getActivity());
	}
	/**
	 * The new-record item is always added and the edit item only when hasRecordContent is set.
	 * That flag is decided in onViewCreated before setHasOptionsMenu(true) is called.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d("Tuina", "HasRecordContent: " + this.hasRecordContent);
		inflater.inflate(R.menu.new_record_menu, menu);
		if(hasRecordContent)
			inflater.inflate(R.menu.edit_menu, menu);
	}
	/**
	 * Only inflates the layout; every view lookup and all filling happen in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.activity_record, container, false);
		Log.d("Tuina", "Switching to the RecordFragment");

		Log.d("Tuina", "RecordFragment onCreateView");
		return view;
	}

	/**
	 * Edit unlocks the fields, binds the picker listeners and starts dirty tracking. New record
	 * opens NewRecordActivity with request code 1, passing the patient when one is known. Any
	 * other item goes to the default handling, whose answer is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.edit_record_menu:
			Log.d("Tuina", "Enabling the editability of the Record");
			setFieldsEnabled(true);
			bindClickListeners();
			// Watchers are added only here, so the text onViewCreated writes while filling a
			// stored record does not mark it dirty.
			addTextWatchers();
			break;
		case R.id.new_record_menu:
			Log.d("Tuina", "Starting the activity for a new record");
			Intent intent = new Intent(getActivity(), NewRecordActivity.class);
			if(this.patient != null)
				intent.putExtra("patient", patient);
			startActivityForResult(intent, 1);		
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	private void addTextWatchers() {
		primaryComplaintField.addTextChangedListener(fieldWatcher);
		secondaryComplaintField.addTextChangedListener(fieldWatcher);
		treatmentProgressionField.addTextChangedListener(fieldWatcher);
		vitalityField.addTextChangedListener(fieldWatcher);
		faceField.addTextChangedListener(fieldWatcher);
		gaitField.addTextChangedListener(fieldWatcher);
		postureField.addTextChangedListener(fieldWatcher);
		alignmentField.addTextChangedListener(fieldWatcher);
		motionField.addTextChangedListener(fieldWatcher);
		tongueField.addTextChangedListener(fieldWatcher);
		pulseField.addTextChangedListener(fieldWatcher);
		otherCommentField.addTextChangedListener(fieldWatcher);
		techniqueField.addTextChangedListener(fieldWatcher);
		resultField.addTextChangedListener(fieldWatcher);
		nextTreatmentField.addTextChangedListener(fieldWatcher);

	}
	/**
	 * Switches all fifteen text fields and the save button together. The pulse, tongue and date
	 * boxes are not touched here and react only once their listeners are bound.
	 */
	private void setFieldsEnabled(boolean isEnabled) {
		primaryComplaintField.setEnabled(isEnabled);
		secondaryComplaintField.setEnabled(isEnabled);
		treatmentProgressionField.setEnabled(isEnabled);
		vitalityField.setEnabled(isEnabled);
		faceField.setEnabled(isEnabled);
		gaitField.setEnabled(isEnabled);
		postureField.setEnabled(isEnabled);
		alignmentField.setEnabled(isEnabled);
		motionField.setEnabled(isEnabled);
		tongueField.setEnabled(isEnabled);
		pulseField.setEnabled(isEnabled);
		otherCommentField.setEnabled(isEnabled);
		techniqueField.setEnabled(isEnabled);
		resultField.setEnabled(isEnabled);
		nextTreatmentField.setEnabled(isEnabled);
		saveButton.setEnabled(isEnabled);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Log.d("Tuina", "RecordFragment onViewCreated");
		// Reset each time the view is made, so a re-created view decides afresh from the intent
		// and the arguments.
		hasRecordContent = false;

		nameView = (TextView)view.findViewById(R.id.record_name);
		primaryComplaintField = (EditText)view.findViewById(R.id.primary_complaint_field);
		secondaryComplaintField = (EditText)view.findViewById(R.id.secondary_complaint_field);
		treatmentProgressionField = (EditText)view.findViewById(R.id.treatment_progression_field);
		vitalityField = (EditText)view.findViewById(R.id.vitality_field);
		faceField = (EditText)view.findViewById(R.id.face_field);
		gaitField = (EditText)view.findViewById(R.id.gait_field);
		postureField = (EditText)view.findViewById(R.id.posture_field);
		alignmentField = (EditText)view.findViewById(R.id.alignment_field);
		motionField = (EditText)view.findViewById(R.id.motion_field);
		tongueField = (EditText)view.findViewById(R.id.tongue_field);
		pulseField = (EditText)view.findViewById(R.id.pulse_field);
		otherCommentField = (EditText)view.findViewById(R.id.other_comment_field);
		techniqueField = (EditText)view.findViewById(R.id.technique_field);
		resultField = (EditText)view.findViewById(R.id.result_field);
		nextTreatmentField = (EditText)view.findViewById(R.id.next_treatment_field);

		bloodHeartContent = (TextView)view.findViewById(R.id.blood_heart_content);
		bloodLiverContent = (TextView)view.findViewById(R.id.blood_liver_content);
		bloodKidneyContent = (TextView)view.findViewById(R.id.blood_kidney_content);
		qiLungContent = (TextView)view.findViewById(R.id.qi_lung_content);
		qiSpleenContent = (TextView)view.findViewById(R.id.qi_spleen_content);
		qiKidneyContent = (TextView)view.findViewById(R.id.qi_kidney_content);
		
		tongueBodyColorContent = (TextView)view.findViewById(R.id.tongue_body_color_content);
		tongueBodyShapeContent = (TextView)view.findViewById(R.id.tongue_body_shape_content);
		tongueCoatContent = (TextView)view.findViewById(R.id.tongue_coat_content);
		tongueCoatColorContent = (TextView)view.findViewById(R.id.tongue_coat_color_content);
		tongueRootContent = (TextView)view.findViewById(R.id.tongue_root_content);
		saveButton = (Button)view.findViewById(R.id.save_record_button);


		// Phone path: the activity's intent extras carry the patient, the list position and the
		// record.
		if(getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {

			
			//This is our phone version so we grab the patient, position and record from the intent
			Log.d("Tuina", "We are a phone in RecordFragment");

			if(getActivity().getIntent().getExtras().containsKey("patient")) {
				patient = (Patient)getActivity().getIntent().getExtras().getParcelable("patient");
				patientId = patient.getId();
				getActivity().setTitle(patient.getName());		
				Log.d("Tuina", "set name of the activity with patient in phone");

			} 	
			if(getActivity().getIntent().getExtras().containsKey("position")) {
				position = getActivity().getIntent().getExtras().getInt("position");
			}

			if(getActivity().getIntent().getExtras().containsKey("record")) {
				record = (Record)getActivity().getIntent().getParcelableExtra("record");
				Log.d("Tuina", "Setting record content: phone");
				hasRecordContent = true;
			}
		}
		// Tablet path: a RecordFragment made by RecordListFragment gets its record in the
		// arguments. Because this runs after the intent path, a position or record found in the
		// arguments replaces the one taken from the intent. The patient is still read from the
		// activity's intent extras here.
		if(getArguments() != null) {

			Log.d("Tuina", "We are a tablet in RecordFragment");

			if(getActivity().getIntent().getExtras().containsKey("patient")) {
				patient = (Patient)getActivity().getIntent().getExtras().getParcelable("patient");
				getActivity().setTitle(patient.getName());		
				Log.d("Tuina", "set name of the activity with patient in tablet");

			} 	

			if(getArguments().containsKey("position")) {
				position = getArguments().getInt("position");
			}

			if(getArguments().containsKey("record")) {
				record = (Record)getArguments().get("record");
				Log.d("Tuina", "Setting record content: tablet");
				hasRecordContent = true;
			}
		}
		// With no record given, a blank Record gets one slot per label in the pulse array and in
		// each tongue array. This keeps the selection arrays aligned with the labels that
		// getSelectedNames reads.
		if(!hasRecordContent) {
			
			Log.e("Tuina", " record is null down here, creating a new one since we are a new record      " + this.getResources().getIntArray(R.array.pulseArray).length);
			record = new Record((getResources().getStringArray(R.array.pulseArray)).length, (getResources().getStringArray(R.array.tongueColor)).length, 
					(getResources().getStringArray(R.array.tongueShape)).length, (getResources().getStringArray(R.array.tongueCoat)).length,
					(getResources().getStringArray(R.array.tongueCoatColor)).length, (getResources().getStringArray(R.array.tongueRoot)).length);
		}

		nameView.setText(recordName);	

		dateView = (TextView)view.findViewById(R.id.record_date);
		// If the fragment's own view has no date view, the whole activity layout is searched
		// instead.
		if(dateView == null) {
			Log.d("Tuina", "date is null, retrying with a new way");
			dateView = (TextView) getActivity().findViewById(R.id.record_date);
		}
		// A stored record shows its saved date as it is; a new one shows today's date, underlined
		// and green to mark it as tappable.
		if(hasRecordContent) {
			//Load in the date string
			String date = record.getDate();
			dateView.setText(date);
		}
		else {
			//Underline the date to show that it is a link
			dateView.setPaintFlags(dateView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			dateView.setTextColor(getResources().getColor(R.color.holo_green_light));
			//Now we set the correct day
			String dateString = month + 1 + "/" + day + "/" + year;
			dateView.setText(dateString);	
		}
		// A stored record fills every view from record and stays read-only until the edit menu
		// item is chosen. A new record is editable at once with its pickers bound but without text
		// watchers, so dirty is not tracked for it.
		if(hasRecordContent) {
			Log.d("Tuina", "Setting the record content primary complaint  " + record.getPrimaryComplaint());
			primaryComplaintField.setText(record.getPrimaryComplaint());
			secondaryComplaintField.setText(record.getSecondaryComplaint());
			treatmentProgressionField.setText(record.getTreatmentProgression());
			vitalityField.setText(record.getVitality());

			faceField.setText(record.getFace());
			gaitField.setText(record.getGait());
			postureField.setText(record.getPosture());
			alignmentField.setText(record.getAlignment());
			motionField.setText(record.getRangeOfMotion());
			tongueField.setText(record.getTongue());
			pulseField.setText(record.getPulse());
			otherCommentField.setText(record.getComments());
			techniqueField.setText(record.getTechniques());
			resultField.setText(record.getResults());
			nextTreatmentField.setText(record.getNextTreatment());
			bloodHeartContent.setText(getSelectedPulseNames(record.getBloodHeart()));
			bloodLiverContent.setText(getSelectedPulseNames(record.getBloodLiver()));
			bloodKidneyContent.setText(getSelectedPulseNames(record.getBloodKidney()));
			qiLungContent.setText(getSelectedPulseNames(record.getQiLung()));
			qiSpleenContent.setText(getSelectedPulseNames(record.getQiSpleen()));
			qiKidneyContent.setText(getSelectedPulseNames(record.getQiKidney()));

			tongueBodyColorContent.setText(getSelectedNames(record.getBodyColor(), R.array.tongueColor));
			tongueBodyShapeContent.setText(getSelectedNames(record.getBodyShape(), R.array.tongueShape));
			tongueCoatContent.setText(getSelectedNames(record.getCoat(), R.array.tongueCoat));
			tongueCoatColorContent.setText(getSelectedNames(record.getCoatColor(), R.array.tongueCoatColor));
			tongueRootContent.setText(getSelectedNames(record.getTongueRoot(), R.array.tongueRoot));

			this.setFieldsEnabled(false);

		} else {
			this.setFieldsEnabled(true);
			bindClickListeners();
		}

		// Called last, so the menu that reads hasRecordContent is requested only after that flag
		// is settled.
		setHasOptionsMenu(true);
	}
}
