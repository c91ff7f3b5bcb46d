/*
 * Holds one treatment record for a patient: two ids, a slash-separated date, sixteen free-text
 * findings, and eleven int arrays that toBooleanArray reads as on/off flags. writeToParcel writes
 * a fixed order of two ints, sixteen strings, six lengths and eleven arrays, and CREATOR has to
 * read them back in that order. The array setters copy into the existing arrays, so the lengths
 * fixed by a constructor stay the same. getMonth, getDay and getYear reparse the date on each
 * call, and compare uses them to sort records newest first.
 */
package com.selnoria.tuinatabs;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Comparator;

/**
 * Each instance is both a data holder and a Comparator that orders any two Records by their dates.
 */
public class Record implements Parcelable, Comparator {

	/**
	 * The count constructor leaves both ids at 0, and no setter exists, so only the full
	 * constructor gives them values.
	 */
	private int id;
	private int patientId;
	/**
	 * Read as month/day/year separated by slashes, for example "12/3/45".
	 */
	private String date;
	private String primaryComplaint;
	private String secondaryComplaint;
	private String treatmentProgression;
	private String vitality;
	private String face;
	private String gait;
	
	private String posture;
	private String alignment;
	private String rangeOfMotion;
	private String tongue;
	private String pulse;
	private String comments;
	private String techniques;
	private String results;
	private String nextTreatment;
	
	/**
	 * The six pulse arrays (blood and qi) all get the length pulseCount in both constructors,
	 * which lets writeToParcel store one shared length.
	 */
	private int[] bloodHeart;
	private int[] bloodLiver;
	private int[] bloodKidney;
	private int[] qiLung;
	private int[] qiSpleen;
	private int[] qiKidney;
	private int[] bodyColor;
	private int[] bodyShape;
	private int[] coat;
	private int[] coatColor;
	private int[] tongueRoot;
	
	 /**
	  * Per the Parcelable contract, it must read fields in the same order writeToParcel writes
	  * them.
	  */
	 public static final Parcelable.Creator<Record> CREATOR = new RecordCreator();
	 
	 /**
	  * The six pulse arrays all take pulseCount, every element starts at zero, and all strings stay null.
	  */
	 public Record(int pulseCount, int bodyColorCount, int bodyShapeCount, int coatCount, int coatColorCount, int tongueRootCount) {
		 bloodHeart = new int[pulseCount];
		 bloodLiver = new int[pulseCount];
		 bloodKidney = new int[pulseCount];
		 qiLung = new int[pulseCount];
		 qiSpleen = new int[pulseCount];
		 qiKidney = new int[pulseCount];
		 bodyColor = new int[bodyColorCount];
		 bodyShape = new int[bodyShapeCount];
		 coat = new int[coatCount];
		 coatColor = new int[coatColorCount];
		 tongueRoot = new int[tongueRootCount];
	 }
	 
