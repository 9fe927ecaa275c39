/*
 * Links AppDetailViewHolder to its layout. The constructor finds the title and bottom TextViews
 * inside source and stores them in the holder's fields, and unbind clears them.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.android.lib.R;

public class AppDetailViewHolder_ViewBinding implements Unbinder {
    private AppDetailViewHolder target;

    @UiThread
    public AppDetailViewHolder_ViewBinding(AppDetailViewHolder target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws when the id is absent or the view has
        // another type. The field name in the message identifies which binding failed.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_bom = Utils.findRequiredViewAsType(source, com.keep.android.antiviruslite.R.id.tv_bom, "field 'tv_bom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppDetailViewHolder target = this.target;
        // Unbind works once: target is nulled below, so a second call throws here instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_title = null;
        target.tv_bom = null;
    }
}
