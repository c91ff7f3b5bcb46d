package com.selnoria.tuinatabs;

/**
 * Any activity hosting RestoreChooseDialog must implement this.
 */
public interface RestoreListener {
    /**
     * Method called when a restore operation is complete.
     */
    public void onRestoreFinished();
}
