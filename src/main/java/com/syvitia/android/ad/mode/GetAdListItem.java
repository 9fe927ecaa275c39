/*
 * One ad item: backend name and unit id, language, type and subtype, validity window, texts, a
 * target link, media URLs, two media lists, a chosen banner asset and timing values.
 * initBannerAdListItem scans media_list for the entry whose spec string corresponds to a given
 * AdMob size and stores it as bannerItem, which getBannerItem then returns. The splash theme field
 * is transient, so it is dropped when an item is serialized and must be set again after
 * deserialization. All other members are direct field accessors without checks.
 */
package com.syvitia.android.ad.mode;

import com.google.android.gms.ads.AdSize;

import java.io.Serializable;
import java.util.List;

/**
 * One ad entry from the server; Serializable, as the wrappers that hold lists of it are.
 */
public class GetAdListItem implements Serializable {
    /**
     * Being transient, this field is skipped by Java serialization and reads back as null.
     */
    private transient SplashTheme mSplashTheme;

    private String name;//后台配置的唯一标识",
    //请求成功后得到的数据
    private int unitId;//unitId",
    private String poster_id;//海报id(app alert 或开屏使用)",
    private String lang;//语言",
    private int lang_id;//语言编号",
    private int type;//广告类型",
    private int sub_type;//广告子类型",
    private String ad_feature;//广告标志(app alert 或开屏使用)",
    private long effective_start_time;//素材有效期开始时间(app alert 或开屏使用)",
    private long effective_end_time;//素材有效期结束时间(app alert 或开屏使用)",
    private long remaining_time;//后台该素材下次请求时间(app alert 或开屏使用)",
    private String content;//广告内容文案描述/Feeds广告文案描述",
    private String button_content;//广告语(app alert 或开屏使用)",
    private String icon;//图标地址(app alert 或开屏使用)",
    private String and_url;//android 目标链接
    private String title;//广告标题",
    private String videoUrl;//需要使用的视频的地址",
    private String videoUrlMp4;//需要使用的视频的地址",
    private String imageUrl;//需要使用的图片的地址",
    /**
     * media_list is the only list that initBannerAdListItem searches. imageList is kept separately
     * and is not consulted there.
     */
    private List<GetAdListItemImageItem> media_list;//多图素材（请单独查看下方参数列表）",
    private List<GetAdListItemImageItem> imageList;//多图素材（请单独查看下方参数列表）",
    /**
     * This stays null until initBannerAdListItem finds a match or setBannerItem is called.
     */
    private GetAdListItemImageItem bannerItem;//多图素材（请单独查看下方参数列表）",

    private int duration;
    private long last_req_time;

    private int splash_show_time;


    public String getAd_feature() {
        return ad_feature;
    }

    public String getAnd_url() {
        return and_url;
    }

    public GetAdListItemImageItem getBannerItem() {
        return bannerItem;
    }

    public String getButton_content() {
        return button_content;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public long getEffective_end_time() {
        return effective_end_time;
    }

    public long getEffective_start_time() {
        return effective_start_time;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLang() {
        return lang;
    }

    public int getLang_id() {
        return lang_id;
    }

    public long getLast_req_time() {
        return last_req_time;
    }

    public List<GetAdListItemImageItem> getMedia_list() {
        return media_list;
    }

    public List<GetAdListItemImageItem> getImageList() {
        return imageList;
    }

    public String getName() {
        return name;
    }

    public String getPoster_id() {
        return poster_id;
    }

    public long getRemaining_time() {
        return remaining_time;
    }

    public int getSplash_show_time() {
        return splash_show_time;
    }

    public int getSub_type() {
        return sub_type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUrlMp4() {
        return videoUrlMp4;
    }

    public void setAd_feature(String ad_feature) {
        this.ad_feature = ad_feature;
    }

    public void setAnd_url(String and_url) {
        this.and_url = and_url;
    }

    public void setBannerItem(GetAdListItemImageItem bannerItem) {
        this.bannerItem = bannerItem;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEffective_end_time(long effective_end_time) {
        this.effective_end_time = effective_end_time;
    }

    public void setEffective_start_time(long effective_start_time) {
        this.effective_start_time = effective_start_time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLang_id(int lang_id) {
        this.lang_id = lang_id;
    }

    public void setLast_req_time(long last_req_time) {
        this.last_req_time = last_req_time;
    }

    public void setMedia_list(List<GetAdListItemImageItem> media_list) {
        this.media_list = media_list;
    }

    public void setImageList(List<GetAdListItemImageItem> imageList) {
        this.imageList = imageList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster_id(String poster_id) {
        this.poster_id = poster_id;
    }

    public void setRemaining_time(long remaining_time) {
        this.remaining_time = remaining_time;
    }

    public void setSplash_show_time(int splash_show_time) {
        this.splash_show_time = splash_show_time;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoUrlMp4(String videoUrlMp4) {
        this.videoUrlMp4 = videoUrlMp4;
    }

    public void setSplashTheme(SplashTheme mSplashTheme) {
        this.mSplashTheme = mSplashTheme;
    }

    public SplashTheme getSplashTheme() {
        return mSplashTheme;
    }

    /**
     * A match requires both an exact spec string and the identical AdMob constant, compared with
     * ==. An AdSize instance that is not the shared constant does not match, even with the same
     * dimensions. When several entries match, the last one in the list wins. When none match,
     * bannerItem keeps its earlier value.
     */
    public void initBannerAdListItem(AdSize mAdSize){
        // The for-each loop needs a non-null media_list; a null list throws NullPointerException
        // here.
        List<GetAdListItemImageItem> ls = getMedia_list();
        for(GetAdListItemImageItem item : ls){
            // Example: an entry with spec "320x50" and mAdSize == AdSize.BANNER becomes the
            // banner, while the same entry checked against AdSize.LARGE_BANNER is skipped. A null
            // spec matches no branch, and so does a spec with different casing or spacing.
            if("300x250".equals(item.getSpec())){
                if(mAdSize == AdSize.MEDIUM_RECTANGLE){
                    setBannerItem(item);
                }
            }else if("320x100".equals(item.getSpec())){
                if(mAdSize == AdSize.LARGE_BANNER){
                    setBannerItem(item);
                }
            }else if("320x50".equals(item.getSpec())){
                if(mAdSize == AdSize.BANNER){
                    setBannerItem(item);
                }
            }else if("468x60".equals(item.getSpec())){
                if(mAdSize == AdSize.FULL_BANNER){
                    setBannerItem(item);
                }
            }else if("728x90".equals(item.getSpec())){
                if(mAdSize == AdSize.LEADERBOARD){
                    setBannerItem(item);
                }
            }else if("160x600".equals(item.getSpec())){
                if(mAdSize == AdSize.WIDE_SKYSCRAPER){
                    setBannerItem(item);
                }
            }
        }
    }


}
