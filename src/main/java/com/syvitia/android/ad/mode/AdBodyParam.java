/*
 * A mutable holder for the fields of one ad event: network, paid value, precision and currency, ad
 * type and position, ad and app identifiers, names, event uuid, trigger source, a finish flag, a
 * code, a timestamp and a display length. Every accessor reads or writes its field directly, with
 * no validation or conversion. The one coupling is that the unit-id accessors share the position
 * field. The field names are snake_case and match their getter suffixes.
 */
package com.syvitia.android.ad.mode;

public class AdBodyParam {
    private String ad_network;//广告商ID
    /**
     * paid_value and precision are kept as strings, so any numeric parsing or formatting is left
     * to the caller.
     */
    private String paid_value;
    private String precision;
    private String currency;//货币 币种
    private String ad_feature;
    /**
     * This field is public, so code can assign it directly as well as through setEvent.
     */
    public String event;//事件类型")
    private int ad_type;//广告类型")
    private int ad_position;//广告位ID")
    private String ad_app_id;//广告商分配给应用的app id")
    private String ad_id;//广告商广告ID,若无效广告则不返回")
    private String ad_name;//广告商广告名称,若无效广告则不返回")
    private String app_feature;//应用特征")
    private String pos_name;
    /**
     * Only uuid starts non-null, as an empty string. The other String fields start null, the int
     * fields 0 and the long fields 0.
     */
    private String uuid = "";//标识本次广告事件的uuid")
    private String source;//触发来源")
    private int is_finish;
    private String code;
    private long timestamp;
    private long show_length;
    public String getAd_app_id() {
        return ad_app_id;
    }
 
    public String getAd_feature() {
        return ad_feature;
    }
 
    public String getAd_id() {
        return ad_id;
    }
 
    public String getAd_name() {
        return ad_name;
    }
 
    public String getAd_network() {
        return ad_network;
    }
 
    public int getAd_position() {
        return ad_position;
    }

    public int getAd_type() {
        return ad_type;
    }

    /**
     * This is an alias for ad_position: it returns the same field, so a unit id and a position can
     * never hold different values on one object.
     */
    public int getAd_unitid() {
        return ad_position;
    }
 
    public String getApp_feature() {
        return app_feature;
    }

    public String getCode() {
        return code;
    }
 
    public String getCurrency() {
        return currency;
    }
 
    public String getEvent() {
        return event;
    }
 
    public int getIs_finish() {
        return is_finish;
    }
 
    public String getPaid_value() {
        return paid_value;
    }
 
    public String getPrecision() {
        return precision;
    }
 
    public String getSource() {
        return source;
    }
 
    public long getTimestamp() {
        return timestamp;
    }
 
    public String getUuid() {
        return uuid;
    }
 
    public void setAd_app_id(String ad_app_id) {
        this.ad_app_id = ad_app_id;
    }

    public void setCode(String code) {
        this.code = code;
    }
 
    public void setAd_feature(String ad_feature) {
        this.ad_feature = ad_feature;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_network(String ad_network) {
        this.ad_network = ad_network;
    }

    public void setAd_position(int ad_position) {
        this.ad_position = ad_position;
    }

 
    public void setAd_type(int ad_type) { this.ad_type = ad_type; }

    /**
     * Writes ad_position, so this and setAd_position overwrite each other and the last call wins.
     * For example, setAd_position(3) followed by setAd_unitid(7) leaves getAd_position() returning
     * 7.
     */
    public void setAd_unitid(int ad_position) {
        this.ad_position = ad_position;
    }
 
 
    public void setApp_feature(String app_feature) {
        this.app_feature = app_feature;
    }
 
 
    public void setCurrency(String currency) {
        this.currency = currency;
    }
 
 
    public void setEvent(String event) {
        this.event = event;
    }
 
 
    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }
 
 
    public void setPaid_value(String paid_value) {
        this.paid_value = paid_value;
    }
 
 
    public void setPrecision(String precision) {
        this.precision = precision;
    }
 
 
    public void setSource(String source) {
        this.source = source;
    }
 
 
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;

    }
 
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPos_name(String pos_name) {
        this.pos_name = pos_name;
    }

    public String getPos_name() {
        return pos_name;
    }

    public void setShow_length(long show_length) {
        this.show_length = show_length;
    }

    public long getShow_length() {
        return show_length;
    }
}
