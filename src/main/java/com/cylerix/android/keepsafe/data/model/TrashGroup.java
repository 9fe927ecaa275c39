/*
 * Groups TrashChild entries under one type, with a total size and a chosen size. setTotalSize
 * starts the chosen size equal to the total. After that, addChooseSize and remChooseSize move only
 * the chosen size, and remTotalSize moves only the total.
 */
package com.cylerix.android.keepsafe.data.model;

import java.util.List;

public class TrashGroup extends BaseTrashModel {
    public List<TrashChild> childList; //子类
    public long totalSize;
    public long chooseSize;
    public boolean isChecked;
    public boolean isExpand;
    public String name;
    public int type;//垃圾类型
    /**
     * Starts at 2 for every new group until setStatus changes it.
     */
    public int status = 2;

    public long getChooseSize() {
        return chooseSize;
    }

    public void setChooseSize(long chooseSize) {
        this.chooseSize = chooseSize;
    }

    public void addChooseSize(long size) {
        this.chooseSize += size;
    }

    /**
     * Has no lower bound: removing more than was added drives the value negative.
     */
    public void remChooseSize(long size) {
        this.chooseSize -= size;
    }

    public void remTotalSize(long size) {
        this.totalSize -= size;
    }

    /**
     * Also resets the chosen size. Example: setTotalSize(500) then remChooseSize(200) gives a
     * chosen size of 300 while the total stays 500; a later setTotalSize discards that choice.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        this.chooseSize = totalSize;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getType() {
        return this.type;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public boolean isExpand() {
        return this.isExpand;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TrashChild> getChildList() {
        return this.childList;
    }

    public void setChildList(List<TrashChild> childList) {
        this.childList = childList;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Both resource ids are 0 until set.
     */
    private int nameResId;
    private int iconResId;

    public int getNameResId() {
        return this.nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
