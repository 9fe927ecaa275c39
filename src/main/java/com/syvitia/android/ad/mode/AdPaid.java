/*
 * A holder for one paid-value record: network id, amount, precision and currency, all stored as
 * strings. These are the same four fields, with the same names, that begin AdBodyParam, so values
 * can be copied across field by field.
 */
package com.syvitia.android.ad.mode;

public class AdPaid {
    private String ad_network;//广告商ID
    private String paid_value;
    private String precision;
    private String currency;//货币 币种

 
    public String getAd_network() {
        return ad_network;
    }
 
    public String getCurrency() {
        return currency;
    }
 
    public String getPaid_value() {
        return paid_value;
    }
 
    public String getPrecision() {
        return precision;
    }
 
 
    public void setAd_network(String ad_network) {
        this.ad_network = ad_network;
    }
 
 
    public void setCurrency(String currency) {
        this.currency = currency;
    }
 
 
    public void setPaid_value(String paid_value) {
        this.paid_value = paid_value;
    }
 
    public void setPrecision(String precision) {
        this.precision = precision;
    }




}
