/*
 * A serializable wrapper for an ad-list response: request id, int code and a list of
 * GetAdListItem. The list stays null until set, so callers need to check it before iterating.
 */
package com.syvitia.android.ad.mode;

import java.io.Serializable;
import java.util.List;

public class GetAdList implements Serializable {

    private String request_id;
    private int code;

    private List<GetAdListItem> data;

    public int getCode() {
         return code;
    }

    public List<GetAdListItem> getData() {
         return data;
    }

    public String getRequest_id() {
         return request_id;
    }


    public void setCode(int code) {
         this.code = code;
    }

    public void setData(List<GetAdListItem> data) {
         this.data = data;
    }

    public void setRequest_id(String request_id) {
         this.request_id = request_id;
    }
}
