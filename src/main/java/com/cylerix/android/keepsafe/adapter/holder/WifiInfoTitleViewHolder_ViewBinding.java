/*
 * Assigns tv_content of a WifiInfoTitleViewHolder through a required ButterKnife lookup, which
 * throws if the id is missing from source or is not a TextView. unbind nulls the field and throws
 * IllegalStateException on a second call.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keep.android.antiviruslite.R;

public class WifiInfoTitleViewHolder_ViewBinding implements Unbinder {
  private WifiInfoTitleViewHolder target;

  @UiThread
  public WifiInfoTitleViewHolder_ViewBinding(WifiInfoTitleViewHolder target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiInfoTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
  }
}
