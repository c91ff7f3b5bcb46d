/*
 * Stores patients, their treatment records, and a set of checkbox flags for each record in one
 * SQLite database, and gives the screens insert, read, update and delete calls over them.
 * addPatient inserts a patient row. addRecord inserts a record row and then one row in each of
 * eleven flag tables (six pulse tables and five tongue tables), linked back through record_id.
 * getRecord reads all twelve rows back into one Record, and each update method rewrites the row
 * matched by its id. Every method stores its handle in the shared db field, and each flag array
 * must list its values in the same order as the column list for its table.
 */
package com.selnoria.tuinatabs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Subclasses SQLiteOpenHelper, so the framework creates the schema through onCreate or migrates it
 * through onUpgrade the first time a readable or writable database is requested.
 */
public class PatientDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Passed to the superclass as the database file name, so every instance of this helper opens
	 * the same file.
	 */
	private static final String DATABASE_NAME = "patientManager";
	/**
	 * Shared handle that each public method reassigns from getWritableDatabase or
	 * getReadableDatabase before use. addRecord and addPatient close it, and the next method
	 * fetches a new handle from the helper.
	 */
	private SQLiteDatabase db;
	/**
	 * onUpgrade compares the stored version against 4 and 5, so a change to this number goes
	 * together with the branches there.
	 */
	private static final int VERSION = 6;
	
	/**
	 * The patient_notes column is also added by onUpgrade for databases from version 5 or earlier,
	 * so rows from older installs can hold null notes.
	 */
	String CREATE_PATIENTS_TABLE = "CREATE TABLE table_patients (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone_number TEXT, email TEXT, address TEXT, patient_notes TEXT);";
	
	/**
	 * The column order here matches recordColumns, and getRecord reads the cursor by position 0 to
	 * 17 in this order.
	 */
	String CREATE_RECORDS_TABLE = "CREATE TABLE table_records (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, patient_id INTEGER, date TEXT, " +
			"primary_complaint TEXT, secondary_complaint TEXT, treatment_progression TEXT, " +
			"vitality TEXT, face TEXT, gait TEXT, posture TEXT, alignment TEXT, " +
			"range_of_motion TEXT, tongue TEXT, pulse TEXT, comments TEXT, " +
			"techniques TEXT, results TEXT, next_treatment TEXT);";
	
	//BLOOD HEART
	String CREATE_BLOOD_HEART_TABLE = "create table table_blood_heart (_id integer primary key autoincrement, record_id integer, superficial bit(1), deep bit(1), slow bit(1), rapid bit(1), choppy bit(1), slippery bit(1), tight bit(1), wiry bit(1), big bit(1), thin bit(1), empty bit(1), full bit(1), short bit(1), long bit(1), abrupt bit(1), intermittent bit(1), knotted bit(1), normal bit(1) );";
	
	//Blood Liver
	String CREATE_BLOOD_LIVER_TABLE = "create table table_blood_liver (_id integer primary key autoincrement, record_id integer, superficial bit(1), deep bit(1), slow bit(1), rapid bit(1), choppy bit(1), slippery bit(1), tight bit(1), wiry bit(1), big bit(1), thin bit(1), empty bit(1), full bit(1), short bit(1), long bit(1), abrupt bit(1), intermittent bit(1), knotted bit(1), normal bit(1) );";
	
	//Blood Kidney
	String CREATE_BLOOD_KIDNEY_TABLE = "create table table_blood_kidney (_id integer primary key autoincrement, record_id integer, superficial bit(1), deep bit(1), slow bit(1), rapid bit(1), choppy bit(1), slippery bit(1), tight bit(1), wiry bit(1), big bit(1), thin bit(1), empty bit(1), full bit(1), short bit(1), long bit(1), abrupt bit(1), intermittent bit(1), knotted bit(1), normal bit(1) );";
	
	//Qi Lung
	String CREATE_QI_LUNG_TABLE = "create table table_qi_lung (_id integer primary key autoincrement, record_id integer, superficial bit(1), deep bit(1), slow bit(1), rapid bit(1), choppy bit(1), slippery bit(1), tight bit(1), wiry bit(1), big bit(1), thin bit(1), empty bit(1), full bit(1), short bit(1), long bit(1), abrupt bit(1), intermittent bit(1), knotted bit(1), normal bit(1) );";
	
	//Qi Spleen
	String CREATE_QI_SPLEEN_TABLE = "create table table_qi_spleen (_id integer primary key autoincrement, record_id integer, superficial bit(1), deep bit(1), slow bit(1), rapid bit(1), choppy bit(1), slippery bit(1), tight bit(1), wiry bit(1), big bit(1), thin bit(1), empty bit(1), full bit(1), short bit(1), long bit(1), abrupt bit(1), intermittent bit(1), knotted bit(1), normal bit(1) );";
	
	//Qi Kidney
	String CREATE_QI_KIDNEY_TABLE = "create table table_qi_kidney (_id integer primary key autoincrement, record_id integer, superficial bit(1), deep bit(1), slow bit(1), rapid bit(1), choppy bit(1), slippery bit(1), tight bit(1), wiry bit(1), big bit(1), thin bit(1), empty bit(1), full bit(1), short bit(1), long bit(1), abrupt bit(1), intermittent bit(1), knotted bit(1), normal bit(1) );";
	
	//Body color
	String CREATE_BODY_COLOR_TABLE = "create table table_body_color (_id integer primary key autoincrement, record_id integer, pink bit(1), pale bit(1), red bit(1), dark_red bit(1), purple bit(1), blue bit(1) );";
	
	//Body shape
	String CREATE_BODY_SHAPE_TABLE = "create table table_body_shape (_id integer primary key autoincrement, record_id integer, cracked bit(1), crooked bit(1), long bit(1), short bit(1), flaccid bit(1), rigid bit(1), stiff bit(1), swollen bit(1), thin bit(1), granular bit(1), trembling bit(1), teeth_marks bit(1) );";
	
	//Coating
	String CREATE_COAT_TABLE = "create table table_coat (_id integer primary key autoincrement, record_id integer, thin bit(1), thick bit(1), dry bit(1), moist bit(1), wet bit(1), greasy bit(1) );";
	
	//Coat Color
	String CREATE_COAT_COLOR_TABLE = "create table table_coat_color (_id integer primary key autoincrement, record_id integer, white bit(1), yellow bit(1), grey bit(1), black bit(1) );";
	
	//root
	String CREATE_ROOT_TABLE = "create table table_root (_id integer primary key autoincrement, record_id integer, rooted bit(1), rootless bit(1), peeled bit(1) );";
	
	/**
	 * The projection getRecord uses for table_records; position 0 is _id, 1 is patient_id, 2 is
	 * the date, and 3 to 17 are the text fields passed to Record in this order.
	 */
	private static final String[] recordColumns = { 
		"_id", "patient_id", "date", "primary_complaint", "secondary_complaint", "treatment_progression", "vitality", "face", "gait", "posture", 
		"alignment", "range_of_motion", "tongue", "pulse", "comments", "techniques", "results", "next_treatment"};
	
	/**
	 * deletePatient uses this projection and reads only position 0, the record _id.
	 */
	private static final String[] recordIdAndPatientIdColumns = { 
		"_id", "patient_id"};
	
	/**
	 * getRecordDates uses this projection and reads positions 0 and 2, so the patient_id column is
	 * fetched but not used.
	 */
	private static final String[] recordDateColumns = {
		"_id", "patient_id", "date" };
	
	/**
	 * Shared by all six pulse tables. The first two entries are skipped when arrays are built, so
	 * 20 columns give 18 flags, and flag index i maps to entry i+2, e.g. index 0 is superficial
	 * and 17 is normal.
	 */
	private static final String[] pulseColumns = { 
		"_id","record_id", "superficial", "deep", "slow", "rapid", "choppy", "slippery", "tight", "wiry", "big", "thin", "empty", "full", "short", "long", "abrupt", "intermittent", "knotted", "normal" };
	/**
	 * 8 columns minus _id and record_id gives 6 tongue colour flags, matching bodyColor[0..5] in
	 * addRecord and updateTongueBodyColor.
	 */
	private static final String[] tongueColorColumns = { 
		"_id","record_id", "pink", "pale", "red", "dark_red", "purple", "blue"};
	/**
	 * 14 columns minus two gives 12 shape flags, matching bodyShape[0..11]; teeth_marks is last
	 * because onUpgrade appends it to older tables.
	 */
	private static final String[] tongueShapeColumns = { 
		"_id","record_id", "cracked", "crooked", "long", "short", "flaccid", "rigid", "stiff", "swollen", "thin", "granular", "trembling", "teeth_marks"};
	/**
	 * 8 columns minus two gives 6 coat flags, matching coat[0..5].
	 */
	private static final String[] tongueCoatColumns = { 
		"_id","record_id", "thin", "thick", "dry", "moist", "wet", "greasy"};
	/**
	 * 6 columns minus two gives 4 coat colour flags, matching coatColor[0..3].
	 */
	private static final String[] tongueCoatColorColumns = { 
		"_id","record_id", "white", "yellow", "grey", "black" };
	/**
	 * 5 columns minus two gives 3 root flags, matching tongueRoot[0..2].
	 */
	private static final String[] tongueRootColumns = { 
		"_id","record_id", "rooted", "rootless", "peeled" };

	/**
	 * Opens no database by itself; the file is opened, created or upgraded on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public PatientDatabaseHelper(Context context) {
		// A null cursor factory makes the framework use its default cursors.
		super(context, DATABASE_NAME, null, VERSION);
	}

	
	/**
	 * Overwrites every text column of the record whose _id equals _id, including patient_id, so
	 * passing a different pid moves the record to that patient. The flag tables are not touched
	 * here; they have their own update methods. The return value is the number of rows changed: 0
	 * when no record has that _id, and at most 1 because _id is the primary key.
	 */
	public int updateRecord(int _id, int pid, String date,
			String primaryComplaint, String secondaryComplaint,
			String treatProgression, String vitality, String face, String gait,
			String posture, String alignment, String rangeOfMotion,
			String tongue, String pulse, String comments, String techniques,
			String results, String nextTreatment) {

		Log.d("Tuina", "Updating a record into the DB for patient  " + pid + "    rid: " + _id);

		Log.d("Tuina", CREATE_RECORDS_TABLE);

		// The handle is not closed here, unlike in addRecord and addPatient.
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("patient_id", pid);
		cv.put("date", date);
		cv.put("primary_complaint", primaryComplaint);
		cv.put("secondary_complaint", secondaryComplaint);
		cv.put("treatment_progression", treatProgression);
		cv.put("vitality", vitality);
		cv.put("face", face);
		cv.put("gait", gait);
		cv.put("posture", posture);
		cv.put("alignment", alignment);
		cv.put("range_of_motion", rangeOfMotion);
		cv.put("tongue", tongue);
		cv.put("pulse", pulse);
		cv.put("comments", comments);
		cv.put("techniques", techniques);
		cv.put("results", results);
		cv.put("next_treatment", nextTreatment);
		Log.d("Tuina", "Updating a record patient");
		
		// The where clause is built from an int, so it is plain digits such as "_id=42" and needs
		// no selection arguments.
		int count = db.update("table_records", cv, "_id=" + _id, null);
		return count;
	}
	
	
	/**
	 * Rewrites all five contact fields of the patient with the given _id and returns the number of
	 * rows changed, 0 when the id is unknown. Passing null for a field stores null in that column.
	 */
	public int updatePatient(int _id, String name, String phoneNumber, String email, String address, String patientNotes) {
		db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("phone_number", phoneNumber);
		cv.put("email", email);
		cv.put("address", address);
		cv.put("patient_notes", patientNotes);

		int count = db.update("table_patients", cv, "_id="+_id, null);
		return count;
	}
	
	/**
	 * Rewrites the blood heart pulse flags of one record. The array needs at least 18 entries in
	 * pulseColumns order; a shorter one throws ArrayIndexOutOfBoundsException while the values are
	 * filled, before anything is written. Rows are matched by record_id, so the count is 0 when
	 * addRecord never created a row for this record, and this method does not insert one.
	 */
	public int updateBloodHeart(int recordID, int[] bloodHeartProgression) {
		Log.d("Tuina","Updating updateBloodHeart  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// record_id is written back with the same value it is matched on, so the row stays linked
		// to its record.
		cv.put("record_id", recordID);
		cv.put("superficial", bloodHeartProgression[0]);
		cv.put("deep", bloodHeartProgression[1]);
		cv.put("slow", bloodHeartProgression[2]);
		cv.put("rapid", bloodHeartProgression[3]);
		cv.put("choppy", bloodHeartProgression[4]);
		cv.put("slippery", bloodHeartProgression[5]);
		cv.put("tight", bloodHeartProgression[6]);
		cv.put("wiry", bloodHeartProgression[7]);
		cv.put("big", bloodHeartProgression[8]);
		cv.put("thin", bloodHeartProgression[9]);
		cv.put("empty", bloodHeartProgression[10]);
		cv.put("full", bloodHeartProgression[11]);
		cv.put("short", bloodHeartProgression[12]);
		cv.put("long", bloodHeartProgression[13]);
		cv.put("abrupt", bloodHeartProgression[14]);
		cv.put("intermittent", bloodHeartProgression[15]);
		cv.put("knotted", bloodHeartProgression[16]);
		cv.put("normal", bloodHeartProgression[17]);
		// Every row with this record_id is updated; addRecord creates one per record, so the count
		// is normally 1.
		int count = db.update("table_blood_heart", cv, "record_id="+recordID, null);
		return count;
	}
	
	/**
	 * Inserts one treatment record and then one flag row in each of the eleven pulse and tongue
	 * tables, all keyed by the new record id. Expected array lengths are 18 for each of the six
	 * pulse arrays, then 6, 12, 6, 4 and 3 for bodyColor, bodyShape, coat, coatColor and
	 * tongueRoot. The return value is the new record _id, or -1 when the record row could not be
	 * inserted.
	 */
	public long addRecord(int patientId, String date, String primaryComplaint,	String secondaryComplaint, 
			String treatProgression, String vitality, String face, String gait, String posture, String alignment, 
			String rangeOfMotion, String tongue, String pulse,String comments, String techniques, String results, String nextTreatment,
			
			int[] bloodHeartProgression, int[] bloodLiverProgression,
			int[] bloodKidneyProgression,
			int[] qiLungProgression,
			int[] qiSpleenProgression,
			int[] qiKidneyProgression,
			int[] bodyColor, int[] bodyShape, int[] coat, int[] coatColor, int[] tongueRoot) {

		Log.d("Tuina", "Adding a record into the DB for patient  " + patientId);
		Log.d("Tuina", CREATE_RECORDS_TABLE);
		
		// Starts at -1, the same value SQLiteDatabase.insert returns on failure, so both paths
		// return a consistent sentinel.
		long recordKey = -1;

		// The same handle serves all twelve inserts below and is closed on both branches of the
		// check that follows.
		db = getWritableDatabase();
		ContentValues personDetails = new ContentValues();
		
		ContentValues cvBloodHeart = new ContentValues();
		ContentValues cvBloodLiver = new ContentValues();
		ContentValues cvBloodKidney = new ContentValues();
		ContentValues cvQiLung = new ContentValues();
		ContentValues cvQiSpleen = new ContentValues();
		ContentValues cvQiKidney = new ContentValues();
		ContentValues cvBodyColor = new ContentValues();
		ContentValues cvBodyShape = new ContentValues();
		ContentValues cvCoat = new ContentValues();
		ContentValues cvCoatColor = new ContentValues();
		ContentValues cvTongueRoot = new ContentValues();
		// The record row is filled like updateRecord's values, so a change of record columns has
		// to be made in both methods and in recordColumns.
		personDetails.put("patient_id", patientId);
		personDetails.put("date", date);
		personDetails.put("primary_complaint", primaryComplaint);
		personDetails.put("secondary_complaint", secondaryComplaint);
		personDetails.put("treatment_progression", treatProgression);
		personDetails.put("vitality", vitality);
		personDetails.put("face", face);
		personDetails.put("gait", gait);
		personDetails.put("posture", posture);
		personDetails.put("alignment", alignment);
		personDetails.put("range_of_motion", rangeOfMotion);
		personDetails.put("tongue", tongue);
		personDetails.put("pulse", pulse);
		personDetails.put("comments", comments);
		personDetails.put("techniques", techniques);
		personDetails.put("results", results);
		personDetails.put("next_treatment", nextTreatment);
				
		// With an INTEGER PRIMARY KEY AUTOINCREMENT table the returned row id equals the new _id,
		// which becomes the record_id of every flag row.
		recordKey = db.insert("table_records", null, personDetails);
		
		
		// When the record row fails, the handle is closed and no flag rows are written, so no flag
		// row is left pointing at a record that does not exist.
		if (recordKey==-1){
			Log.e("Tuina", "ERROR INSERTING IN THE DB, DO NOT CONTINUE!!!!!!!!!!");
			db.close();
		} else {
		
		Log.d("Tuina", "Continuing on with the insertion of all the boolean values    RecordID:  " + recordKey);
		
		// The put overload for Long is used here because recordKey is a long; getRecord, the
		// update methods and deleteRecord all find these rows through this value.
		cvBloodHeart.put("record_id", recordKey);
		
		// Array index i goes to the column at pulseColumns[i+2]; e.g. bloodHeartProgression[3] is
		// stored as rapid.
		cvBloodHeart.put("superficial", bloodHeartProgression[0]);
		cvBloodHeart.put("deep", bloodHeartProgression[1]);
		cvBloodHeart.put("slow", bloodHeartProgression[2]);
		cvBloodHeart.put("rapid", bloodHeartProgression[3]);
		cvBloodHeart.put("choppy", bloodHeartProgression[4]);
		cvBloodHeart.put("slippery", bloodHeartProgression[5]);
		cvBloodHeart.put("tight", bloodHeartProgression[6]);
		cvBloodHeart.put("wiry", bloodHeartProgression[7]);
		cvBloodHeart.put("big", bloodHeartProgression[8]);
		cvBloodHeart.put("thin", bloodHeartProgression[9]);
		cvBloodHeart.put("empty", bloodHeartProgression[10]);
		cvBloodHeart.put("full", bloodHeartProgression[11]);
		cvBloodHeart.put("short", bloodHeartProgression[12]);
		cvBloodHeart.put("long", bloodHeartProgression[13]);
		cvBloodHeart.put("abrupt", bloodHeartProgression[14]);
		cvBloodHeart.put("intermittent", bloodHeartProgression[15]);
		cvBloodHeart.put("knotted", bloodHeartProgression[16]);
		cvBloodHeart.put("normal", bloodHeartProgression[17]);
		
		// The row id returned by these flag inserts is discarded, so the method's result reflects
		// only the record row.
		db.insert("table_blood_heart", null, cvBloodHeart);
		
		Log.d("Tuina", "Inserting bloodliver");
		
		// The other five pulse tables use the same 18 column names and index order as blood heart,
		// so one array layout serves all six.
		cvBloodLiver.put("record_id", recordKey);
		cvBloodLiver.put("superficial", bloodLiverProgression[0]);
		cvBloodLiver.put("deep", bloodLiverProgression[1]);
		cvBloodLiver.put("slow", bloodLiverProgression[2]);
		cvBloodLiver.put("rapid", bloodLiverProgression[3]);
		cvBloodLiver.put("choppy", bloodLiverProgression[4]);
		cvBloodLiver.put("slippery", bloodLiverProgression[5]);
		cvBloodLiver.put("tight", bloodLiverProgression[6]);
		cvBloodLiver.put("wiry", bloodLiverProgression[7]);
		cvBloodLiver.put("big", bloodLiverProgression[8]);
		cvBloodLiver.put("thin", bloodLiverProgression[9]);
		cvBloodLiver.put("empty", bloodLiverProgression[10]);
		cvBloodLiver.put("full", bloodLiverProgression[11]);
		cvBloodLiver.put("short", bloodLiverProgression[12]);
		cvBloodLiver.put("long", bloodLiverProgression[13]);
		cvBloodLiver.put("abrupt", bloodLiverProgression[14]);
		cvBloodLiver.put("intermittent", bloodLiverProgression[15]);
		cvBloodLiver.put("knotted", bloodLiverProgression[16]);
		cvBloodLiver.put("normal", bloodLiverProgression[17]);
		db.insert("table_blood_liver", null, cvBloodLiver);
		
		Log.d("Tuina", "Inserting bloodKidney");
		
		cvBloodKidney.put("record_id", recordKey);
		cvBloodKidney.put("superficial", bloodKidneyProgression[0]);
		cvBloodKidney.put("deep", bloodKidneyProgression[1]);
		cvBloodKidney.put("slow", bloodKidneyProgression[2]);
		cvBloodKidney.put("rapid", bloodKidneyProgression[3]);
		cvBloodKidney.put("choppy", bloodKidneyProgression[4]);
		cvBloodKidney.put("slippery", bloodKidneyProgression[5]);
		cvBloodKidney.put("tight", bloodKidneyProgression[6]);
		cvBloodKidney.put("wiry", bloodKidneyProgression[7]);
		cvBloodKidney.put("big", bloodKidneyProgression[8]);
		cvBloodKidney.put("thin", bloodKidneyProgression[9]);
		cvBloodKidney.put("empty", bloodKidneyProgression[10]);
		cvBloodKidney.put("full", bloodKidneyProgression[11]);
		cvBloodKidney.put("short", bloodKidneyProgression[12]);
		cvBloodKidney.put("long", bloodKidneyProgression[13]);
		cvBloodKidney.put("abrupt", bloodKidneyProgression[14]);
		cvBloodKidney.put("intermittent", bloodKidneyProgression[15]);
		cvBloodKidney.put("knotted", bloodKidneyProgression[16]);
		cvBloodKidney.put("normal", bloodKidneyProgression[17]);
		db.insert("table_blood_kidney", null, cvBloodKidney);
		
		Log.d("Tuina", "Inserting qiLung");
		
		cvQiLung.put("record_id", recordKey);
		cvQiLung.put("superficial", qiLungProgression[0]);
		cvQiLung.put("deep", qiLungProgression[1]);
		cvQiLung.put("slow", qiLungProgression[2]);
		cvQiLung.put("rapid", qiLungProgression[3]);
		cvQiLung.put("choppy", qiLungProgression[4]);
		cvQiLung.put("slippery", qiLungProgression[5]);
		cvQiLung.put("tight", qiLungProgression[6]);
		cvQiLung.put("wiry", qiLungProgression[7]);
		cvQiLung.put("big", qiLungProgression[8]);
		cvQiLung.put("thin", qiLungProgression[9]);
		cvQiLung.put("empty", qiLungProgression[10]);
		cvQiLung.put("full", qiLungProgression[11]);
		cvQiLung.put("short", qiLungProgression[12]);
		cvQiLung.put("long", qiLungProgression[13]);
		cvQiLung.put("abrupt", qiLungProgression[14]);
		cvQiLung.put("intermittent", qiLungProgression[15]);
		cvQiLung.put("knotted", qiLungProgression[16]);
		cvQiLung.put("normal", qiLungProgression[17]);
		db.insert("table_qi_lung", null, cvQiLung);
		
		Log.d("Tuina", "Inserting qispleen");
		
		cvQiSpleen.put("record_id", recordKey);
		cvQiSpleen.put("superficial", qiSpleenProgression[0]);
		cvQiSpleen.put("deep", qiSpleenProgression[1]);
		cvQiSpleen.put("slow", qiSpleenProgression[2]);
		cvQiSpleen.put("rapid", qiSpleenProgression[3]);
		cvQiSpleen.put("choppy", qiSpleenProgression[4]);
		cvQiSpleen.put("slippery", qiSpleenProgression[5]);
		cvQiSpleen.put("tight", qiSpleenProgression[6]);
		cvQiSpleen.put("wiry", qiSpleenProgression[7]);
		cvQiSpleen.put("big", qiSpleenProgression[8]);
		cvQiSpleen.put("thin", qiSpleenProgression[9]);
		cvQiSpleen.put("empty", qiSpleenProgression[10]);
		cvQiSpleen.put("full", qiSpleenProgression[11]);
		cvQiSpleen.put("short", qiSpleenProgression[12]);
		cvQiSpleen.put("long", qiSpleenProgression[13]);
		cvQiSpleen.put("abrupt", qiSpleenProgression[14]);
		cvQiSpleen.put("intermittent", qiSpleenProgression[15]);
		cvQiSpleen.put("knotted", qiSpleenProgression[16]);
		cvQiSpleen.put("normal", qiSpleenProgression[17]);
		db.insert("table_qi_spleen", null, cvQiSpleen);
		
		Log.d("Tuina", "Inserting qiKidney");
		
		cvQiKidney.put("record_id", recordKey);
		cvQiKidney.put("superficial", qiKidneyProgression[0]);
		cvQiKidney.put("deep", qiKidneyProgression[1]);
		cvQiKidney.put("slow", qiKidneyProgression[2]);
		cvQiKidney.put("rapid", qiKidneyProgression[3]);
		cvQiKidney.put("choppy", qiKidneyProgression[4]);
		cvQiKidney.put("slippery", qiKidneyProgression[5]);
		cvQiKidney.put("tight", qiKidneyProgression[6]);
		cvQiKidney.put("wiry", qiKidneyProgression[7]);
		cvQiKidney.put("big", qiKidneyProgression[8]);
		cvQiKidney.put("thin", qiKidneyProgression[9]);
		cvQiKidney.put("empty", qiKidneyProgression[10]);
		cvQiKidney.put("full", qiKidneyProgression[11]);
		cvQiKidney.put("short", qiKidneyProgression[12]);
		cvQiKidney.put("long", qiKidneyProgression[13]);
		cvQiKidney.put("abrupt", qiKidneyProgression[14]);
		cvQiKidney.put("intermittent", qiKidneyProgression[15]);
		cvQiKidney.put("knotted", qiKidneyProgression[16]);
		cvQiKidney.put("normal", qiKidneyProgression[17]);
		db.insert("table_qi_kidney", null, cvQiKidney);
		
		Log.d("Tuina", "Inserting tongue color");
		
		// Tongue body colour takes six flags, pink at 0 through blue at 5.
		cvBodyColor.put("record_id", recordKey);
		cvBodyColor.put("pink",bodyColor[0]);
		cvBodyColor.put("pale",bodyColor[1]);
		cvBodyColor.put("red",bodyColor[2]);
		cvBodyColor.put("dark_red",bodyColor[3]);
		cvBodyColor.put("purple",bodyColor[4]);
		cvBodyColor.put("blue",bodyColor[5]);
		db.insert("table_body_color", null, cvBodyColor);
		
		Log.d("Tuina", "Inserting tongue shape");
		
		// Tongue shape takes twelve flags, cracked at 0 through teeth_marks at 11.
		cvBodyShape.put("record_id", recordKey);
		cvBodyShape.put("cracked", bodyShape[0]);
		cvBodyShape.put("crooked", bodyShape[1]);
		cvBodyShape.put("long", bodyShape[2]);
		cvBodyShape.put("short", bodyShape[3]);
		cvBodyShape.put("flaccid", bodyShape[4]);
		cvBodyShape.put("rigid", bodyShape[5]);
		cvBodyShape.put("stiff", bodyShape[6]);
		cvBodyShape.put("swollen", bodyShape[7]);
		cvBodyShape.put("thin", bodyShape[8]);
		cvBodyShape.put("granular", bodyShape[9]);
		cvBodyShape.put("trembling", bodyShape[10]);
		cvBodyShape.put("teeth_marks", bodyShape[11]);
		db.insert("table_body_shape", null, cvBodyShape);
		
		Log.d("Tuina", "Inserting tongue coat");
		
		// Coat takes six flags, thin at 0 through greasy at 5.
		cvCoat.put("record_id", recordKey);
		cvCoat.put("thin", coat[0]);
		cvCoat.put("thick", coat[1]);
		cvCoat.put("dry", coat[2]);
		cvCoat.put("moist", coat[3]);
		cvCoat.put("wet", coat[4]);
		cvCoat.put("greasy", coat[5]);
		db.insert("table_coat", null, cvCoat);
		
		Log.d("Tuina", "Inserting tongue coat color");
		
		// Coat colour takes four flags, white at 0 through black at 3.
		cvCoatColor.put("record_id", recordKey);
		cvCoatColor.put("white", coatColor[0]);
		cvCoatColor.put("yellow", coatColor[1]);
		cvCoatColor.put("grey", coatColor[2]);
		cvCoatColor.put("black", coatColor[3]);
		db.insert("table_coat_color", null, cvCoatColor);
		
		Log.d("Tuina", "Inserting tongue root");
		
		// Root takes three flags: rooted, rootless, peeled.
		cvTongueRoot.put("record_id", recordKey);
		cvTongueRoot.put("rooted", tongueRoot[0]);
		cvTongueRoot.put("rootless", tongueRoot[1]);
		cvTongueRoot.put("peeled", tongueRoot[2]);
		db.insert("table_root", null, cvTongueRoot);
		
		Log.d("Tuina", "We are closing the db");		
		// Closing here means the next call on this helper gets a new handle through
		// getWritableDatabase or getReadableDatabase.
		db.close();
	}
		// On success this is the new _id that callers later pass to getRecord and the update
		// methods.
		return recordKey;
	}
		
	/**
	 * Inserts one patient and returns its new _id, or -1 if the insert fails. The handle is closed
	 * before returning.
	 */
	public long addPatient(String name, String phoneNumber, String email, String address, String patientNotes) {
		Log.d("Tuina", "Adding a patient into the DB");
		//insert into the database
		db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("phone_number", phoneNumber);
		cv.put("address", address);
		cv.put("email", email);
		cv.put("patient_notes",  patientNotes);

		// insert returns the row id, which for this table's AUTOINCREMENT key is the _id used by
		// getPatient, updatePatient and deletePatient.
		long patientID = db.insert("table_patients", null, cv);
		db.close();
		return patientID;
	}
	
	/**
	 * Looks up a patient by _id and builds a Patient from the six columns in projection order: id,
	 * name, phone, email, address, notes.
	 */
	public Patient getPatient(int id){
		db = getReadableDatabase();

		// The projection order fixes the positions read below, so a reordering here has to be
		// matched in the Patient constructor call.
		Cursor c = db.query("table_patients", new String[] { "_id", "name", "phone_number", "email", "address","patient_notes" }, "_id="+id , null, null, null, null);

		if (c != null) {
			c.moveToFirst();
			// The id is read as a string and parsed with Integer.valueOf, while getAllPatients
			// reads the same column with getInt.
			Patient p = new Patient(Integer.valueOf(c.getString(0)), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
			return p;
		}
		return null;
	}
	
	/**
	 * Assembles one Record from twelve queries: the table_records row with _id equal to i, plus
	 * the row with record_id equal to i in each of the eleven flag tables. A Record is returned
	 * only when every query finds a row; if any table lacks one, e.g. a record whose root row is
	 * missing, the result is null.
	 */
	public Record getRecord(long i) {
		db = getReadableDatabase();

		Log.d("Tuina", "rid   " + String.valueOf(i));
		Cursor c = db.query("table_records", recordColumns, "_id=" + i, null, null, null,null);
		Log.d("Tuina", "Queried the table_records info");

		// All six pulse cursors use pulseColumns, so they share one column count, and the single
		// count taken from bh is passed to Record for all of them.
		Cursor bh = db.query("table_blood_heart", pulseColumns, "record_id="+ i, null, null, null,null);
		Cursor bl = db.query("table_blood_liver", pulseColumns, "record_id="+ i, null, null, null,null);
		Cursor bk = db.query("table_blood_kidney", pulseColumns, "record_id="+ i, null, null, null,null);
		Cursor ql = db.query("table_qi_lung", pulseColumns, "record_id="+ i, null, null, null,null);
		Cursor qs = db.query("table_qi_spleen", pulseColumns, "record_id="+ i, null, null, null,null);
		Cursor qk = db.query("table_qi_kidney", pulseColumns, "record_id="+ i, null, null, null,null);

		Cursor tbc = db.query("table_body_color", tongueColorColumns, "record_id="+ i, null, null, null,null);
		Cursor tbs = db.query("table_body_shape", tongueShapeColumns, "record_id="+ i, null, null, null,null);
		Cursor tc = db.query("table_coat", tongueCoatColumns, "record_id="+ i, null, null, null,null);
		Cursor tcc = db.query("table_coat_color", tongueCoatColorColumns, "record_id="+ i, null, null, null,null);
		Cursor trt = db.query("table_root", tongueRootColumns, "record_id="+ i, null, null, null,null);
		
		// The && chain runs left to right and stops at the first false, so each moveToFirst runs
		// only after all twelve null checks pass, and the cursors are positioned on their first
		// rows before any getInt below.
		if (c != null && bh != null && bl != null && bk != null && ql != null && qs != null && qk != null && tbc != null && tbs != null && tc != null && tcc != null && trt != null &&
			c.moveToFirst() && bh.moveToFirst() && bl.moveToFirst() && bk.moveToFirst() && ql.moveToFirst() && qs.moveToFirst() && qk.moveToFirst() && tbc.moveToFirst() && tbs.moveToFirst() &&tc.moveToFirst() && tcc.moveToFirst() && trt.moveToFirst()) {
			
			Log.d("Tuina", "getCount   " + (bh.getColumnCount()-2));
			// getColumnCount is the projection size, 20 for pulse tables, so the array has 18
			// slots; skipping two leaves out _id and record_id.
			int[] bloodHeartProgression = new int[(bh.getColumnCount()-2)];
			for (int x = 0; x < (bh.getColumnCount()-2); x++) {
				// Position x+2 reverses the mapping addRecord used, so index 0 is again
				// superficial and 17 is normal.
				bloodHeartProgression[x] = bh.getInt(x+2);
			}
			Log.d("Tuina", "at least we got here");
			int[] bloodLiverProgression = new int[(bl.getColumnCount()-2)];
			for (int y = 0; y < (bl.getColumnCount()-2); y++) {
				bloodLiverProgression[y] = bl.getInt(y+2);
			}
			int[] bloodKidneyProgression = new int[(bk.getColumnCount()-2)];
			for (int z = 0; z < (bk.getColumnCount()-2); z++) {
				bloodKidneyProgression[z] = bk.getInt(z+2);
			}
			int[] qiLungProgression = new int[(ql.getColumnCount()-2)];
			for (int xx = 0; xx < (ql.getColumnCount()-2); xx++) {
				qiLungProgression[xx] = ql.getInt(xx+2);
			}
			int[] qiSpleenProgression = new int[(qs.getColumnCount()-2)];
			for (int yy = 0; yy < (qs.getColumnCount()-2); yy++) {
				qiSpleenProgression[yy] = qs.getInt(yy+2);
			}
			int[] qiKidneyProgression = new int[(qk.getColumnCount()-2)];
			for (int zz = 0; zz < (qk.getColumnCount()-2); zz++) {
				qiKidneyProgression[zz] = qk.getInt(zz+2);
			}
			Log.d("Tuina", "getting tongue info");
			// The tongue arrays are sized the same way: 8-2=6 for colour, 14-2=12 for shape, 8-2=6
			// for coat, 6-2=4 for coat colour and 5-2=3 for root.
			int[] bodyColor = new int[(tbc.getColumnCount()-2)];
			for (int yyy = 0; yyy < (tbc.getColumnCount()-2); yyy++) {
				bodyColor[yyy] = tbc.getInt(yyy+2);
			}
			int[] bodyShape = new int[(tbs.getColumnCount()-2)];
			for (int yyyy = 0; yyyy < (tbs.getColumnCount()-2); yyyy++) {
				bodyShape[yyyy] = tbs.getInt(yyyy+2);
			}
			int[] bodyCoat = new int[(tc.getColumnCount()-2)];
			for (int yyyyyyy = 0; yyyyyyy < (tc.getColumnCount()-2); yyyyyyy++) {
				bodyCoat[yyyyyyy] = tc.getInt(yyyyyyy+2);
			}
			int[] bodyCoatColor = new int[(tcc.getColumnCount()-2)];
			for (int yyyyyy = 0; yyyyyy < (tcc.getColumnCount()-2); yyyyyy++) {
				bodyCoatColor[yyyyyy] = tcc.getInt(yyyyyy+2);
			}
			int[] bodyTongueRoot = new int[(trt.getColumnCount()-2)];
			for (int yyyyyyyyyyyyy = 0; yyyyyyyyyyyyy < (trt.getColumnCount()-2); yyyyyyyyyyyyy++) {
				bodyTongueRoot[yyyyyyyyyyyyy] = trt.getInt(yyyyyyyyyyyyy+2);
			}
			Log.d("Tuina", "WE ARE RETURNING THE RECORD");
			// Positions 0 to 17 follow recordColumns, with _id and patient_id read as ints and the
			// rest as strings. The six counts that follow repeat the array lengths for the pulse
			// group and the five tongue groups.
			return new Record(
					c.getInt(0), 
					c.getInt(1), 
					c.getString(2), 
					c.getString(3), 
					c.getString(4), 
					c.getString(5), 
					c.getString(6), 
					c.getString(7), 
					c.getString(8), 
					c.getString(9), 
					c.getString(10), 
					c.getString(11), 
					c.getString(12), 
					c.getString(13), 
					c.getString(14), 
					c.getString(15), 
					c.getString(16), 
					c.getString(17),
							bh.getColumnCount()-2,
							tbc.getColumnCount()-2,
							tbs.getColumnCount()-2,
							tc.getColumnCount()-2,
							tcc.getColumnCount()-2,
							trt.getColumnCount()-2,
							bloodHeartProgression,
							bloodLiverProgression,
							bloodKidneyProgression,
							qiLungProgression,
							qiSpleenProgression,
							qiKidneyProgression,
							bodyColor,
							bodyShape,
							bodyCoat,
							bodyCoatColor,
							bodyTongueRoot);
		} else {
			// Reached when any cursor is null or any table has no row for this record id.
			Log.d("Tuina", "Returning null because there is no info from PatientDbAdapter: getRecord");
			return null;
		}
	}
	
	/**
	 * Reads every patient row into a list and sorts it with PatientNameComparator, which is given
	 * this helper. An empty table gives an empty list, because the loop runs only when moveToFirst
	 * finds a row.
	 */
	public ArrayList<Patient> getAllPatients() {
		db = getReadableDatabase();

		ArrayList<Patient> patients = new ArrayList<Patient>();
		// The projection order here matches the positions read into the Patient constructor below.
		Cursor c = db.query("table_patients", new String[] { "_id", "name", "phone_number", "email", "address", "patient_notes" }, null, null, null, null, null, null);

		if (c != null && c.moveToFirst()) {
				// The do-while reads the row moveToFirst already positioned, then advances until
				// moveToNext returns false.
				do {
				Patient p = new Patient(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) , c.getString(5));
				patients.add(p);
			} while (c.moveToNext());
		}
		// Sorting happens after the cursor is read, so the order the database returns does not
		// matter to callers.
		Collections.sort(patients, new PatientNameComparator(this));
		return patients;
	}
	
	/**
	 * Removes a patient together with everything linked to them. The record ids are read first,
	 * because the flag rows are matched by record_id and those ids are gone once table_records is
	 * cleared. Then the record rows and the patient row are deleted.
	 */
	public int deletePatient(int id) {
		db = getWritableDatabase();

		Log.d("Tuina", "_id=" + id);

		// Only position 0, the record _id, is read from this cursor.
		Cursor c = db.query("table_records", recordIdAndPatientIdColumns, "patient_id=" + id, null, null, null,null);
		if(c !=null && c.moveToFirst() ) {
			//delete all records associated with the patient
			do {
				// deleteRecord reassigns the shared db field to the writable database each time,
				// which the deletes after the loop then use.
				deleteRecord(c.getInt(0));
			} while (c.moveToNext());
		}
		// The record rows are deleted here in one statement by patient_id, because deleteRecord
		// clears only the flag tables.
		db.delete("table_records", "patient_id=" + id,null);
		db.delete("table_patients", "_id=" + id,null);
		// Always returns 0, whatever the number of rows deleted.
		return 0;
	}

	/**
	 * Same layout and rules as updateBloodHeart, applied to table_blood_liver: 18 flags in
	 * pulseColumns order, and a count of rows changed.
	 */
	public int updateBloodLiver(int recordID, int[] bloodLiverProgression) {
		Log.d("Tuina","Updating updateBloodLiver  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("superficial", bloodLiverProgression[0]);
		cv.put("deep", bloodLiverProgression[1]);
		cv.put("slow", bloodLiverProgression[2]);
		cv.put("rapid", bloodLiverProgression[3]);
		cv.put("choppy", bloodLiverProgression[4]);
		cv.put("slippery", bloodLiverProgression[5]);
		cv.put("tight", bloodLiverProgression[6]);
		cv.put("wiry", bloodLiverProgression[7]);
		cv.put("big", bloodLiverProgression[8]);
		cv.put("thin", bloodLiverProgression[9]);
		cv.put("empty", bloodLiverProgression[10]);
		cv.put("full", bloodLiverProgression[11]);
		cv.put("short", bloodLiverProgression[12]);
		cv.put("long", bloodLiverProgression[13]);
		cv.put("abrupt", bloodLiverProgression[14]);
		cv.put("intermittent", bloodLiverProgression[15]);
		cv.put("knotted", bloodLiverProgression[16]);
		cv.put("normal", bloodLiverProgression[17]);
		int count = db.update("table_blood_liver", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Same layout and rules as updateBloodHeart, applied to table_blood_kidney.
	 */
	public int updateBloodKidney(int recordID, int[] bloodKidneyProgression) {
		Log.d("Tuina","Updating updateBloodKidney  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("superficial", bloodKidneyProgression[0]);
		cv.put("deep", bloodKidneyProgression[1]);
		cv.put("slow", bloodKidneyProgression[2]);
		cv.put("rapid", bloodKidneyProgression[3]);
		cv.put("choppy", bloodKidneyProgression[4]);
		cv.put("slippery", bloodKidneyProgression[5]);
		cv.put("tight", bloodKidneyProgression[6]);
		cv.put("wiry", bloodKidneyProgression[7]);
		cv.put("big", bloodKidneyProgression[8]);
		cv.put("thin", bloodKidneyProgression[9]);
		cv.put("empty", bloodKidneyProgression[10]);
		cv.put("full", bloodKidneyProgression[11]);
		cv.put("short", bloodKidneyProgression[12]);
		cv.put("long", bloodKidneyProgression[13]);
		cv.put("abrupt", bloodKidneyProgression[14]);
		cv.put("intermittent", bloodKidneyProgression[15]);
		cv.put("knotted", bloodKidneyProgression[16]);
		cv.put("normal", bloodKidneyProgression[17]);
		int count = db.update("table_blood_kidney", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Returns one RecordDate per record of the patient, built from the record _id and
	 * its date string, and sorts the list before returning it. A patient with no records gives an
	 * empty list.
	 */
	public ArrayList<RecordDate> getRecordDates(int id) {
		db = getReadableDatabase();
		ArrayList<RecordDate> records = new ArrayList<RecordDate>();
		// Rows are matched by patient_id, so every record of this patient is returned whatever its
		// date.
		Cursor c = db.query("table_records", recordDateColumns, "patient_id=" + id, null, null, null,null, null);
		if (c != null && c.moveToFirst()) {
			do {
				Log.d("Tuina", "Getting record dates" + c.getInt(0));
				// The record _id from position 0 and the date string from position 2 are the only
				// values kept.
				RecordDate record = new RecordDate(c.getInt(0),
						c.getString(2));
				records.add(record);
				Log.d("Tuina", "We have gotten all record dates");
			} while (c.moveToNext());
		}
		Log.d("Tuina", "We are returning the list here");
		// The RecordDate built from -1 and an empty string only serves as the Comparator; the
		// order comes from its compare method.
		Collections.sort(records, new RecordDate(-1,""));
		Log.d("Tuina", "Finished sorting the record list");
		return records;
	}
	
	/**
	 * Deletes the flag rows of one record from all eleven pulse and tongue tables. The row in
	 * table_records is left in place; deletePatient deletes record rows itself after calling this
	 * for each record.
	 */
	public int deleteRecord(int recordId) {
		db = getWritableDatabase();

		Log.d("Tuina", "_id=" + recordId);
		Log.d("Tuina", "Record to delete:    "+ recordId);
		
		// A delete that matches no rows does nothing, so calling this for a record without flag
		// rows is harmless.
		db.delete("table_blood_heart", "record_id=" + recordId,null);
		db.delete("table_blood_liver", "record_id=" + recordId,null);
		db.delete("table_blood_kidney", "record_id=" + recordId,null);
		db.delete("table_qi_lung", "record_id=" + recordId,null);
		db.delete("table_qi_spleen", "record_id=" + recordId,null);
		db.delete("table_qi_kidney", "record_id=" + recordId,null);
		db.delete("table_body_color", "record_id=" + recordId,null);
		db.delete("table_body_shape", "record_id=" + recordId,null);
		db.delete("table_coat", "record_id=" + recordId,null);
		db.delete("table_coat_color", "record_id=" + recordId,null);
		db.delete("table_root", "record_id=" + recordId,null);
		
		// Always returns 0, whatever the number of rows deleted.
		return 0;
	}
	
	/**
	 * Same layout and rules as updateBloodHeart, applied to table_qi_lung.
	 */
	public int updateQiLung(int recordID, int[] qiLungProgression) {
		Log.d("Tuina","Updating updateQiLung  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("superficial", qiLungProgression[0]);
		cv.put("deep", qiLungProgression[1]);
		cv.put("slow", qiLungProgression[2]);
		cv.put("rapid", qiLungProgression[3]);
		cv.put("choppy", qiLungProgression[4]);
		cv.put("slippery", qiLungProgression[5]);
		cv.put("tight", qiLungProgression[6]);
		cv.put("wiry", qiLungProgression[7]);
		cv.put("big", qiLungProgression[8]);
		cv.put("thin", qiLungProgression[9]);
		cv.put("empty", qiLungProgression[10]);
		cv.put("full", qiLungProgression[11]);
		cv.put("short", qiLungProgression[12]);
		cv.put("long", qiLungProgression[13]);
		cv.put("abrupt", qiLungProgression[14]);
		cv.put("intermittent", qiLungProgression[15]);
		cv.put("knotted", qiLungProgression[16]);
		cv.put("normal", qiLungProgression[17]);
		int count = db.update("table_qi_lung", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Same layout and rules as updateBloodHeart, applied to table_qi_spleen.
	 */
	public int updateQiSpleen(int recordID, int[] qiSpleenProgression) {
		Log.d("Tuina","Updating updateQiSpleen  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("superficial", qiSpleenProgression[0]);
		cv.put("deep", qiSpleenProgression[1]);
		cv.put("slow", qiSpleenProgression[2]);
		cv.put("rapid", qiSpleenProgression[3]);
		cv.put("choppy", qiSpleenProgression[4]);
		cv.put("slippery", qiSpleenProgression[5]);
		cv.put("tight", qiSpleenProgression[6]);
		cv.put("wiry", qiSpleenProgression[7]);
		cv.put("big", qiSpleenProgression[8]);
		cv.put("thin", qiSpleenProgression[9]);
		cv.put("empty", qiSpleenProgression[10]);
		cv.put("full", qiSpleenProgression[11]);
		cv.put("short", qiSpleenProgression[12]);
		cv.put("long", qiSpleenProgression[13]);
		cv.put("abrupt", qiSpleenProgression[14]);
		cv.put("intermittent", qiSpleenProgression[15]);
		cv.put("knotted", qiSpleenProgression[16]);
		cv.put("normal", qiSpleenProgression[17]);
		int count = db.update("table_qi_spleen", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Same layout and rules as updateBloodHeart, applied to table_qi_kidney.
	 */
	public int updateQiKidney(int recordID, int[] qiKidneyProgression) {
		Log.d("Tuina","Updating updateQiKidney  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("superficial", qiKidneyProgression[0]);
		cv.put("deep", qiKidneyProgression[1]);
		cv.put("slow", qiKidneyProgression[2]);
		cv.put("rapid", qiKidneyProgression[3]);
		cv.put("choppy", qiKidneyProgression[4]);
		cv.put("slippery", qiKidneyProgression[5]);
		cv.put("tight", qiKidneyProgression[6]);
		cv.put("wiry", qiKidneyProgression[7]);
		cv.put("big", qiKidneyProgression[8]);
		cv.put("thin", qiKidneyProgression[9]);
		cv.put("empty", qiKidneyProgression[10]);
		cv.put("full", qiKidneyProgression[11]);
		cv.put("short", qiKidneyProgression[12]);
		cv.put("long", qiKidneyProgression[13]);
		cv.put("abrupt", qiKidneyProgression[14]);
		cv.put("intermittent", qiKidneyProgression[15]);
		cv.put("knotted", qiKidneyProgression[16]);
		cv.put("normal", qiKidneyProgression[17]);
		int count = db.update("table_qi_kidney", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Rewrites the six tongue colour flags of a record in tongueColorColumns order, pink at 0
	 * through blue at 5, and returns the rows changed. An array shorter than 6 throws before
	 * anything is written.
	 */
	public int updateTongueBodyColor(int recordID, int[] bodyColor) {
		Log.d("Tuina","Updating updateTongueBodyColor  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("pink", bodyColor[0]);
		cv.put("pale", bodyColor[1]);
		cv.put("red", bodyColor[2]);
		cv.put("dark_red", bodyColor[3]);
		cv.put("purple", bodyColor[4]);
		cv.put("blue", bodyColor[5]);
		int count = db.update("table_body_color", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Rewrites the twelve tongue shape flags in tongueShapeColumns order; bodyShape needs at least
	 * 12 entries, and the count is 0 when the record has no shape row.
	 */
	public int updateTongueShape(int recordID, int[] bodyShape) {
		Log.d("Tuina","Updating updateTongueShape  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("cracked", bodyShape[0]);
		cv.put("crooked", bodyShape[1]);
		cv.put("long", bodyShape[2]);
		cv.put("short", bodyShape[3]);
		cv.put("flaccid", bodyShape[4]);
		cv.put("rigid", bodyShape[5]);
		cv.put("stiff", bodyShape[6]);
		cv.put("swollen", bodyShape[7]);
		cv.put("thin", bodyShape[8]);
		cv.put("granular", bodyShape[9]);
		cv.put("trembling", bodyShape[10]);
		cv.put("teeth_marks", bodyShape[11]);
		int count = db.update("table_body_shape", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Rewrites the six coat flags, thin at 0 through greasy at 5; coat needs at least 6 entries.
	 */
	public int updateTongueCoat(int recordID, int[] coat) {
		Log.d("Tuina","Updating updateTongueCoat  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("thin", coat[0]);
		cv.put("thick", coat[1]);
		cv.put("dry", coat[2]);
		cv.put("moist", coat[3]);
		cv.put("wet", coat[4]);
		cv.put("greasy", coat[5]);
		int count = db.update("table_coat", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Rewrites the four coat colour flags, white at 0 through black at 3; coatColor needs at least
	 * 4 entries.
	 */
	public int updateTongueCoatColor(int recordID, int[] coatColor) {
		Log.d("Tuina","Updating updateTongueCoatColor  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("white", coatColor[0]);
		cv.put("yellow", coatColor[1]);
		cv.put("grey", coatColor[2]);
		cv.put("black", coatColor[3]);
		int count = db.update("table_coat_color", cv, "record_id="+ recordID, null);
		return count;
	}
	
	/**
	 * Rewrites the three root flags: rooted at 0, rootless at 1, peeled at 2; tongueRoot needs at
	 * least 3 entries.
	 */
	public int updateTongueRoot(int recordID, int[] tongueRoot) {
		Log.d("Tuina","Updating updateTongueRoot  " + recordID);
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_id", recordID);
		cv.put("rooted", tongueRoot[0]);
		cv.put("rootless", tongueRoot[1]);
		cv.put("peeled", tongueRoot[2]);
		int count = db.update("table_root", cv, "record_id="+ recordID, null);
		return count;
	}

	/**
	 * Runs only when the database file does not exist yet and creates all thirteen tables, already
	 * including the normal, teeth_marks and patient_notes columns that onUpgrade adds to older
	 * files.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_PATIENTS_TABLE);
		db.execSQL(CREATE_RECORDS_TABLE);
		db.execSQL(CREATE_BLOOD_HEART_TABLE);
		db.execSQL(CREATE_BLOOD_LIVER_TABLE);
		db.execSQL(CREATE_BLOOD_KIDNEY_TABLE);
		db.execSQL(CREATE_QI_LUNG_TABLE);
		db.execSQL(CREATE_QI_SPLEEN_TABLE);
		db.execSQL(CREATE_QI_KIDNEY_TABLE);
		db.execSQL(CREATE_BODY_COLOR_TABLE);
		db.execSQL(CREATE_BODY_SHAPE_TABLE);
		db.execSQL(CREATE_COAT_TABLE);
		db.execSQL(CREATE_COAT_COLOR_TABLE);
		db.execSQL(CREATE_ROOT_TABLE);
		
	}

	/**
	 * Called by the framework when the stored version is lower than VERSION. The blocks are
	 * cumulative: a version 4 file runs both blocks in order, and a version 5 file runs only the
	 * second. The existing rows are kept by these ALTER TABLE statements.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int currentVer) {
		Log.w("PatientDbAdapter","Upgrading database from version " + oldVer + " to "
                + currentVer + ", which will destroy all old data");
		// Version 4 and earlier lack the normal pulse flag and the teeth_marks shape flag, which
		// pulseColumns and tongueShapeColumns expect at their last positions.
		if(oldVer <= 4){
			db.execSQL("ALTER TABLE table_blood_heart ADD COLUMN normal bit(1);");
			db.execSQL("ALTER TABLE table_blood_liver ADD COLUMN normal bit(1);");
			db.execSQL("ALTER TABLE table_blood_kidney ADD COLUMN normal bit(1);");
			db.execSQL("ALTER TABLE table_qi_lung ADD COLUMN normal bit(1);");
			db.execSQL("ALTER TABLE table_qi_spleen ADD COLUMN normal bit(1);");
			db.execSQL("ALTER TABLE table_qi_kidney ADD COLUMN normal bit(1);");
			db.execSQL("ALTER TABLE table_body_shape ADD COLUMN teeth_marks bit(1);");
		}
		// Version 5 and earlier lack patient_notes, which getPatient, getAllPatients and both
		// patient writes use.
		if(oldVer <= 5) {
			db.execSQL("ALTER TABLE table_patients ADD COLUMN patient_notes TEXT;");
		} else {
			onCreate(db);
		}

	}

}
