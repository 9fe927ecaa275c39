/*
 * Wires a SecurityViewHolder to its eleven views through ButterKnife lookups in the constructor,
 * and nulls them all in unbind. Each lookup throws if its id is missing from source or the view is
 * not of the declared class, so a layout mismatch shows up when the binding is built, not during
 * bind. unbind may run only once per binding.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keep.android.antiviruslite.R;

public class SecurityViewHolder_ViewBinding implements Unbinder {
  private SecurityViewHolder target;

  @UiThread
  public SecurityViewHolder_ViewBinding(SecurityViewHolder target, View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    // tv_title's id comes from a library R class, and vg_safe, imageView4 and imageView5 come from
    // the app package's R class. The rest use the R class imported at the top.
    target.tv_title = Utils.findRequiredViewAsType(source, com.syvitia.android.lib.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_bom = Utils.findRequiredViewAsType(source, R.id.tv_bom, "field 'tv_bom'", TextView.class);
    target.tv_ignore = Utils.findRequiredViewAsType(source, R.id.tv_ignore, "field 'tv_ignore'", TextView.class);
    target.tv_repair = Utils.findRequiredViewAsType(source, R.id.tv_repair, "field 'tv_repair'", TextView.class);
    target.vg_safe = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.vg_safe, "field 'vg_safe'", RelativeLayout.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.imageView5, "field 'imageView5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and the field is nulled before the views are cleared, so the binding drops
    // its reference and any later unbind throws IllegalStateException.
    SecurityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.tv_title = null;
    target.tv_bom = null;
    target.tv_ignore = null;
    target.tv_repair = null;
    target.vg_safe = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
  }
}
