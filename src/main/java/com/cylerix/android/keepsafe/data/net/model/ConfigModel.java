/*
 * Response wrapper pairing a success flag and code with a Config payload.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.net.model.BaseModel;

public class ConfigModel extends BaseModel {

    public boolean success;
    public int code;
    public Config data;
}