	 /**
	  * Each array argument needs at least as many elements as its count, or the copy loop throws
	  * ArrayIndexOutOfBoundsException; extra elements are ignored. The values are copied, so later
	  * changes to the caller's arrays do not reach this record.
	  */
	 public Record(int id, int patientId, String date, String primaryComplaint, String secondaryComplaint, String treatmentProgression, String vitality, String face, String gait, String posture, String alignment, String rangeOfMotion, String tongue, String pulse, String comments, String techniques, String results, String nextTreatment, int pulseCount, int bodyColorCount, int bodyShapeCount, int coatCount, int coatColorCount, int tongueRootCount, int[] bloodHeart, int[] bloodLiver, int[] bloodKidney, int[] qiLung, int[] qiSpleen, int[] qiKidney, int[] bodyColor, int[] bodyShape, int[] coat, int[] coatColor, int[] tongueRoot) {
		 this.id = id;
		 this.patientId = patientId;
		 
		 this.date = date;
		 this.primaryComplaint = primaryComplaint;
		 this.secondaryComplaint = secondaryComplaint;
		 
		 this.treatmentProgression = treatmentProgression;
		 this.vitality = vitality;
		 this.face = face;
		 
		 this.gait = gait;
		 this.posture = posture;
		 this.alignment = alignment;
		 
		 this.rangeOfMotion = rangeOfMotion;
		 this.tongue = tongue;
		 this.pulse = pulse;
		 
		 this.comments = comments;
		 this.techniques = techniques;
		 this.results = results;
		 
		 this.nextTreatment = nextTreatment;
		 
		 // Initialize corresponding size int[] arrays
		 this.bloodHeart = new int[pulseCount];
		 this.bloodLiver = new int[pulseCount];
		 this.bloodKidney = new int[pulseCount];
		 this.qiLung = new int[pulseCount];
		 this.qiSpleen = new int[pulseCount];
		 this.qiKidney = new int[pulseCount];
		 this.bodyColor = new int[bodyColorCount];
		 this.bodyShape = new int[bodyShapeCount];
		 this.coat = new int[coatCount];
		 this.coatColor = new int[coatColorCount];
		 this.tongueRoot = new int[tongueRootCount];
		 // Copy the values of each given array
		 for (int i = 0; i < this.bloodHeart.length; ++i) {
			this.bloodHeart[i] = bloodHeart[i];
		 }
		 for (int i = 0; i < this.bloodLiver.length; ++i) {
			this.bloodLiver[i] = bloodLiver[i];
		 }
		 for (int i = 0; i < this.bloodKidney.length; ++i) {
			this.bloodKidney[i] = bloodKidney[i];
		 }
		 for (int i = 0; i < this.qiLung.length; ++i) {
			this.qiLung[i] = qiLung[i];
		 }
		 for (int i = 0; i < this.qiSpleen.length; ++i) {
			this.qiSpleen[i] = qiSpleen[i];
		 }
		 for (int i = 0; i < this.qiKidney.length; ++i) {
			this.qiKidney[i] = qiKidney[i];
		 }
		 for (int i = 0; i < this.bodyColor.length; ++i) {
			this.bodyColor[i] = bodyColor[i];
		 }
		 for (int i = 0; i < this.bodyShape.length; ++i) {
			this.bodyShape[i] = bodyShape[i];
		 }
		 for (int i = 0; i < this.coat.length; ++i) {
			this.coat[i] = coat[i];
		 }
		 for (int i = 0; i < this.coatColor.length; ++i) {
			this.coatColor[i] = coatColor[i];
		 }
		 for (int i = 0; i < this.tongueRoot.length; ++i) {
			this.tongueRoot[i] = tongueRoot[i];
		 }
		 // Logs the date, since toString returns it.
		 Log.d("Tuina", this.toString());
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Writing order matters: ids, then the sixteen strings, then lengths, then arrays.
		dest.writeInt(id);
		dest.writeInt(patientId);
		
		dest.writeString(date);
		dest.writeString(primaryComplaint);
		dest.writeString(secondaryComplaint);
		
		dest.writeString(treatmentProgression);
		dest.writeString(vitality);
		dest.writeString(face);
		
		dest.writeString(gait);
		dest.writeString(posture);
		dest.writeString(alignment);
		
		dest.writeString(rangeOfMotion);
		dest.writeString(tongue);
		dest.writeString(pulse);
		
		dest.writeString(comments);
		dest.writeString(techniques);
		dest.writeString(results);
		
		dest.writeString(nextTreatment);
		
		// This length is pulseCount, the length shared by all six pulse arrays.
		dest.writeInt(bloodHeart.length);
		// Only six lengths are written because the six pulse arrays always have the same length.
		dest.writeInt(bodyColor.length);
		dest.writeInt(bodyShape.length);
		dest.writeInt(coat.length);
		dest.writeInt(coatColor.length);
		dest.writeInt(tongueRoot.length);
		
		// Parcel.writeIntArray also writes each array's length before its elements, so the lengths
		// above are written a second time here.
		dest.writeIntArray(bloodHeart);
		dest.writeIntArray(bloodLiver);
		dest.writeIntArray(bloodKidney);
		dest.writeIntArray(qiLung);
		dest.writeIntArray(qiSpleen);
		dest.writeIntArray(qiKidney);
		dest.writeIntArray(bodyColor);
		dest.writeIntArray(bodyShape);
		dest.writeIntArray(coat);
		dest.writeIntArray(coatColor);
		dest.writeIntArray(tongueRoot);
	}
	
	public int getId() {
		return id;
	}

	public int getPatientId() {
		return patientId;
	}

	public String getDate() {
		return date;
	}

