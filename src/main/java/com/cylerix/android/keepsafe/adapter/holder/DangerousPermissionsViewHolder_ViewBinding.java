/*
 * Links DangerousPermissionsViewHolder to its layout. The constructor resolves the icon and the
 * two TextViews from source into the holder's fields, and unbind clears them again.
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

public class DangerousPermissionsViewHolder_ViewBinding implements Unbinder {
    private DangerousPermissionsViewHolder target;

    @UiThread
    public DangerousPermissionsViewHolder_ViewBinding(DangerousPermissionsViewHolder target, View source) {
        this.target = target;
        // The icon id comes from one R class and the two text ids from another, matching the ids
        // the holder declares.
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
        target.tv_apk_name = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.tv_apk_name, "field 'tv_apk_name'", TextView.class);
        target.tv_apk_size = Utils.findRequiredViewAsType(source, com.cylerix.android.keepsafe.R.id.tv_apk_size, "field 'tv_apk_size'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DangerousPermissionsViewHolder target = this.target;
        // A second unbind throws here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_pic = null;
        target.tv_apk_name = null;
        target.tv_apk_size = null;
    }
}
