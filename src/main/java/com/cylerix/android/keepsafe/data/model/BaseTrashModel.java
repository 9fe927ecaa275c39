/*
 * Holds only a public list of path strings, null until assigned.
 */
package com.cylerix.android.keepsafe.data.model;

import java.util.List;

public class BaseTrashModel {
    public List<String> fileList;
}
