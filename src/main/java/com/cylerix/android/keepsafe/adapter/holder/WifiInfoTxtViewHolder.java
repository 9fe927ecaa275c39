/*
 * Renders the toggle row of a WifiInfo list. Type 2 shows the show-more text with a down arrow to
 * the right of the text, and any other type shows the pack-up text with an up arrow. An empty item
 * leaves the row unchanged.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.WifiInfo;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.CommonUtil;
import com.pelrivik.android.base.utils.ObjectUtils;

public class WifiInfoTxtViewHolder extends BaseHolder<WifiInfo> {

    @BindView(R.id.tv_content)
    TextView tv_content;

    public WifiInfoTxtViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_wifi_info_txt;
    }

    @Override
    public void bind(WifiInfo o) {
        if (ObjectUtils.isEmpty(o)) {
            return;
        }
        boolean collapsed = (2 == o.getType());
        tv_content.setText(getContext().getString(collapsed ? R.string.WiFiSafety_ShowMore : R.string.WiFiSafety_packup));

        // setCompoundDrawables uses the drawable's existing bounds instead of measuring it, unlike
        // the WithIntrinsicBounds variant.
        tv_content.setCompoundDrawables(null, null, CommonUtil.getDrawableWithBounds(getContext(), collapsed ? R.drawable.ic_arrowdown : R.drawable.ic_arrowup), null);
    }
}
