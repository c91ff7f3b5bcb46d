/*
 * Carries one patient's id and five text fields, and lets Android pass a patient between
 * components as a Parcelable. writeToParcel writes the id, then name, phone, email, address and
 * notes, and CREATOR reads them back in that same order. The two must change together, or every
 * later field shifts by one.
 */
package com.selnoria.tuinatabs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * One table_patients row. Each instance is also a Comparator that orders Patients as
 * PatientNameComparator does. toString gives the name shown in the list rows.
 */
public class Patient implements Parcelable, Comparator {

	private int id;
	private String name;
	private String phone;
	private String email;
	private String address;
	private String notes;

	public static final Parcelable.Creator<Patient> CREATOR = new Parcelable.Creator<Patient>() {

		@Override
		public Patient createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the five readString calls fill name,
			// phone, email, address and notes in turn.
			return new Patient(in.readInt(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString());
		}

		@Override
		public Patient[] newArray(int size) {
			return new Patient[size];
		}
	};

	public Patient(int id, String name, String phone, String email, String address, String notes) {
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.address = address;
		this.notes = notes;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getNotes() {
		return notes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(address);
		dest.writeString(notes);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Builds a fresh PatientNameComparator with a null argument on every call.
		return new PatientNameComparator(null).compare(lhs, rhs);
	}

	@Override
	public String toString() {
		return name;
	}
}
