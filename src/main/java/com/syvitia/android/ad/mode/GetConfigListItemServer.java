/*
 * One ad source entry from the server config: ad app id, app feature, switch, backup and preload
 * flags, name, priority, type, unit id and a list of third-party unit info. The flags are plain
 * ints stored as given; nothing here limits them to 0 or 1. Getters return the stored references
 * directly, so the third_ad_info list a caller receives is the object's own list.
 */
package com.syvitia.android.ad.mode;

import java.util.ArrayList;

public class GetConfigListItemServer {

    private String ad_app_id;
    private String app_feature;
    private int is_allow_switch;
    private int is_backup;
    private int is_preload;
    private String name;
    /**
     * No ordering happens in this class. Sorting entries by priority is left to whoever holds a
     * list of them.
     */
    private int priority;
    private ArrayList<GetConfigListItemGoogleUnit> third_ad_info;
    private int type;
    /**
     * unit_id is a String here, while GetAdListItem.unitId and the IGoogleAdmob callbacks use an
     * int unit id. Passing a value between them therefore needs a parse or a conversion.
     */
    private String unit_id;

    
    public String getAd_app_id() {
         return ad_app_id;
    }

    
    public String getApp_feature() {
         return app_feature;
    }

    
    public int getIs_allow_switch() {
         return is_allow_switch;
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

    
    public ArrayList<GetConfigListItemGoogleUnit> getThird_ad_info() {
         return third_ad_info;
    }

    
    public int getType() {
         return type;
    }

    
    public String getUnit_id() {
         return unit_id;
    }


    
    public void setAd_app_id(String ad_app_id) {
         this.ad_app_id = ad_app_id;
    }

    
    public void setApp_feature(String app_feature) {
         this.app_feature = app_feature;
    }

    
    public void setIs_allow_switch(int is_allow_switch) {
         this.is_allow_switch = is_allow_switch;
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

    
    public void setThird_ad_info(ArrayList<GetConfigListItemGoogleUnit> third_ad_info) {
         this.third_ad_info = third_ad_info;
    }

    
    public void setType(int type) {
         this.type = type;
    }

    
    public void setUnit_id(String unit_id) {
         this.unit_id = unit_id;
    }

}
