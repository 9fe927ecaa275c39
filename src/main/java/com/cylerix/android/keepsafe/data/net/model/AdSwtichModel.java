/*
 * Response wrapper that carries a success flag, a code and a nested ad-switch payload whose
 * integer flag is read back as a boolean.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.BaseLocalModel;
import com.pelrivik.android.base.net.model.BaseModel;

public class AdSwtichModel extends BaseModel {

  public boolean success;
  public int code;
  /**
   * 是否开启显示广告, 1 开启, 0 关闭
   */
  public static class AdSwtich extends BaseLocalModel {
    /**
     * 是否开启显示广告, 1 开启, 0 关闭
     */
    private int open;

    /**
     * Returns true only when the stored value is exactly 1, so 0 or any other number, such as 2,
     * gives false.
     */
    public boolean getOpen() {
      return open == 1;
    }
    public void setOpen(int open) {
      this.open = open;
    }
  }

  public AdSwtichModel.AdSwtich data;

  public AdSwtichModel.AdSwtich getData() {
    return data;
  }

  public void setData(AdSwtichModel.AdSwtich data) {
    this.data = data;
  }

}
