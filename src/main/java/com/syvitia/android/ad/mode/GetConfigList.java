/*
 * The top-level config response: int code, request id and a GetConfigData payload. The payload
 * stays null until set, so callers need to check it before reading the ad list.
 */
package com.syvitia.android.ad.mode;

public class GetConfigList {
    private int code;
    private GetConfigData data;
    private String request_id;

    public int getCode() {
         return code;
    }

    public GetConfigData getData() {
         return data;
    }

    public String getRequest_id() {
         return request_id;
    }


    public void setCode(int code) {
         this.code = code;
    }

    public void setData(GetConfigData data) {
         this.data = data;
    }

    public void setRequest_id(String request_id) {
         this.request_id = request_id;
    }
}
