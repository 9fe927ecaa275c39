/*
 * Renders one Vip feature cell in one of two layouts, chosen by the static VipAdapter.vertical
 * flag. In vertical mode the icon sits at the start of the text. In horizontal mode it sits above
 * the text, and the v_right and v_bom views are shown or hidden according to the item's icon id.
 * The flag is read both when the layout is chosen and again on each bind, so its value must stay
 * the same between the two.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylerix.android.keepsafe.adapter.VipAdapter;
import com.cylerix.android.keepsafe.data.net.model.Vip;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.CommonUtil;
import com.pelrivik.android.base.utils.ObjectUtils;

public class VipViewHolder extends BaseHolder<Vip> {

    TextView tvContent;
    View vBom;
    View vRight;

    public VipViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return VipAdapter.vertical ? R.layout.item_vip_ver : R.layout.item_vip;
    }

    @Override
    public void bind(Vip o) {
        if (ObjectUtils.isEmpty(o)) {
            return;
        }

        // Views are looked up with findViewById on every bind, not bound by annotation. v_right
        // and v_bom are fetched only in horizontal mode.
        tvContent = findViewById(R.id.tv_content);
        if (!VipAdapter.vertical) {
            vRight = findViewById(com.cylerix.android.keepsafe.R.id.v_right);
            vBom = findViewById(com.cylerix.android.keepsafe.R.id.v_bom);
        }

        // 竖版
        if (VipAdapter.vertical) {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtil.getDrawableWithBounds(getContext(), o.getResId()), null, null, null);
        } else {
            // Horizontal mode puts the icon above the text. The relative, intrinsic-bounds setter
            // sizes the icon from the drawable itself.
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, CommonUtil.getDrawableWithBounds(getContext(), o.getResId()), null, null);
        }
        tvContent.setText(o.getNameId());

        // Vertical mode stops here and never touches vRight or vBom.
        if (VipAdapter.vertical) {
            return;
        }

        // ic_vip_01 shows both views, 02 shows only v_bom, 03 shows only v_right, and 04 shows
        // neither. Any other icon leaves the visibility that a reused holder last set.
        switch (o.getResId()) {
            case R.drawable.ic_vip_01:
                vRight.setVisibility(View.VISIBLE);
                vBom.setVisibility(View.VISIBLE);
                break;
            case R.drawable.ic_vip_02:
                vRight.setVisibility(View.GONE);
                vBom.setVisibility(View.VISIBLE);
                break;
            case R.drawable.ic_vip_03:
                vRight.setVisibility(View.VISIBLE);
                vBom.setVisibility(View.GONE);
                break;
            case R.drawable.ic_vip_04:
                vRight.setVisibility(View.GONE);
                vBom.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
