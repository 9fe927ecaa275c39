/*
 * Public-field holder for a token string and its int platform code.
 */
package com.cylerix.android.keepsafe.data.model;

import com.pelrivik.android.base.BaseModel;

public class SetTokenModel extends BaseModel {
    public int platform;

    public String token;
}
