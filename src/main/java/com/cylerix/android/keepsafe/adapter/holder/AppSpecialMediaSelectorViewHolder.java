/*
 * Grid cell for selecting a Media item. It loads the item's path with Glide into the image view
 * and shows or hides the video icon, time and mask. It then sets the checkbox to the item's
 * checked flag.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.bean.Media;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.GlideUtils;

public class AppSpecialMediaSelectorViewHolder extends BaseHolder<Media> {

    /**
     * These ids come from the com.cylerix.android.keepsafe R class, while the layout id comes from
     * the com.keep.android.antiviruslite R class.
     */
    @BindView(com.cylerix.android.keepsafe.R.id.item_media)
    ImageView mediaImg;
    @BindView(com.cylerix.android.keepsafe.R.id.item_video_icon)
    ImageView videoIcon;
    @BindView(com.cylerix.android.keepsafe.R.id.item_video_time)
    TextView videoTime;
    @BindView(com.cylerix.android.keepsafe.R.id.item_video_mask)
    ImageView videoMask;
    @BindView(com.cylerix.android.keepsafe.R.id.item_select_media)
    CheckBox selectIt;

    public AppSpecialMediaSelectorViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_media;
    }

    /**
     * The item must not be null: its path and flags are read without a check.
     */
    @Override
    public void bindData(Media t) {
        // Loaded again on every bind, so a reused cell shows the new path's image.
        GlideUtils.loadImage(t.path, mediaImg);
        // Videos show the video icon, time and mask; images hide them. Other types
        // keep whatever a reused cell had.
        if (t.isVideo()) {
            videoIcon.setVisibility(View.VISIBLE);
            videoTime.setVisibility(View.VISIBLE);
            videoMask.setVisibility(View.VISIBLE);
        }
        if (t.isImage()) {
            videoIcon.setVisibility(View.GONE);
            videoTime.setVisibility(View.GONE);
            videoMask.setVisibility(View.GONE);
        }
        // Both branches are needed, because the checkbox of a reused cell keeps the state it had
        // for its previous item.
        if (t.checked) {
            selectIt.setChecked(true);
        } else {
            selectIt.setChecked(false);
        }
    }


}
