package com.selnoria.tuinatabs;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Comparator;

/**
 * Each instance is both a data holder and a Comparator that orders any two Records by their codes.
 */
public class Record implements Parcelable, Comparator {

	private int rank;
	private int count;
	private String code;
	private String title;
	private String subtitle;
	private String detail;
	private String extra;
	private String category;
	private String label;
	
	private String type;
	private String status;
	private String source;
	private String target;
	private String owner;
	private String remark;
	private String tag;
	private String alias;
	private String summary;
	
	private int[] valuesA;
	private int[] valuesB;
	private int[] valuesC;
	private int[] valuesD;
	private int[] valuesE;
	private int[] valuesF;
	private int[] valuesG;
	private int[] valuesH;
	private int[] valuesI;
	private int[] valuesJ;
	private int[] valuesK;
	
	 /**
	  * Android looks up this field by name to rebuild a Record from a parcel.
	  */
	 public static final Parcelable.Creator<Record> CREATOR = new RecordCreator();
	 
	 /**
	  * Arrays B through F all take sizeA, every element starts at zero, and all strings stay null.
	  */
	 public Record(int sizeA, int sizeG, int sizeH, int sizeI, int sizeJ, int sizeK) {
		 valuesA = new int[sizeA];
		 valuesB = new int[sizeA];
		 valuesC = new int[sizeA];
		 valuesD = new int[sizeA];
		 valuesE = new int[sizeA];
		 valuesF = new int[sizeA];
		 valuesG = new int[sizeG];
		 valuesH = new int[sizeH];
		 valuesI = new int[sizeI];
		 valuesJ = new int[sizeJ];
		 valuesK = new int[sizeK];
	 }
	 
	 public Record(int rank, int count, String code, String title, String subtitle, String detail, String extra, String category, String label, String type, String status, String source, String target, String owner, String remark, String tag, String alias, String summary, int sizeA, int sizeG, int sizeH, int sizeI, int sizeJ, int sizeK, int[] valuesA, int[] valuesB, int[] valuesC, int[] valuesD, int[] valuesE, int[] valuesF, int[] valuesG, int[] valuesH, int[] valuesI, int[] valuesJ, int[] valuesK) {
		 this.rank = rank;
		 this.count = count;
		 
		 this.code = code;
		 this.title = title;
		 this.subtitle = subtitle;
		 
		 this.detail = detail;
		 this.extra = extra;
		 this.category = category;
		 
		 this.label = label;
		 this.type = type;
		 this.status = status;
		 
		 this.source = source;
		 this.target = target;
		 this.owner = owner;
		 
		 this.remark = remark;
		 this.tag = tag;
		 this.alias = alias;
		 
		 this.summary = summary;
		 
		 // Initialize corresponding size int[] arrays
		 this.valuesA = new int[sizeA];
		 this.valuesB = new int[sizeA];
		 this.valuesC = new int[sizeA];
		 this.valuesD = new int[sizeA];
		 this.valuesE = new int[sizeA];
		 this.valuesF = new int[sizeA];
		 this.valuesG = new int[sizeG];
		 this.valuesH = new int[sizeH];
		 this.valuesI = new int[sizeI];
		 this.valuesJ = new int[sizeJ];
		 this.valuesK = new int[sizeK];
		 // Copy the values of each given array
		 for (int i = 0; i < this.valuesA.length; ++i) {
			this.valuesA[i] = valuesA[i];
		 }
		 for (int i = 0; i < this.valuesB.length; ++i) {
			this.valuesB[i] = valuesB[i];
		 }
		 for (int i = 0; i < this.valuesC.length; ++i) {
			this.valuesC[i] = valuesC[i];
		 }
		 for (int i = 0; i < this.valuesD.length; ++i) {
			this.valuesD[i] = valuesD[i];
		 }
		 for (int i = 0; i < this.valuesE.length; ++i) {
			this.valuesE[i] = valuesE[i];
		 }
		 for (int i = 0; i < this.valuesF.length; ++i) {
			this.valuesF[i] = valuesF[i];
		 }
		 for (int i = 0; i < this.valuesG.length; ++i) {
			this.valuesG[i] = valuesG[i];
		 }
		 for (int i = 0; i < this.valuesH.length; ++i) {
			this.valuesH[i] = valuesH[i];
		 }
		 for (int i = 0; i < this.valuesI.length; ++i) {
			this.valuesI[i] = valuesI[i];
		 }
		 for (int i = 0; i < this.valuesJ.length; ++i) {
			this.valuesJ[i] = valuesJ[i];
		 }
		 for (int i = 0; i < this.valuesK.length; ++i) {
			this.valuesK[i] = valuesK[i];
		 }
		 // Logs the code, since toString returns it.
		 Log.d("Tuina", this.toString());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order here is the parcel format, and whatever reads it back must read fields
		// in exactly this order.
		dest.writeInt(rank);
		dest.writeInt(count);
		
		dest.writeString(code);
		dest.writeString(title);
		dest.writeString(subtitle);
		
		dest.writeString(detail);
		dest.writeString(extra);
		dest.writeString(category);
		
		dest.writeString(label);
		dest.writeString(type);
		dest.writeString(status);
		
		dest.writeString(source);
		dest.writeString(target);
		dest.writeString(owner);
		
		dest.writeString(remark);
		dest.writeString(tag);
		dest.writeString(alias);
		
		dest.writeString(summary);
		
		dest.writeInt(valuesA.length);
		// Only six lengths are written because B through F always have the same length as A.
		dest.writeInt(valuesG.length);
		dest.writeInt(valuesH.length);
		dest.writeInt(valuesI.length);
		dest.writeInt(valuesJ.length);
		dest.writeInt(valuesK.length);
		
		dest.writeIntArray(valuesA);
		dest.writeIntArray(valuesB);
		dest.writeIntArray(valuesC);
		dest.writeIntArray(valuesD);
		dest.writeIntArray(valuesE);
		dest.writeIntArray(valuesF);
		dest.writeIntArray(valuesG);
		dest.writeIntArray(valuesH);
		dest.writeIntArray(valuesI);
		dest.writeIntArray(valuesJ);
		dest.writeIntArray(valuesK);
	}
	
