/*
 * Shows risky apps in item_sercurity_risk_item rows. Each row has the app name and a source line
 * made from a prefix label plus fromName. When fromName is null or blank, the unknown label is
 * used in its place.
 */
package com.cylerix.android.keepsafe.adapter

import android.widget.ImageView
import android.widget.TextView
import com.cylerix.android.keepsafe.data.model.AppInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.keep.android.antiviruslite.R

class SecurityRiskAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_sercurity_risk_item) {
    private fun convertItem(holder: BaseViewHolder?, security: AppInfo?) {
        if (holder != null && security != null) {
            holder.setText(R.id.tv_name, security.appName)
            val tvFrom = holder.getView<TextView>(com.cylerix.android.keepsafe.R.id.tv_from)
            val imgIcon = holder.getView<ImageView>(com.cylerix.android.keepsafe.R.id.iv_icon)
            // Example: a blank fromName gives the prefix text followed directly by the unknown
            // text; otherwise the prefix is followed by fromName, with no separator in either
            // case.
            tvFrom.text = if (security.fromName.isNullOrBlank()) {
                "${mContext.getText(R.string.safety_txt_Authorityrisk9)}${mContext.getText(R.string.ChargeProtection_Unknow)}"
            } else "${mContext.getText(R.string.safety_txt_Authorityrisk9)}${security.fromName}"
        }
    }

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // A null item is passed on as null and leaves the row untouched. A non-null item that is
        // not an AppInfo makes the cast throw ClassCastException.
        convertItem(holder, item as AppInfo?)
    }
}
