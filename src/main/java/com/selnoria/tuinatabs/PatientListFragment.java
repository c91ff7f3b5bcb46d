/*
 * Shows the patients from PatientList.patients in a selectable list and passes row taps to the
 * hosting activity as a string position. The callbacks field holds the shared default listener
 * until onAttach swaps in the activity, and onDetach puts the default back. Long presses go to a
 * PatientLongPressListener given this fragment. The checked row is saved under
 * "activated_position" in onSaveInstanceState and re-checked in onViewCreated.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class PatientListFragment extends ListFragment {

	/**
	 * Static, so every instance shares one adapter and each populateList call replaces it.
	 */
	public static ArrayAdapter<Patient> adapter;
	
	public String longPressedName="";
	// Fragment's callback
	private static FragmentClickListener defaultCallbacks = new SilentFragmentListener();
	/**
	 * Starts as the shared default, so a click outside the attach/detach window goes there instead
	 * of to a stale activity.
	 */
	private FragmentClickListener callbacks = defaultCallbacks;
	
	/** 
	 * Position of the activated item.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;
	
	/**
	 * Sets ActivatedPosition
	 * @param position
	 */
    public void setActivatedPosition(int position) {
    	// For INVALID_POSITION the previously stored row is unchecked, since there is no new row
    	// to check.
    	if (position == ListView.INVALID_POSITION) {
    		getListView().setItemChecked(activatedPosition, false);
    	} else {
    		getListView().setItemChecked(position, true);
    	}
    	
    	activatedPosition = position;
    }
    
    /**
     * Propagates user click of list view item.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
    	Log.d("Tuina", "Trying to figure out where the output is");
    	// The row index is sent as a decimal string, for example "3" for the fourth row; the id
    	// argument is not used.
    	callbacks.onFragmentClick(String.valueOf(position));
    }
	
    public void setActivateOnItemClick(boolean activateOnItemClick) {
    	getListView().setChoiceMode(
    			activateOnItemClick ? ListView.CHOICE_MODE_SINGLE 
    					: ListView.CHOICE_MODE_NONE);
    }
    
    public void populateList() {
    	// The adapter is backed by PatientList.patients itself; each row inflates
    	// simple_patient_list and puts the patient's toString text into patient_text.
    	adapter = new ArrayAdapter<Patient>(getActivity(),
				R.layout.simple_patient_list, R.id.patient_text, PatientList.patients);
		adapter.setNotifyOnChange(true);
		this.setListAdapter(adapter);
    }    
    
     @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
     // Verify the activity implements the callbacks.
        if (!(activity instanceof FragmentClickListener)) {
            // Fails at attach time, so a host without the interface is caught before any click can
            // reach it.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callbacks = (FragmentClickListener) activity;
   
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Tuina", "We are here in the onCreate of fragment");
       // Runs before the view exists; ListFragment keeps the adapter and applies it when the list
       // view is created.
       this.populateList();
    }

    /**
     * Restores callbacks to the default no-op callbacks, to prevent the fragment from odd actions.
     * Called after the Fragment is detached from its parent and no longer active.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = defaultCallbacks;
    }
    
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when a row is checked, which is why onViewCreated tests
        // containsKey before restoring.
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	Log.d("Tuina", "OnViewCreated start");
	// Set here because the ListView exists only once the view is created.
	getListView().setOnItemLongClickListener(new PatientLongPressListener(this));
		
	if (savedInstanceState != null && 
			savedInstanceState.containsKey("activated_position")) {
			// Restore the activated position
        	setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }
 }
    
}
