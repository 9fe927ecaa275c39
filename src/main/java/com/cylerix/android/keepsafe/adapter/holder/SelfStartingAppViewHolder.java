/*
 * Shows one app from a list of DangerousPermissionsApp items: its name, and its icon converted by
 * BitmapUtil with Constants.APP_ICON_SIZE as both dimensions and then passed to GlideUtils for
 * display in iv_pic. An empty item skips binding, and the reused views keep their previous
 * content.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.DangerousPermissionsApp;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.common.Constants;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.BitmapUtil;
import com.pelrivik.android.base.utils.GlideUtils;
import com.pelrivik.android.base.utils.ObjectUtils;

public class SelfStartingAppViewHolder extends BaseHolder<DangerousPermissionsApp> {
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(com.cylerix.android.keepsafe.R.id.tv_apk_name)
    TextView tv_apk_name;

    public SelfStartingAppViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_self_starting_app;
    }

    @Override
    public void bind(DangerousPermissionsApp o) {
        if (ObjectUtils.isEmpty(o)) {
            return;
        }
        GlideUtils.loadImage(getContext(), BitmapUtil.toBitmap(o.getIcon(), Constants.APP_ICON_SIZE, Constants.APP_ICON_SIZE), iv_pic);
        tv_apk_name.setText(o.getName());
    }
}
