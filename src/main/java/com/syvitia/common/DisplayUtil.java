package com.syvitia.common;

import android.content.res.Resources;

/**
 * Screen size and dp conversion from the system's display metrics, so no context is needed.
 */
public class DisplayUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 28 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
