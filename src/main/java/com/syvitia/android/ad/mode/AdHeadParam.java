/*
 * A plain holder for request header values: ad app id, app id, language, url, key and token.
 * Setters store the values and getters return them unchanged. Every field starts null until set.
 */
package com.syvitia.android.ad.mode;

public class AdHeadParam {
    private String ad_app_id;
    private String app_id;
    private String app_lang;
    private String url;
    private String key;
    private String token;
 
    public String getAd_app_id() {
        return ad_app_id;
    }
 
    public String getApp_id() {
        return app_id;
    }
 
    public String getApp_lang() {
        return app_lang;
    }
 
    public String getKey() {
        return key;
    }
 
    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAd_app_id(String ad_app_id) {
        this.ad_app_id = ad_app_id;
    }
 
 
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
 
 
    public void setApp_lang(String app_lang) {
        this.app_lang = app_lang;
    }
 
 
    public void setKey(String key) {
        this.key = key;
    }
 
 
    public void setToken(String token) {
        this.token = token;
    }
}
