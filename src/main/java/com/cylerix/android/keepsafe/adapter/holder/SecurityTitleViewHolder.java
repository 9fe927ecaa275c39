/*
 * Renders a section header row above a list of Security items, with one of two header styles
 * picked by the type passed to the constructor rather than by the bound item. The bound item only
 * decides whether anything is drawn: an item that ObjectUtils treats as empty leaves the views as
 * they were. SecurityTitleViewHolder_ViewBinding assigns the two view fields.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.Security;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.CommonUtil;
import com.pelrivik.android.base.utils.ObjectUtils;

public class SecurityTitleViewHolder extends BaseHolder<Security> {

    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(com.cylerix.android.keepsafe.R.id.v_line_top)
    View v_line_top;

    /**
     * Fixed for the life of the holder: 5 selects the dangerous header, and every other value
     * selects the safe header.
     */
    private int type;

    public SecurityTitleViewHolder(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_security_title;
    }

    @Override
    public void bind(Security o) {
        if (ObjectUtils.isEmpty(o)) {
            return;
        }
        // type 5 is the title above the dangerous items
        boolean isDangerHeader = (5 == type);
        // Header 5 hides the top line and shows the dangerous text and icon, while any other type
        // shows the line with the safe text and icon.
        v_line_top.setVisibility(isDangerHeader ? View.GONE : View.VISIBLE);
        tv_content.setText(getContext().getString(isDangerHeader ? R.string.Safety_Dangerous : R.string.Safety_Safety));
        // setCompoundDrawables draws with the drawable's current bounds and does not measure it
        // the way the WithIntrinsicBounds variant does.
        tv_content.setCompoundDrawables(CommonUtil.getDrawableWithBounds(getContext(), isDangerHeader ? R.drawable.ic_safety_1 : R.drawable.ic_safety_2), null, null, null);
    }
}
