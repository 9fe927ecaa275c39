/*
 * Renders a row naming the connected Wi-Fi network and always hides the vg container. The Security
 * item is used only for the emptiness check: when that check skips binding, the previous text
 * stays.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.Security;
import com.cylerix.android.keepsafe.util.WifiAdmin;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.ObjectUtils;

public class SecurityWifiSafeViewHolder extends BaseHolder<Security> {

    @BindView(R.id.tv_bom)
    TextView tv_bom;
    @BindView(R.id.vg)
    RelativeLayout vg;

    public SecurityWifiSafeViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_security_wifi_safe;
    }

    @Override
    public void bind(Security o) {
        if (ObjectUtils.isEmpty(o)) {
            return;
        }
        // A new WifiAdmin is created on each bind, so the SSID is read at bind time, not when the
        // holder is created.
        WifiAdmin wifiAdmin = new WifiAdmin(getContext());
        tv_bom.setText(getContext().getString(R.string.Safety_Connected, wifiAdmin.getSsid()));
        vg.setVisibility(View.GONE);
    }

}
