package com.pelrivik.android.base.common;

import android.os.Environment;

public class Constants {
    /** Icon sizes in pixels. */
    public static final int APP_ICON_SIZE = 96;
    public static final int ICON_SIZE = 72;
    /** Prefixes of an app's data folders; the package name follows. */
    public static final String EXTERNAL_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/";
    /**
     * Both prefixes end in a slash, so the package name can be appended directly.
     */
    public static final String INTERNAL_DATA_PATH = "/data/data/";
}
