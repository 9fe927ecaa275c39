package com.cylerix.android.keepsafe.data.model;

/**
 * One file found as trash: its path and its size in bytes.
 */
public class TrashFile {
    /**
     * There is no constructor, so a new instance has a null path and a size of 0.
     */
    public String path;
    public long size;
}
