/*
 * Binds one Wi‑Fi item to a list row: it picks a signal icon in one of five strength bands, in an
 * open or locked variant, shows a lock unless the network is open, ticks the row whose SSID
 * matches the current one, and sets a subtitle. BaseHolder takes the layout from getLayoutId and
 * hands each item to bindData. The five annotated view fields are assigned by
 * WifiInfoViewHolder_ViewBinding, and bindData needs them set.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.WifiInfo;
import com.cylerix.android.keepsafe.util.WifiAdmin;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.ObjectUtils;

public class WifiInfoViewHolder extends BaseHolder<WifiInfo> {
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.iv_tick)
    ImageView iv_tick;

    @BindView(R.id.tv_apk_name)
    TextView tv_apk_name;

    @BindView(R.id.tv_apk_size)
    TextView tv_apk_size;

    public WifiInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_wifi_info;
    }

    @Override
    public void bindData(WifiInfo wifiInfo) {
        // An empty item returns at once and leaves every view showing whatever it held before.
        if (ObjectUtils.isEmpty(wifiInfo)){
            return;
        }
        // type 4 is an open network without password
        boolean isFree = 4 == wifiInfo.getType();
        int level = wifiInfo.getLevel();
        int iconId;
        // The bands are tested from strongest down. For example, -70 fails both "> -50" and ">
        // -65", then lands in (-75, -65] and gets icon 3; -90 or lower falls through to icon 1.
        if (level > -50) {
            iconId = isFree ? R.drawable.wifi_free_5 : R.drawable.wifi_5;
        } else if (level > -65 && level <= -50) {//wifi4
            iconId = isFree ? R.drawable.wifi_free_4 : R.drawable.wifi_4;
        } else if (level > -75 && level <= -65) {//wifi3
            iconId = isFree ? R.drawable.wifi_free_3 : R.drawable.wifi_3;
        } else if (level > -90 && level <= -75) {//wifi2
            iconId = isFree ? R.drawable.wifi_free_2 : R.drawable.wifi_2;
        } else {//wifi1
            iconId = isFree ? R.drawable.wifi_free_1 : R.drawable.wifi_1;
        }
        iv_pic.setImageResource(iconId);
        iv_lock.setVisibility(isFree ? View.GONE : View.VISIBLE);
        String currentSsid = new WifiAdmin(getContext()).getSsid();
        // A row is ticked only when the current SSID is non-empty and exactly equals this item's
        // SSID, so two networks with the same name are both ticked.
        boolean isCurrent = (ObjectUtils.isNotEmpty(currentSsid) && currentSsid.equals(wifiInfo.getSsid()));
        iv_tick.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        tv_apk_name.setText(wifiInfo.getSsid());
        // A saved configuration takes precedence; only unsaved networks get the open-login or
        // needs-password text.
        if (new WifiAdmin(getContext()).isNetworkConfigured(wifiInfo.getSsid())) {
            tv_apk_size.setText(R.string.WiFiSafety_recommendwifi);
        } else {
            tv_apk_size.setText(getContext().getString(isFree ? R.string.WiFiSafety_nopwdlogin : R.string.WiFiSafety_NeedPassword));
        }
    }
}
