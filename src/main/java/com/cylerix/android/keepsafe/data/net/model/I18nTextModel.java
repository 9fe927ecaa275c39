/*
 * Response wrapper pairing a success flag and code with an I18nText payload.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.net.model.BaseModel;

public class I18nTextModel extends BaseModel {

    public boolean success;
    public int code;
    public I18nText data;
}
