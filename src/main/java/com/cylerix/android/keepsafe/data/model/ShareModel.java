/*
 * Plain holder for share content: title, text, image, url, platform, id, ctime.
 */
package com.cylerix.android.keepsafe.data.model;

public class ShareModel {

    public String content;
    public long ctime;
    public int id;
    public String image;
    public String platform;
    public String title;
    public String url;

}