	public int getRank() {
		return rank;
	}

	public int getCount() {
		return count;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDetail() {
		return detail;
	}

	public String getExtra() {
		return extra;
	}

	public String getCategory() {
		return category;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public String getOwner() {
		return owner;
	}

	public String getRemark() {
		return remark;
	}

	public String getTag() {
		return tag;
	}

	public String getAlias() {
		return alias;
	}

	public String getSummary() {
		return summary;
	}
	
	/**
	 * These getters hand out the record's own arrays, so writing into a returned array changes the
	 * record.
	 */
	public int[] getValuesA() {
		return valuesA;
	}
	
	public int[] getValuesB() {
		return valuesB;
	}

	public int[] getValuesC() {
		return valuesC;
	}

	public int[] getValuesD() {
		return valuesD;
	}

	public int[] getValuesE() {
		return valuesE;
	}

	public int[] getValuesF() {
		return valuesF;
	}

	public int[] getValuesG() {
		return valuesG;
	}

	public int[] getValuesH() {
		return valuesH;
	}

	public int[] getValuesI() {
		return valuesI;
	}

	public int[] getValuesJ() {
		return valuesJ;
	}

	public int[] getValuesK() {
		return valuesK;
	}	
	
	// Assign code and title
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Copies only the overlap and never resizes. With a stored length of 3, a 5-entry argument
	 * fills all 3, and a 2-entry argument leaves index 2 unchanged.
	 */
	public void setValuesA(int[] valuesA) {
		for (int i = 0; i < valuesA.length && i < this.valuesA.length; i++) {
			this.valuesA[i] = valuesA[i];
		}
	}
	
	public void setValuesB(int[] valuesB) {
		for (int i = 0; i < valuesB.length && i < this.valuesB.length; i++) {
			this.valuesB[i] = valuesB[i];
		}
	}
	
	public void setValuesC(int[] valuesC) {
		for (int i = 0; i < valuesC.length && i < this.valuesC.length; i++) {
			this.valuesC[i] = valuesC[i];
		}
	}
	
	public void setValuesD(int[] valuesD) {
		for (int i = 0; i < valuesD.length && i < this.valuesD.length; i++) {
			this.valuesD[i] = valuesD[i];
		}
	}
	
	public void setValuesE(int[] valuesE) {
		for (int i = 0; i < valuesE.length && i < this.valuesE.length; i++) {
			this.valuesE[i] = valuesE[i];
		}
	}
	
	public void setValuesF(int[] valuesF) {
		for (int i = 0; i < valuesF.length && i < this.valuesF.length; i++) {
			this.valuesF[i] = valuesF[i];
		}
	}
	
	public void setValuesG(int[] valuesG) {
		for (int i = 0; i < valuesG.length && i < this.valuesG.length; i++) {
			this.valuesG[i] = valuesG[i];
		}
	}
	
	public void setValuesH(int[] valuesH) {
		for (int i = 0; i < valuesH.length && i < this.valuesH.length; i++) {
			this.valuesH[i] = valuesH[i];
		}
	}
	
	public void setValuesI(int[] valuesI) {
		for (int i = 0; i < valuesI.length && i < this.valuesI.length; i++) {
			this.valuesI[i] = valuesI[i];
		}
	}
	
	public void setValuesJ(int[] valuesJ) {
		for (int i = 0; i < valuesJ.length && i < this.valuesJ.length; i++) {
			this.valuesJ[i] = valuesJ[i];
		}
	}
	
	public void setValuesK(int[] valuesK) {
		for (int i = 0; i < valuesK.length && i < this.valuesK.length; i++) {
			this.valuesK[i] = valuesK[i];
		}
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setTarget(String target) {
		this.target = target;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public boolean[] toBooleanArray(int[] intArray) {
		// Any nonzero value maps to true, so {0, 2, -1} becomes {false, true, true}.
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
	
	public int getFirstSegment() {
		// The code is read as three integers separated by slashes; for "12/3/45" this gives 12.
		// With no slash the substring call throws.
		int index1 = this.code.indexOf("/", 0);
		return Integer.parseInt(this.code.substring(0, index1));
	}
	
	public int getSecondSegment() {
		int index1 = this.code.indexOf("/", 0);
		// With only one slash, index2 is -1 and the substring call throws.
		int index2 = this.code.indexOf("/", index1 + 1);
		return Integer.parseInt(this.code.substring(index1 + 1, index2));
	}
	
	public int getThirdSegment() {
		int index1 = this.code.indexOf("/", 0);
		int index2 = this.code.indexOf("/", index1 + 1);
		// Everything after the second slash is parsed, so "1/2/3/4" throws NumberFormatException.
		// With one slash, index2 is -1 and the whole code is parsed, which also throws.
		return Integer.parseInt(this.code.substring(index2 + 1, this.code.length()));
	}
	
	// Orders by third, then first, then second segment of the code, largest first
	public int compareRecords(Record record1, Record record2) {
		if (record1.getThirdSegment() > record2.getThirdSegment()) {
			return -1;
		} else if (record1.getThirdSegment() < record2.getThirdSegment()) {
			return 1;
		}
		if (record1.getFirstSegment() > record2.getFirstSegment()) {
			return -1;
		} else if (record1.getFirstSegment() < record2.getFirstSegment()) {
			return 1;
		} else {
			if (record1.getSecondSegment() > record2.getSecondSegment()) {
				return -1;
			} else if (record1.getSecondSegment() < record2.getSecondSegment()) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		// Any argument that is not a Record throws ClassCastException.
		return compareRecords((Record)object1, (Record)object2);
	}
	
	@Override
	public String toString() {
		Log.d("Tuina", "In the toString method of Record.java");
		return this.code;
	}
	
}
