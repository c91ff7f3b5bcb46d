package com.selnoria.tuinatabs;

import android.util.Log;

/**
 * Click listener for one-pane layouts, where fragment clicks need no action.
 */
final class SilentFragmentListener implements FragmentClickListener {

    @Override
    public void onFragmentClick(String fragmentName) {//We clicked something in the fragment, so do nothing since we are in 1-pane mode
        Log.d("Tuina", "Clicked something in fragment, should not see this in a phone");
    }
}
