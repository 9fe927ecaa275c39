/*
 * Sorts found files into five buckets (APKs, video, audio, images and everything else), each with
 * a list and a running byte total. addFile does the routing and keeps each total equal to the sum
 * of its list's sizes, and getTotalSize adds the five totals together. The setters replace a list
 * or a total on its own without recomputing the other, so callers using them must keep each pair
 * consistent.
 */
package com.cylerix.android.keepsafe.data.model;

import com.cylerix.android.keepsafe.util.CleanUtils;
import com.cylerix.android.keepsafe.util.FileTypeUtil;
import com.pelrivik.android.base.BaseApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LargeFiles {
    private long apkSize;
    /**
     * Every list starts empty, so the getters never return null unless a setter was given null.
     */
    private List<LargeFileBean> apkList = new ArrayList<>();
    private long videoSize;
    private List<LargeFileBean> videoList = new ArrayList<>();
    private long audioSize;
    private List<LargeFileBean> audioList = new ArrayList<>();
    private long imageSize;
    private List<LargeFileBean> imageList = new ArrayList<>();
    private long otherSize;
    private List<LargeFileBean> otherList = new ArrayList<>();

    /**
     * Files ending in the lower-case suffix .apk are handled first and never reach the type check,
     * so a name like app.APK is classified by FileTypeUtil instead. An APK whose info CleanUtils
     * cannot read (null) is dropped: it lands in no bucket and adds to no total. Example: adding a
     * 300-byte video and then a 200-byte audio file makes getTotalSize() return 500.
     */
    public void addFile(LargeFileBean file) {
        if (file.path.endsWith(".apk")) {
            ApkInfo apkInfo = CleanUtils.getApkInfo(BaseApp.getInstance().getApplication().getPackageManager(), new File(file.path));
            if (apkInfo != null) {
                file.apkInfo = apkInfo;
                apkList.add(file);
                apkSize += file.size;
            }

            return;
        }

        // 9 = video, 10 = audio, 8 = image
        int type = FileTypeUtil.getFileTypeCode(file.path);
        if (type == 9) {
            videoList.add(file);
            videoSize += file.size;
        } else if (type == 10) {
            audioList.add(file);
            audioSize += file.size;
        } else if (type == 8) {
            imageList.add(file);
            this.imageSize += file.size;
        } else {
            otherList.add(file);
            otherSize += file.size;
        }
    }

    public List<LargeFileBean> getApkList() {
        return apkList;
    }

    public long getApkSize() {
        return apkSize;
    }

    public List<LargeFileBean> getAudioList() {
        return audioList;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public List<LargeFileBean> getImageList() {
        return imageList;
    }

    public long getImageSize() {
        return imageSize;
    }

    public List<LargeFileBean> getOtherList() {
        return otherList;
    }

    public long getOtherSize() {
        return otherSize;
    }

    /**
     * Adds up the five bucket totals on every call; no combined total is stored.
     */
    public long getTotalSize() {
        return imageSize + videoSize + audioSize + otherSize + apkSize;
    }

    public List<LargeFileBean> getVideoList() {
        return videoList;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setApkList(List<LargeFileBean> apkList) {
        this.apkList = apkList;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setAudioList(List<LargeFileBean> audioList) {
        this.audioList = audioList;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public void setImageList(List<LargeFileBean> imageList) {
        this.imageList = imageList;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public void setOtherList(List<LargeFileBean> otherList) {
        this.otherList = otherList;
    }

    public void setOtherSize(long otherSize) {
        this.otherSize = otherSize;
    }

    public void setVideoList(List<LargeFileBean> videoList) {
        this.videoList = videoList;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }
}
