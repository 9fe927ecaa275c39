/*
 * Local model holding a user level and an expiry time, which Gson maps from the user_level and
 * expire_time keys.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.google.gson.annotations.SerializedName;
import com.pelrivik.android.base.BaseLocalModel;

public class UserLevelModel extends BaseLocalModel{

    @SerializedName("user_level")
    public int user_level;
    @SerializedName("expire_time")
    public long expire_time;

}
