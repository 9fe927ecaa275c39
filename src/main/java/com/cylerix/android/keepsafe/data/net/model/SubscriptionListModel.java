/*
 * Response wrapper whose data is a list of SubscriptionModel items that starts out empty.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListModel extends BaseModel {
    public boolean success;
    public int code;
    public List<SubscriptionModel> data = new ArrayList<>();
}
