/*
 * Connects a SecurityTitleViewHolder to its views through ButterKnife. The constructor looks up
 * both fields in the source view, and unbind clears them again. A binding can be released only
 * once.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keep.android.antiviruslite.R;

public class SecurityTitleViewHolder_ViewBinding implements Unbinder {
  private SecurityTitleViewHolder target;

  @UiThread
  public SecurityTitleViewHolder_ViewBinding(SecurityTitleViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has the wrong
    // class. v_line_top's id comes from a different R class than tv_content's.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.v_line_top = Utils.findRequiredView(source, com.cylerix.android.keepsafe.R.id.v_line_top, "field 'v_line_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityTitleViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.v_line_top = null;
  }
}
