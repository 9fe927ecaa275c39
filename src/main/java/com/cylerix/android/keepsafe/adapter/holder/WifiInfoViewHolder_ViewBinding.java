/*
 * Fills and clears the view fields of WifiInfoViewHolder. The constructor finds each required
 * child of the row view by id and stores it in the holder. unbind sets those fields back to null,
 * so a holder can't touch its views again after being unbound.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keep.android.antiviruslite.R;

public class WifiInfoViewHolder_ViewBinding implements Unbinder {
  private WifiInfoViewHolder target;

  @UiThread
  public WifiInfoViewHolder_ViewBinding(WifiInfoViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has the wrong class, so a
    // layout without any of these views fails here rather than later in bindData.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    target.iv_tick = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.iv_tick, "field 'iv_tick'", ImageView.class);
    target.tv_apk_name = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.tv_apk_name, "field 'tv_apk_name'", TextView.class);
    target.tv_apk_size = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.tv_apk_size, "field 'tv_apk_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiInfoViewHolder target = this.target;
    // Because target is cleared first, a second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.iv_lock = null;
    target.iv_tick = null;
    target.tv_apk_name = null;
    target.tv_apk_size = null;
  }
}
