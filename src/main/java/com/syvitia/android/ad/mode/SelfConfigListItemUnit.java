package com.syvitia.android.ad.mode;

/**
 * One step of a unit's waterfall: the ad unit code, its place in the order (sort, smallest
 * first) and its source (key 1 self-built, key 2 AdMob).
 */
public class SelfConfigListItemUnit {
    /**
     * Unlike GetConfigListItemGoogleUnit, every field has a setter, so a step can be built or
     * changed in code.
     */
    private String code;
    private int key;
    private int sort;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
