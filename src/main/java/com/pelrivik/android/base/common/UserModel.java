package com.pelrivik.android.base.common;

import com.pelrivik.android.base.BaseModel;

/**
 * The signed-in user as stored under "user_bean_key".
 */
public class UserModel extends BaseModel {
    /**
     * The field names are part of the Serializable form. Renaming one loses its value when a user
     * stored before the change is read.
     */
    public String user_id;
    public String token;
}
