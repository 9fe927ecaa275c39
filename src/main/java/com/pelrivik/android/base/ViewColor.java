package com.pelrivik.android.base;

import android.content.Context;

public class ViewColor {
    /**
     * The height of the system status bar, or 0 when the platform does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when there is no such resource, which makes 0 the fallback
        // height.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
