/*
 * The config payload: server ad source list, backup ad items grouped by string key, domain, a
 * report switch and a list of integer rules. An unset is_report stays 0, the same value as
 * ADSharedPrefConfig.IS_REPORT_OFF, so reporting reads as off unless a value is provided.
 */
package com.syvitia.android.ad.mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetConfigData {
    private List<GetConfigListItemServer> adList;
    /**
     * The getter returns this same HashMap instance, so changes a caller makes to it also change
     * this object.
     */
    private HashMap<String , List<GetAdListItem>> backuplist;
    private String domain;
    private int is_report;
    private ArrayList<Integer> report_showad_rule;

    public List<GetConfigListItemServer> getAdList() {
         return adList;
    }

    public HashMap<String,List<GetAdListItem>> getBackuplist() {
        return backuplist;
    }

    public void setBackuplist(HashMap<String,List<GetAdListItem>> backuplist) {
        this.backuplist = backuplist;
    }

    public String getDomain() {
         return domain;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public ArrayList<Integer> getReport_showad_rule() {
        return report_showad_rule;
    }

    public void setReport_showad_rule(ArrayList<Integer> report_showad_rule) {
        this.report_showad_rule = report_showad_rule;
    }

    public void setAdList(List<GetConfigListItemServer> adList) {
         this.adList = adList;
    }

    public void setDomain(String domain) {
         this.domain = domain;
    }
}
