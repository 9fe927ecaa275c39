/*
 * Plain holder of device and user details: ids, token, languages, versions, device model, timezone
 * and a few further strings.
 */
package com.cylerix.android.keepsafe.data.net.model;

public class MetaData {

    public String deviceId;//设备内部Id
    public String userid;//用户id
    public String token;
    public String lang; // 语言
    public int appVersion; //app版本
    public String sysLang; // 系统语言
    public String sysVersion; // 系统版本
    public String deviceModel; // 设备型号
    /**
     * Fixed to "android" for every instance and cannot be reassigned.
     */
    public final String os = "android";
    public String timezone;// 时区信息
    public String down;
    public String snId;
    public String outerVersion;
}
