/*
 * Pairs a file path and size, optionally with APK details; the natural order is by size,
 * ascending.
 */
package com.cylerix.android.keepsafe.data.model;

public class LargeFileBean implements Comparable<LargeFileBean> {
    public String path;
    public long size;
    public ApkInfo apkInfo;

    @Override
    public int compareTo(LargeFileBean o) {
        // Compares explicitly instead of subtracting, since a long difference would not fit an int
        // result.
        if (size < o.size) {
            return -1;
        } else if (size > o.size) {
            return 1;
        } else {
            return 0;
        }
    }
}
