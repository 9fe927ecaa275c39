/*
 * Holds application-wide state behind a lazily created singleton: init stores the Application,
 * creates the main Handler again and gets the LocalBroadcastManager for it, and the static post
 * and postDelayed methods queue runnables on that Handler.
 */
package com.pelrivik.android.base;

import android.app.Application;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseApp {

    private Application application;
    public static boolean isInitialized = false;
    public static boolean isForeground = false;
    public static boolean isDebugMode = false;
    /**
     * Built when the class is first loaded, with the Looper of that thread; init replaces it with
     * one bound to the thread that calls init.
     */
    private static Handler mainHandler = new Handler();
    private LocalBroadcastManager broadcastManager;

    private BaseApp() {
    }

    public static final BaseApp getInstance() {
        return LazyHolder.instance;
    }

    private static class LazyHolder {
        private static final BaseApp instance = new BaseApp();
    }

    public void init(Application application) {
        this.application = application;
        mainHandler = new Handler();
        broadcastManager = LocalBroadcastManager.getInstance(this.application);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns false without running r only when the Handler is null, otherwise queues r and
     * returns true; the boolean that Handler.post itself returns is not passed on.
     */
    public static boolean post(Runnable r) {
        if (mainHandler == null) {
            return false;
        } else {
            mainHandler.post(r);
            return true;
        }
    }


    public static boolean postDelayed(Runnable r, long delay) {
        if (mainHandler == null) {
            return false;
        } else {
            mainHandler.postDelayed(r, delay);
            return true;
        }
    }
}
