/*
 * Holds one static patient list shared by all callers, re-sorted on each add and trimmed by id.
 */
package com.selnoria.tuinatabs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientList {

	public static List<Patient> patients = new ArrayList<Patient>();

	public static void clear() {
		patients.clear();
	}

	public static void removeById(int id) {
		for(int i = 0; i < patients.size(); i++) {
			if(patients.get(i).getId() == id) {
				patients.remove(i);
				break;
			} 			
		}
		
	}

	/**
	 * The added Patient acts as the Comparator, so each add re-sorts the whole list by Patient's
	 * own comparison.
	 */
	public static void add(Patient patient) {
		patients.add(patient);
		Collections.sort(patients, patient);
	}
	
}
