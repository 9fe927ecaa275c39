package com.syvitia.common;

import android.content.res.Resources;

/**
 * Screen size from the system's display metrics, so no context is needed.
 */
public class DisplayUtil {
    public static int getScreenWidth() {
        // In pixels for the current orientation, so width and height swap when the device rotates.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
