/*
 * A config entry for an ad source that carries its own server domain, along with ad app id, app
 * feature, backup and preload flags, name, priority, type and a list of unit parameters. It has
 * the same shape as GetConfigListItemServer, except it adds domain and has no is_allow_switch or
 * unit_id. Setters and getters only store and return fields.
 */
package com.syvitia.android.ad.mode;

import java.util.ArrayList;

public class SelfConfigListItem {

    private String ad_app_id;//广告商分配给您的ad_app_id ")
    private String app_feature;//应用特征
    private String domain;//服务器地址")
    /**
     * is_backup and is_preload are stored as raw ints, so values other than 0 or 1 are kept
     * unchanged.
     */
    private int is_backup;//是否备用,0表示非备用,1表示备用")
    private int is_preload;//是否需要预加载,0表示非预加载,1表示预加载")
    private String name;//后台配置的唯一标识")
    /**
     * No sorting happens in this class; ordering a list of entries by priority is the holder's
     * job.
     */
    private int priority;//广告源的优先级,数值越大优先级越高,从大到小进行排序")
    private ArrayList<SelfConfigListItemUnit> third_ad_info;  // 广告参数")
    private int type;//广告类型")

    
    public void setAd_app_id(String ad_app_id) {
         this.ad_app_id = ad_app_id;
    }

    
    public void setApp_feature(String app_feature) {
         this.app_feature = app_feature;
    }

    
    public void setDomain(String domain) {
         this.domain = domain;
    }

    
    public void setIs_backup(int is_backup) {
         this.is_backup = is_backup;
    }

    
    public void setIs_preload(int is_preload) {
         this.is_preload = is_preload;
    }

    
    public void setName(String name) {
         this.name = name;
    }

    
    public void setPriority(int priority) {
         this.priority = priority;
    }

    
    public void setThird_ad_info(ArrayList<SelfConfigListItemUnit> third_ad_info) {
         this.third_ad_info = third_ad_info;
    }

    
    public void setType(int type) {
         this.type = type;
    }

    
    public String getAd_app_id() {
         return ad_app_id;
    }

    
    public String getApp_feature() {
         return app_feature;
    }

    
    public String getDomain() {
         return domain;
    }

    
    public int getIs_backup() {
         return is_backup;
    }

    
    public int getIs_preload() {
         return is_preload;
    }

    
    public String getName() {
         return name;
    }

    
    public int getPriority() {
         return priority;
    }

    
    public ArrayList<SelfConfigListItemUnit> getThird_ad_info() {
         return third_ad_info;
    }

    
    public int getType() {
         return type;
    }
}
