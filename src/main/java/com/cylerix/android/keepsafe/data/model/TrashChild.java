/*
 * One trash entry: name, size, path, optional icon bytes, description, type code, a file list and
 * an APK info link, plus a selection flag. Most fields are public and also have getters and
 * setters, so both forms read the same value.
 */
package com.cylerix.android.keepsafe.data.model;

import java.util.List;

public class TrashChild extends BaseTrashModel {
    public String name;
    public long size;
    /**
     * Raw icon bytes; the getter returns the stored array itself, so changes made to it affect
     * this entry.
     */
    public byte[] icon;
    public String desc;
    public int trashType;
    public String path;
    public List<String> fileList;

    public boolean isSelect;

    public ApkInfo getApkInfo() {
        return apkInfo;
    }

    public void setApkInfo(ApkInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    /**
     * Unlike the other fields this one is private, reachable only through getApkInfo and
     * setApkInfo.
     */
    private ApkInfo apkInfo;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public byte[] getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getTrashType() {
        return trashType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTrashType(int trashType) {
        this.trashType = trashType;
    }
}
