/*
 * String key constants and int code constants for the ad module: channel kinds, report switch
 * values, ad media types, reward kinds and a build-mode enum. Each field of an interface is
 * implicitly public static final, so any class can read them without an instance.
 */
package com.syvitia.android.ad.config;

public interface ADSharedPrefConfig {
    int SELF_CHANNEL = 1;//自有渠道
    int THIRD_CHANNEL = 2;//三方渠道
    /**
     * A fixed string literal; it does not change with the build unless this line is edited.
     */
    String APP_VERSION = "12000002";
    String APP_ID = "app_id_new";
    String USER_ID = "userId";
    String REPORTINSTALLTIME = "reportinstalltime";
    String IS_REPORT = "IS_REPORT";
    int IS_REPORT_OFF = 0;//0为关闭事件上报
    int IS_REPORT_ON = 1;//1为开启事件上报

    String REPORT_SHOWAD_RULE = "REPORT_SHOWAD_RULE";//事件上报的规则

    String ADCONFIG = "adConfigNew";
    String ADCONFIGBUCKUP = "adConfigBackup";
    String ADCONFIGTIME = "adConfigTime";

    String ADSPLASHREQTIME = "adSplashReqTime";
    String ADSPLASHLIST = "adSplashList";

    //存储打包的时候的渠道
    String ADCHANNEL = "AdChannel";
    //存储三方广告请求的国家
    String ADLANG = "AdLanguage";

    String KEY_COLLECT_EVENT_DATE = "collect_event_date";

    String ADDOMAIN = "ADDOMAIN";


    String URL = "url";
    String LANG = "language";
    String APP_KEY = "app_key";
    String CHANNEL = "channel";


    /**
     * The media-type codes and the reward codes below reuse the same small numbers (IMAGE_TYPE and
     * REWARD_VIDEO are both 1). A raw int from one group must never be compared against a constant
     * from the other group.
     */
    int VIDEO_TYPE = 2;//广告类型 - 视频
    int IMAGE_TYPE = 1;//广告类型 - 图片

    int REWARD_VIDEO = 1;//视频
    int REWARD_WENJUAN = 2;//问卷
    int REWARD_SHIWAN = 3;//试玩

    //广告打包的时的编译环境 RELEASE-线上广告，DEBUG-测试广告
    enum BuildConfigAd{
        RELEASE,
        DEBUG
    }
}
