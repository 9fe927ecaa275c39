/*
 * Butter Knife binding for SplashActivity. The constructor finds the three views by id under
 * source and stores them in the activity's fields, and unbind clears those fields and the target.
 */
package com.cylerix.android.keepsafe.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerix.android.keepsafe.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, with the quoted field name in its message, when the id is
        // absent or the view has another type.
        target.mPrivacyPolicyViewStub = Utils.findRequiredViewAsType(source, R.id.view_privacy_policy, "field 'mPrivacyPolicyViewStub'", ViewStub.class);
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
        target.mTvSplashDesc = Utils.findRequiredViewAsType(source, R.id.tv_splash_desc, "field 'mTvSplashDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrivacyPolicyViewStub = null;
        target.mTvAppName = null;
        target.mTvSplashDesc = null;
    }
}
