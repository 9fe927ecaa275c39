package com.pelrivik.android.base;

/**
 * Interface to be implemented by any Activity that wants to propagate onBackPressed to its
 * fragments.
 */
public interface BackHandledInterface {
    /**
     * Called when a back press should pop the current fragment from the activity's own fragment
     * tracking.
     */
    void onBackHandled();
}
