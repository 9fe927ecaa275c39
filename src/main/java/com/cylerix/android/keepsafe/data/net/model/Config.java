/*
 * Holds remote configuration values, all kept as strings, covering alarm thresholds and rules, VIP
 * entrance switches and frequencies, speed test download URLs and a toolbar prompt setting.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.BaseLocalModel;

public class Config extends BaseLocalModel {

    public String memory_alarm_threshold;
    public String junkfiles_alarm_threshold;
    public String safety_alarm_rule;
    public String battery_use_alarm_rule1;
    public String battery_use_alarm_rule2;
    public String battery_use_alarm_rule3;
    /**
     * Starts as "99999" until another value is assigned.
     */
    public String virus_scanning_app_limit = "99999";
    public String screen_on_auto_check_interval;
    public String cpu_temperture_alarm_threshold;
    public String battery_low_alarm_threshold;
    public String home_bottom_vip_entrance_show_switch;
    public String home_bottom_vip_entrance_show_freq;
    public String subscription_vip_page_show_switch;
    public String subscription_vip_page_show_freq;
    public String subscription_vip_page_show_freq_day;
    public String vip_feedback_entry_switch;
    /**
     * Starts as "0" until another value is assigned.
     */
    public String ad_entrance_applock = "0";
    public String home_vip_module_show_switch;
    public String speedtest_1st_download_file_url;
    public String speedup_show_threshold;
    public String speedtest_2nd_download_file_url;
    public String toolbar_prompt_cd;
}
