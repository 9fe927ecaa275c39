/*
 * List cell for one app's data traffic. It shows the icon, the name and the formatted traffic
 * amount. Its progress bar shows the app's share of the total set through setAllFlow.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.FlowAppInfo;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.FileUtils;
import com.pelrivik.android.base.utils.ObjectUtils;

public class FlowAppInfoViewHolder extends BaseHolder<FlowAppInfo> {

    /**
     * The total traffic that each app's share is divided by. Set it with setAllFlow before
     * bindData. With the long division below, a zero total throws ArithmeticException.
     */
    private long allFlow;

    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(com.cylerix.android.keepsafe.R.id.tv_apk_name)
    TextView tv_apk_name;
    @BindView(com.cylerix.android.keepsafe.R.id.tv_apk_size)
    TextView tv_apk_size;
    @BindView(com.cylerix.android.keepsafe.R.id.progress_bar_flow)
    ProgressBar progress_bar_flow;

    public FlowAppInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_flow_app_info;
    }

    @Override
    public void bindData(FlowAppInfo t) {
        if (ObjectUtils.isEmpty(t)) {
            return;
        }
        // Integer percentage that truncates: flow 250 with allFlow 1000 gives 250 * 100 / 1000 =
        // 25. The 100L makes the multiplication run in long arithmetic.
        int progress = (int)(t.getFlow() * 100L / allFlow);
        progress_bar_flow.setProgress(progress);
        iv_pic.setImageDrawable(t.getIcon());
        tv_apk_name.setText(t.getName());
        // The size is written with two decimals, followed by the unit that FileUtils picks for the
        // same byte count.
        tv_apk_size.setText(FileUtils.formatSize(t.getFlow(), "%.2f") + FileUtils.getSizeUnit(t.getFlow()));
    }

    public void setAllFlow(long flow) {
        allFlow = flow;
    }
}
