/*
 * Binds MainActivity's button and ball image from the given root view and clears them again on
 * unbind. A required view that is missing, or is of the wrong type, makes the constructor throw.
 */
package com.cylerix.android.keepsafe.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerix.android.keepsafe.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.btn_handle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btn_handle'", Button.class);
        target.iv_ball = Utils.findRequiredViewAsType(source, R.id.iv_ball, "field 'iv_ball'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btn_handle = null;
        target.iv_ball = null;
    }
}
