/*
 * Links AppSpecialMediaSelectorViewHolder to its inflated layout. The constructor looks up five
 * views by id in source and writes them into the holder's fields, which bindData then reads.
 * unbind nulls those fields and the stored target, and it can run only once per binding.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerix.android.keepsafe.R;

/**
 * Binds the media cell's image, video icon, video time, video mask and checkbox.
 */
public class AppSpecialMediaSelectorViewHolder_ViewBinding implements Unbinder {

    private AppSpecialMediaSelectorViewHolder target;

    @UiThread
    public AppSpecialMediaSelectorViewHolder_ViewBinding(AppSpecialMediaSelectorViewHolder target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws if the layout lacks the id or the view is
        // not of the named class. So every id listed here must exist in item_select_media.
        target.mediaImg = Utils.findRequiredViewAsType(source, R.id.item_media, "field 'mediaImg'", ImageView.class);
        target.videoIcon = Utils.findRequiredViewAsType(source, R.id.item_video_icon, "field 'videoIcon'", ImageView.class);
        target.videoTime = Utils.findRequiredViewAsType(source, R.id.item_video_time, "field 'videoTime'", TextView.class);
        target.videoMask = Utils.findRequiredViewAsType(source, R.id.item_video_mask, "field 'videoMask'", ImageView.class);
        target.selectIt = Utils.findRequiredViewAsType(source, R.id.item_select_media, "field 'selectIt'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppSpecialMediaSelectorViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mediaImg = null;
        target.videoIcon = null;
        target.videoTime = null;
        target.videoMask = null;
        target.selectIt = null;
    }
}
