/*
 * Callback that receives the name of whatever was clicked in a fragment.
 */
package com.selnoria.tuinatabs;

public interface FragmentClickListener {

    void onFragmentClick(String fragmentName);

}
