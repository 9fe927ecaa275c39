/*
 * Response wrapper whose list of strings starts out empty rather than null.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GameListModel extends BaseModel {
    public boolean success;
    public int code;
    public List<String> data = new ArrayList<>();
}
