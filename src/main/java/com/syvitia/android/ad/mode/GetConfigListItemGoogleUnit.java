package com.syvitia.android.ad.mode;

/**
 * An AdMob unit of the server config's third_ad_info: its code and its place in the order.
 */
public class GetConfigListItemGoogleUnit {
    private String code;
    /**
     * There are no setters; once built, a unit's code and sort never change.
     */
    private int sort;

    public String getCode() {
        return code;
    }

    public int getSort() {
        return sort;
    }
}
