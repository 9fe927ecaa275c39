package com.syvitia.android.antivirus.util;

import android.content.Context;

import java.io.File;

public class IOUtil {

    /**
     * The app's directory on shared storage, or null while shared storage is unavailable.
     */
    public static File getBaseDir(Context context) {
        // Callers must handle null before building paths on the result.
        return context.getExternalFilesDir(null);
    }
}
