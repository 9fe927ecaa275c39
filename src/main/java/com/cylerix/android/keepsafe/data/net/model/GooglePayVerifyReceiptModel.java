/*
 * Response holding only a success flag and a code, with no payload.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.net.model.BaseModel;

public class GooglePayVerifyReceiptModel extends BaseModel {

    public boolean success;
    public int code;
}
