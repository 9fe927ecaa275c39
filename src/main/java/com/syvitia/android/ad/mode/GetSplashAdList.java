/*
 * A serializable splash-ad response: request id, int code and a single GetSplashAdListItem as
 * data, unlike GetAdList, which carries the item list directly. The data stays null until set.
 */
package com.syvitia.android.ad.mode;

import java.io.Serializable;

public class GetSplashAdList implements Serializable {

    private String request_id;
    private int code;

    private GetSplashAdListItem data;

    public int getCode() {
         return code;
    }

    public GetSplashAdListItem getData() {
         return data;
    }

    public String getRequest_id() {
         return request_id;
    }


    public void setCode(int code) {
         this.code = code;
    }

    public void setData(GetSplashAdListItem data) {
         this.data = data;
    }

    public void setRequest_id(String request_id) {
         this.request_id = request_id;
    }
}
