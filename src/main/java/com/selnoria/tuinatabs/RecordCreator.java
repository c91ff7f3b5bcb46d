package com.selnoria.tuinatabs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Record from a parcel, reading the fields in the order Record.writeToParcel writes
 * them. Java evaluates the arguments left to right, so each read takes the next field.
 */
class RecordCreator implements Parcelable.Creator<Record> {

	@Override
	public Record createFromParcel(Parcel in) {
		return new Record(in.readInt(), in.readInt(),
				in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(),
				in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
				in.createIntArray(), in.createIntArray(), in.createIntArray(), in.createIntArray(),
				in.createIntArray(), in.createIntArray(), in.createIntArray(), in.createIntArray(),
				in.createIntArray(), in.createIntArray(), in.createIntArray());
	}

	@Override
	public Record[] newArray(int size) {
		return new Record[size];
	}
}
