/*
 * Keeps a process-wide stack of live activities: the lazily held singleton's push adds an activity
 * and remove drops it, with the static stack created on the first push.
 */
package com.pelrivik.android.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

    /**
     * Shared by every caller through the singleton; it stays null until the first push, and remove
     * checks for that before touching it.
     */
    private volatile static Stack<Activity> activityStack = null;

    private ActivityManager() {
    }

    public static final ActivityManager getInstance() {
        return LazyHolder.instance;
    }

    private static class LazyHolder {
        private static final ActivityManager instance = new ActivityManager();
    }

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void remove(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            activityStack.remove(activity);
        }
    }
}
