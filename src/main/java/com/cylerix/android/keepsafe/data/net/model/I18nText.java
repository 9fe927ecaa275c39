/*
 * Local model with two string fields, subscribe_freeusecontent1 and subscribe_freeusecontent2.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.BaseLocalModel;

public class I18nText extends BaseLocalModel {

    public String subscribe_freeusecontent1;
    public String subscribe_freeusecontent2;
}
