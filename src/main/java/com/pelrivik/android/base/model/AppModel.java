/*
 * Gson model that maps the JSON keys totalTime and packageName onto a foreground time and a
 * package name.
 */
package com.pelrivik.android.base.model;

import com.google.gson.annotations.SerializedName;
import com.pelrivik.android.base.BaseModel;

public class AppModel extends BaseModel {

    @SerializedName(value = "totalTime")
    public long mTotalTimeInForeground;

    @SerializedName(value = "packageName")
    public String mPackageName;
}