	public String getPrimaryComplaint() {
		return primaryComplaint;
	}

	public String getSecondaryComplaint() {
		return secondaryComplaint;
	}

	public String getTreatmentProgression() {
		return treatmentProgression;
	}

	public String getVitality() {
		return vitality;
	}

	public String getFace() {
		return face;
	}

	public String getGait() {
		return gait;
	}

	public String getPosture() {
		return posture;
	}

	public String getAlignment() {
		return alignment;
	}

	public String getRangeOfMotion() {
		return rangeOfMotion;
	}

	public String getTongue() {
		return tongue;
	}

	public String getPulse() {
		return pulse;
	}

	public String getComments() {
		return comments;
	}

	public String getTechniques() {
		return techniques;
	}

	public String getResults() {
		return results;
	}

	public String getNextTreatment() {
		return nextTreatment;
	}
	
	public int[] getBloodHeart() {
		// Returns the internal array, so writes through the result change this record.
		return bloodHeart;
	}
	
	public int[] getBloodLiver() {
		return bloodLiver;
	}

	public int[] getBloodKidney() {
		return bloodKidney;
	}

	public int[] getQiLung() {
		return qiLung;
	}

	public int[] getQiSpleen() {
		return qiSpleen;
	}

	public int[] getQiKidney() {
		return qiKidney;
	}

	public int[] getBodyColor() {
		return bodyColor;
	}

	public int[] getBodyShape() {
		return bodyShape;
	}

	public int[] getCoat() {
		return coat;
	}

	public int[] getCoatColor() {
		return coatColor;
	}

	public int[] getTongueRoot() {
		return tongueRoot;
	}	
	
	// Assign date and primary complaint
	public void setDate(String date) {
		// The new value must keep the slash shape, or getMonth, getDay and getYear (and sorting)
		// will throw.
		this.date = date;
	}
	
	public void setPrimaryComplaint(String primaryComplaint) {
		this.primaryComplaint = primaryComplaint;
	}
	
	public void setSecondaryComplaint(String secondaryComplaint) {
		this.secondaryComplaint = secondaryComplaint;
	}
	
	public void setTreatmentProgression(String treatmentProgression) {
		this.treatmentProgression = treatmentProgression;
	}
	
	public void setVitality(String vitality) {
		this.vitality = vitality;
	}
	
	public void setFace(String face) {
		this.face = face;
	}
	
	public void setGait(String gait) {
		this.gait = gait;
	}
	
	public void setPosture(String posture) {
		this.posture = posture;
	}
	
	public void setBloodHeart(int[] bloodHeart) {
		// Copies only as many elements as the shorter array holds: a 3-element argument into a
		// 5-element field sets indices 0 to 2 and leaves 3 and 4 as they were. A null argument
		// throws NullPointerException.
		for (int i = 0; i < bloodHeart.length && i < this.bloodHeart.length; i++) {
			this.bloodHeart[i] = bloodHeart[i];
		}
	}
	
	public void setBloodLiver(int[] bloodLiver) {
		for (int i = 0; i < bloodLiver.length && i < this.bloodLiver.length; i++) {
			this.bloodLiver[i] = bloodLiver[i];
		}
	}
	
	public void setBloodKidney(int[] bloodKidney) {
		for (int i = 0; i < bloodKidney.length && i < this.bloodKidney.length; i++) {
			this.bloodKidney[i] = bloodKidney[i];
		}
	}
	
	public void setQiLung(int[] qiLung) {
		for (int i = 0; i < qiLung.length && i < this.qiLung.length; i++) {
			this.qiLung[i] = qiLung[i];
		}
	}
	
	public void setQiSpleen(int[] qiSpleen) {
		for (int i = 0; i < qiSpleen.length && i < this.qiSpleen.length; i++) {
			this.qiSpleen[i] = qiSpleen[i];
		}
	}
	
	public void setQiKidney(int[] qiKidney) {
		for (int i = 0; i < qiKidney.length && i < this.qiKidney.length; i++) {
			this.qiKidney[i] = qiKidney[i];
		}
	}
	
	public void setBodyColor(int[] bodyColor) {
		// Same bounded copy as the pulse setters; the field's length never changes.
		for (int i = 0; i < bodyColor.length && i < this.bodyColor.length; i++) {
			this.bodyColor[i] = bodyColor[i];
		}
	}
	
