/*
 * Public-field holder for a Google Play purchase verification result: token, order, product and
 * package ids, state, time, renewal flag, payload and product type.
 */
package com.cylerix.android.keepsafe.data.model;

import com.pelrivik.android.base.BaseModel;

public class GooglePayVerifyReceiptModel extends BaseModel {
    public String purchase_token;
    public String order_id;
    public String product_id;
    public String package_name;
    public int purchase_state;
    public long purchase_time;
    public boolean auto_renewing;
    public String develop_payload;
    public int product_type;
}
