/*
 * A serializable description of one media asset: type, thumbnail, url, a spec string, width,
 * height, duration and video path. GetAdListItem.initBannerAdListItem compares spec against
 * literals such as "320x50", so spec must have exactly that form for banner selection to pick the
 * asset. The width and height fields take no part in that match.
 */
package com.syvitia.android.ad.mode;

import java.io.Serializable;

public class GetAdListItemImageItem implements Serializable {
    private int type;
    private String thumb;
    private String url;
    private String spec;//尺寸
    private int width;
    private int height;
    private int duration;
    private String video_path;

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getSpec() {
        return spec;
    }

    public String getThumb() {
        return thumb;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
