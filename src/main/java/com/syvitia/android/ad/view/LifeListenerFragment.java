package com.syvitia.android.ad.view;

import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment without a view that passes its activity's lifecycle on to the ad views' listeners.
 */
public class LifeListenerFragment extends Fragment {
    /**
     * Adding the same listener twice makes it get each callback twice.
     */
    private final List<LifeListener> lifeListeners = new ArrayList<>();

    /**
     * A listener added after a callback has run does not get it: added after onCreate, it first
     * sees onStart.
     */
    public void addLifeListener(LifeListener lifeListener) {
        lifeListeners.add(lifeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's own callback runs first, then the listeners in the order they were added.
        for (LifeListener lifeListener : lifeListeners) {
            lifeListener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifeListener lifeListener : lifeListeners) {
            lifeListener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifeListener lifeListener : lifeListeners) {
            lifeListener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifeListener lifeListener : lifeListeners) {
            lifeListener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeListener lifeListener : lifeListeners) {
            lifeListener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The list is not cleared; listeners live as long as this fragment.
        super.onDestroy();
        for (LifeListener lifeListener : lifeListeners) {
            lifeListener.onDestroy();
        }
    }
}
