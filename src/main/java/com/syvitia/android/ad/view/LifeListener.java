/*
 * Lifecycle callbacks that BaseView hands to LifeListenerFragment for its Activity.
 */
package com.syvitia.android.ad.view;

import android.os.Bundle;

public interface LifeListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
