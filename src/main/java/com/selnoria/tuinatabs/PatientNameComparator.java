/*
 * Orders Patient objects by name, ignoring case. The raw Comparator casts both arguments, so
 * non-Patient input throws ClassCastException; names must be non-null.
 */
package com.selnoria.tuinatabs;

import java.util.Comparator;

class PatientNameComparator implements Comparator{

	final PatientDatabaseHelper owner;
	PatientNameComparator(PatientDatabaseHelper db){
		owner = db;
	}
	public int comparePatientNames(Patient p1, Patient p2) {
		String name1 = p1.getName();
		String name2 = p2.getName();
		return name1.compareToIgnoreCase(name2);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePatientNames((Patient)lhs, (Patient)rhs);
	}
}
