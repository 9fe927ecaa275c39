/*
 * Binds iv_pic and tv_apk_name of a SelfStartingAppViewHolder through ButterKnife lookups. Each
 * lookup must find its id in source with the declared view class or it throws, and unbind releases
 * both fields.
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

public class SelfStartingAppViewHolder_ViewBinding implements Unbinder {
  private SelfStartingAppViewHolder target;

  @UiThread
  public SelfStartingAppViewHolder_ViewBinding(SelfStartingAppViewHolder target, View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    // tv_apk_name's id resolves through the app package's R class, while iv_pic uses the imported
    // one.
    target.tv_apk_name = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.tv_apk_name, "field 'tv_apk_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfStartingAppViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.tv_apk_name = null;
  }
}