	public void setBodyShape(int[] bodyShape) {
		for (int i = 0; i < bodyShape.length && i < this.bodyShape.length; i++) {
			this.bodyShape[i] = bodyShape[i];
		}
	}
	
	public void setCoat(int[] coat) {
		for (int i = 0; i < coat.length && i < this.coat.length; i++) {
			this.coat[i] = coat[i];
		}
	}
	
	public void setCoatColor(int[] coatColor) {
		for (int i = 0; i < coatColor.length && i < this.coatColor.length; i++) {
			this.coatColor[i] = coatColor[i];
		}
	}
	
	public void setTongueRoot(int[] tongueRoot) {
		for (int i = 0; i < tongueRoot.length && i < this.tongueRoot.length; i++) {
			this.tongueRoot[i] = tongueRoot[i];
		}
	}
	
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	
	public void setRangeOfMotion(String rangeOfMotion) {
		this.rangeOfMotion = rangeOfMotion;
	}
	
	public void setTongue(String tongue) {
		this.tongue = tongue;
	}
	
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setTechniques(String techniques) {
		this.techniques = techniques;
	}

	public void setResults(String results) {
		this.results = results;
	}
	
	public void setNextTreatment(String nextTreatment) {
		this.nextTreatment = nextTreatment;
	}
	
	public boolean[] toBooleanArray(int[] intArray) {
		// Any nonzero value maps to true: {0, 2, -1} gives {false, true, true}. An empty array
		// gives an empty result.
		boolean[] returnArray = new boolean[intArray.length];
		for (int i = 0; i < intArray.length; i++) {
			if (intArray[i] == 0) {
				returnArray[i] = false;
			} else {
				returnArray[i] = true;
			}
		}
		return returnArray;
	}
	
	public int getMonth() {
		// The date is read as three integers separated by slashes; for "12/3/45" this gives 12.
		// With no slash the substring call throws.
		int index1 = this.date.indexOf("/", 0);
		return Integer.parseInt(this.date.substring(0, index1));
	}
	
	public int getDay() {
		// For "12/3/45", index1 is 2 and index2 is 4, so substring(3, 4) gives "3". With one slash
		// index2 is -1 and substring throws StringIndexOutOfBoundsException.
		int index1 = this.date.indexOf("/", 0);
		int index2 = this.date.indexOf("/", index1 + 1);
		return Integer.parseInt(this.date.substring(index1 + 1, index2));
	}
	
	public int getYear() {
		// For "12/3/45", index2 is 4, so the text after it, "45", is parsed and the year is 45;
		// years are compared exactly as written.
		int index1 = this.date.indexOf("/", 0);
		int index2 = this.date.indexOf("/", index1 + 1);
		// Everything after the second slash is parsed, so "1/2/3/4" throws NumberFormatException.
		// With one slash, index2 is -1 and the whole date is parsed, which also throws.
		return Integer.parseInt(this.date.substring(index2 + 1, this.date.length()));
	}
	
	// Orders by year, then month, then day of the date, newest first
	public int compareRecords(Record record1, Record record2) {
		// Each getter reparses the date, so a malformed date on either record throws during the
		// sort. Example: "3/5/2020" against "11/1/2019" returns -1 at the year step, so the 2020
		// record comes first.
		if (record1.getYear() > record2.getYear()) {
			return -1;
		} else if (record1.getYear() < record2.getYear()) {
			return 1;
		}
		if (record1.getMonth() > record2.getMonth()) {
			return -1;
		} else if (record1.getMonth() < record2.getMonth()) {
			return 1;
		} else {
			if (record1.getDay() > record2.getDay()) {
				return -1;
			} else if (record1.getDay() < record2.getDay()) {
				return 1;
			} else {
				// Same year, month and day gives 0, so such records count as equal in the
				// ordering.
				return 0;
			}
		}
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		// The casts are unchecked: a non-Record argument throws ClassCastException, and a null one
		// throws NullPointerException in getYear.
		return compareRecords((Record)object1, (Record)object2);
	}
	
	@Override
	public String toString() {
		Log.d("Tuina", "In the toString method of Record.java");
		// Callers that show objects through toString, such as ArrayAdapter, display the date
		// string; a record with no date gives null.
		return this.date;
	}
	
}
