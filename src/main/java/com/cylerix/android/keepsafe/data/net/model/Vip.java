/*
 * Local model pairing two int ids, resId and nameId, which are set at construction and can be
 * changed later through setters.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.BaseLocalModel;

public class Vip extends BaseLocalModel {

  private int resId;

  private int nameId;

  public Vip(int resId, int nameId) {
    this.resId = resId;
    this.nameId = nameId;
  }

  public int getNameId() {
    return nameId;
  }

  public int getResId() {
    return resId;
  }

  public void setNameId(int nameId) {
    this.nameId = nameId;
  }

  public void setResId(int resId) {
    this.resId = resId;
  }
}
