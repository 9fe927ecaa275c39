/*
 * Renders a header row in a WifiInfo list. Type 0 gets the free Wi-Fi title and any other type
 * gets the nearby Wi-Fi title. An empty item leaves the previous text in place.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.WifiInfo;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.ObjectUtils;

public class WifiInfoTitleViewHolder extends BaseHolder<WifiInfo> {

    @BindView(R.id.tv_content)
    TextView tv_content;

    public WifiInfoTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_wifi_info_title;
    }

    @Override
    public void bind(WifiInfo o) {
        if (ObjectUtils.isEmpty(o)) {
            return;
        }
        tv_content.setText(getContext().getString(o.getType() == 0 ? R.string.WiFiSafety_FreeWiFi : R.string.WiFiSafety_NearWiFi));
    }
}
