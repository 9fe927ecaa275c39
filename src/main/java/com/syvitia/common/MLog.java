/*
 * Buffered debug and error logging: each call writes to logcat and queues a timestamped line in
 * pendingLines. flushPending, run after each queued line, empties the queue at most once every 5
 * seconds and hands the batch to a single background thread, which appends it to logFile and then
 * prunes old logs. Once logFile reaches 1 MiB it is renamed to a timestamped file in logDir.
 * Pruning runs only after six days have passed since a start time kept in SharedPreferences, and
 * then deletes files in logDir not modified in three days. Debug output happens only when
 * BuildCfg.isDev is set; error output always happens.
 */
package com.syvitia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MLog {
    /** last time the buffered lines were written */
    private static long lastFlushTime;
    /** log path */
    private static String logDir, logFile;
    /**
     * 0 means not yet loaded from preferences; cleanOldLogs fills it lazily.
     */
    private static long startTime;
    /** log cache queue */
    private static final ArrayList<String> pendingLines = new ArrayList<>();
    /** single thread scheduled executer */
    private static final ExecutorService logExecutor = Executors.newSingleThreadScheduledExecutor();
    /** Date format */
    private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }
    };
    private static Context appContext;

    /**
     * The key also names the preferences file; without a context the write is dropped and reads
     * give 0.
     */
    private static void putLongPref(String key, long value) {
        if (appContext == null) {
            return;
        }
        SharedPreferences p = appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putLong(key, value);
        e.commit();
    }

    private static long getLongPref(String key) {
        if (appContext == null) {
            return 0;
        }
        SharedPreferences p = appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return p.getLong(key, 0);
    }

    private static void flushPending() {
        // Lines queued inside the 5000 ms window stay pending until a later log call comes after
        // the window; no timer flushes them.
        if (System.currentTimeMillis() - lastFlushTime >= 5000) {
            lastFlushTime = System.currentTimeMillis();
            final ArrayList<String> lines;
            synchronized (pendingLines) {
                if (pendingLines.size() > 0) {
                    // A copy is taken under the lock so the file write happens outside it and
                    // callers are not blocked.
                    lines = new ArrayList<>(pendingLines);
                    pendingLines.clear();
                } else {
                    lines = null;
                }
            }
            if (lines != null && lines.size() > 0) {
                // Running on the single-thread executor keeps file writes and cleanup in
                // submission order.
                logExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringBuilder sb = new StringBuilder();
                            sb.append("\n");
                            for (String l : lines) {
                                sb.append(l);
                                sb.append("\n");
                            }
                            lines.clear();
                            writeToLogFile(sb.toString());
                            runCleanup();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    static void runCleanup() {
        cleanOldLogs();
    }

    private static void cleanOldLogs() {
        // On first use the stored time is loaded; if none exists, now becomes the start and is
        // saved, so the six-day window counts from the first cleanup.
        if (startTime == 0) {
            startTime = getLongPref("uilog_start_time");
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                putLongPref("uilog_start_time", startTime);
            }
        }
        // Six days is 518,400,000 ms; before that nothing is touched.
        long now = System.currentTimeMillis();
        // If time has passed for log deletion
        if (now - startTime >= 1000L * 60L * 60L * 24L * 6L) {
            try {
                File dir = new File(logDir);
                if (!dir.isDirectory()) {
                    return;
                }
                File[] files = dir.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                // Delete logs not modified within the last 3 days
                for (File f : files) {
                    if (f == null) {
                        continue;
                    }
                    // Files last modified more than 3 days (259,200,000 ms) ago are the ones
                    // deleted; the recent ones are kept.
                    if (f.lastModified() < System.currentTimeMillis() - 1000L * 60L * 60L * 24L * 3L) {
                        f.delete();
                    }
                }
                // The window restarts after each pruning pass, so the next one is at least six
                // days later.
                startTime = System.currentTimeMillis();
                putLongPref("uilog_start_time", startTime);
            } catch (Throwable e) {
            }
        }
    }

    private static void appendToBuffer(String message) {
        synchronized (pendingLines) {
            // The timestamp uses the caller thread's formatter, e.g. "yyyy-MM-dd HH:mm:ss
            // message".
            message = String.format("%s  %s",
                    dateFormat.get().format(System.currentTimeMillis()),
                    message);
            pendingLines.add(message);
        }
        flushPending();
    }

    public static void logDebug(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (BuildCfg.isDev) {
            Log.d("link", message);
            appendToBuffer(message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (BuildCfg.isDev) {
            Log.d(tag, message);
            appendToBuffer(message);
        }
    }

    public static void logError(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.e("link", message);
        appendToBuffer(message);
    }

    public static void logErrorWithTag(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.e(tag, message);
        // Only this variant writes the tag into the file line; the other three write the bare
        // message.
        appendToBuffer(tag + " : " + message);
    }

    private static void writeToLogFile(String appendText) {
        if (TextUtils.isEmpty(logFile)) {
            return;
        }
        // 1 MiB, i.e. 1,048,576 bytes.
        int logFileLimit = 1024 * 1024 * 1;
        try {
            File logF = new File(logFile);
            long fileSize = IOUtil.fileSize(logF);
            if (fileSize >= logFileLimit) {
                // This batch is not written; the next flush finds no file and writeText creates a
                // fresh one.
                logF.renameTo(new File(logDir, System.currentTimeMillis() + ".txt"));
                return;
            }
            IOUtil.writeText(logF, appendText);
        } catch (Throwable e) {
        }
    }
}
