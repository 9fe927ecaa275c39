/*
 * Binds virus findings, using the base library's AppInfo, into the same row layout as the risk
 * list. Each row sets the name and swaps the right-hand icon for a garbage icon. The source line
 * becomes the label, a colon, then virusName.
 */
package com.cylerix.android.keepsafe.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.model.AppInfo

class SecurityVirusAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_sercurity_risk_item) {
    private fun convertItem(holder: BaseViewHolder?, security: AppInfo?) {
        if (holder != null && security != null) {
            holder.setText(R.id.tv_name, security.name)
            val tvFrom = holder.getView<TextView>(com.cylerix.android.keepsafe.R.id.tv_from)
            val imgIcon = holder.getView<ImageView>(com.cylerix.android.keepsafe.R.id.iv_icon)
            val imageRight = holder.getView<ImageView>(com.cylerix.android.keepsafe.R.id.img_more)
            imageRight.setImageResource(R.drawable.icon_garbage)
            // The string template writes a null virusName as the literal text null.
            tvFrom.text = "${mContext.getText(R.string.safety_txt_Authorityrisk7)}:${security.virusName}"
        }
    }

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // A null item leaves the row untouched, and a non-AppInfo item makes the cast throw.
        convertItem(holder, item as AppInfo?)
    }
}
