/*
 * Serializable pair of an int ip value and a date string, both set at construction and replaceable
 * through setters.
 */
package com.cylerix.android.keepsafe.data.model;

import java.io.Serializable;

public class NewWifiScanNotiInfo implements Serializable {
    /**
     * A fixed id keeps previously serialized instances readable across compatible class changes.
     */
    private static final long serialVersionUID = 6969823889057789630L;
    private String date;
    private int ip;

    public NewWifiScanNotiInfo(int ip, String date) {
        this.ip = ip;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getIp() {
        return ip;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }
}
