/*
 * Local model holding the save, original price and discount price strings.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.BaseLocalModel;

public class SubscriptionDetailModel extends BaseLocalModel {
    public String save;
    public String original_price;
    public String discount_price;
}
