/*
 * Binds one FlowType to a list row: the name text and left icon come from the item's resource ids,
 * the row size follows the shared FlowTypeAdapter.itemWidth, and the background selector is picked
 * by matching the icon id against two known drawables. The layout is supplied through getLayoutId,
 * and the views are looked up by id on each bind.
 */
package com.cylerix.android.keepsafe.adapter.holder

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerix.android.keepsafe.R
import com.cylerix.android.keepsafe.adapter.FlowTypeAdapter
import com.cylerix.android.keepsafe.data.FlowType
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder
import com.pelrivik.android.base.utils.CommonUtil

class FlowTypeViewHolder(context: Context?) : BaseHolder<FlowType>(context) {

    override fun bindData(t: FlowType?) {
        // A null item returns before any view is touched, so the row keeps whatever it showed
        // before.
        t ?: return
        findViewById<TextView>(R.id.tv_name)?.text = context.getString(t.nameResId)
        // setCompoundDrawables draws each drawable at its own bounds, which is why the icon is
        // passed through the bounds helper rather than used directly.
        findViewById<TextView>(R.id.tv_name)?.setCompoundDrawables(CommonUtil.getDrawableWithBounds(context, t.iconResId), null, null, null)
        // An itemWidth of zero or less leaves the layout's own width; a positive value sets the row
        // width in pixels with a fixed 40dp height.
        if (FlowTypeAdapter.itemWidth > 0) {
            findViewById<RelativeLayout>(R.id.rl_flow_type_item)?.layoutParams = RelativeLayout.LayoutParams(FlowTypeAdapter.itemWidth, DeviceUtils.dpToPx(40f))
        }
        // The mobile icon gets the top selector and the wifi icon gets the bottom one; any other
        // icon id leaves the background unchanged.
        when (t.iconResId) {
            com.keep.android.antiviruslite.R.drawable.flow_ic_mobile2 -> {
                findViewById<RelativeLayout>(R.id.rl_flow_type_item)?.setBackgroundResource(com.keep.android.antiviruslite.R.drawable.selector_menu_top)
            }
            com.keep.android.antiviruslite.R.drawable.flow_ic_wifi2 -> {
                findViewById<RelativeLayout>(R.id.rl_flow_type_item)?.setBackgroundResource(com.keep.android.antiviruslite.R.drawable.selector_menu_bom)
            }
        }
    }

    override fun getLayoutId() = com.keep.android.antiviruslite.R.layout.item_flow_type
}
