/*
 * Local model for one subscription item: id, name, period, currency with a country price detail,
 * trial info, status, level and ordering number.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.BaseLocalModel;

public class SubscriptionModel extends BaseLocalModel{
    public String item_id;
    public String item_name;
    public int period;
    public boolean recommend;
    public String currency;
    public SubscriptionDetailModel country_price;
    public String trial_desc; // trial text
    public boolean trial;
    public int trial_days;
    public int status;
    public int level;
    public int order_num;
    /**
     * Typed as Object, so it can hold a value of any shape.
     */
    public Object detail;
}
