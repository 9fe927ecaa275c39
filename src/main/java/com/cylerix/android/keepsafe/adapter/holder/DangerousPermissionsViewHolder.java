/*
 * List cell for an app flagged with dangerous permissions. The item's icon is turned into a
 * Constants.ICON_SIZE square bitmap and loaded through Glide. The name is shown, and the
 * permission count is formatted into the SensitivePermissions_Items2 string.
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

/**
 * description：危险敏感权限的应用列表项
 */
public class DangerousPermissionsViewHolder extends BaseHolder<DangerousPermissionsApp> {

    /**
     * The image id comes from the com.keep.android.antiviruslite R class and the text ids from the
     * com.cylerix.android.keepsafe R class.
     */
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(com.cylerix.android.keepsafe.R.id.tv_apk_name)
    TextView tv_apk_name;
    @BindView(com.cylerix.android.keepsafe.R.id.tv_apk_size)
    TextView tv_apk_size;

    public DangerousPermissionsViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dangerous_permissions;
    }

    @Override
    public void bindData(DangerousPermissionsApp t) {
        // An empty item leaves the views as they were, so a reused cell keeps its old icon and
        // text.
        if (ObjectUtils.isEmpty(t)) {
            return;
        }
        // ICON_SIZE is passed as both width and height, so every icon is drawn at the same square
        // size.
        GlideUtils.loadBitmap(getContext(), BitmapUtil.toBitmap(t.getIcon(), Constants.ICON_SIZE, Constants.ICON_SIZE), iv_pic);
        tv_apk_name.setText(t.getName());
        // getCount fills the format argument of SensitivePermissions_Items2, so that string must
        // have a matching placeholder.
        tv_apk_size.setText(getContext().getString(R.string.SensitivePermissions_Items2, t.getCount()));
    }
}
