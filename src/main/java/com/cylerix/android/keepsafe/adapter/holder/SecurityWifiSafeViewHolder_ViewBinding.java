/*
 * Looks up tv_bom and vg for a SecurityWifiSafeViewHolder through ButterKnife, throwing if either
 * id is missing from source or has the wrong view class. unbind nulls both fields.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keep.android.antiviruslite.R;

public class SecurityWifiSafeViewHolder_ViewBinding implements Unbinder {
  private SecurityWifiSafeViewHolder target;

  @UiThread
  public SecurityWifiSafeViewHolder_ViewBinding(SecurityWifiSafeViewHolder target, View source) {
    this.target = target;

    target.tv_bom = Utils.findRequiredViewAsType(source, R.id.tv_bom, "field 'tv_bom'", TextView.class);
    target.vg = Utils.findRequiredViewAsType(source, R.id.vg, "field 'vg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityWifiSafeViewHolder target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bom = null;
    target.vg = null;
  }
}
