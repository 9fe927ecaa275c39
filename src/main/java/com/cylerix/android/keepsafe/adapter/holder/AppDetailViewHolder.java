/*
 * List cell for one PermissionsApp. Both text views are set from
 * PermissionUtilKt.getPermissionLabelRes with the item's permission type: with true for the title
 * and false for the bottom text.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.PermissionsApp;
import com.cylerix.android.keepsafe.util.PermissionUtilKt;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.ObjectUtils;

public class AppDetailViewHolder extends BaseHolder<PermissionsApp> {
    /**
     * The title id comes from the library's R class, while the other id and the layout come from
     * the app's R class.
     */
    @BindView(com.syvitia.android.lib.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_bom)
    TextView tv_bom;

    public AppDetailViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_app_detail;
    }

    @Override
    public void bindData(PermissionsApp t) {
        // An empty item returns before any setText, so a reused cell keeps the labels of its
        // previous item.
        if (ObjectUtils.isEmpty(t)) {
            return;
        }
        tv_title.setText(PermissionUtilKt.getPermissionLabelRes(t.getPermissionType(), true));
        tv_bom.setText(PermissionUtilKt.getPermissionLabelRes(t.getPermissionType(), false));
    }
}
