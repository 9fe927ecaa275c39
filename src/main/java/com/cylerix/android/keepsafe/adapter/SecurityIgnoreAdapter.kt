/*
 * Renders security findings in a single item_security layout. item.type chooses the title,
 * description, icon and repair-button text. Types 9, 10 and 10001 also show up to five preview
 * image slots, one for each element in item.list. A count is passed into the title string as a
 * format argument. Repair clicks go to an optional OnTwoClickListener, and the ignore button is
 * always hidden.
 */
package com.cylerix.android.keepsafe.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cylerix.android.keepsafe.data.Security
import com.cylerix.android.keepsafe.util.BaseAdapter
import com.cylerix.android.keepsafe.util.BaseViewHolder
import com.cylerix.android.keepsafe.util.SecurityScanUtils
import com.keep.android.antiviruslite.R

class SecurityIgnoreAdapter(context: Context, list: List<Security>) : BaseAdapter<Security>(context, list) {
    private var listener: OnTwoClickListener? = null
    /**
     * Returns the layout id as the view type, so every position uses the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_security
    }

    fun getListener(): OnTwoClickListener? {
        return listener
    }

    fun setListener(listener: OnTwoClickListener) {
        this.listener = listener
    }

    /**
     * Steps run in order: reset the button text, pick resources by type, reset and then reveal the
     * image slots, and finally apply the texts, icon and click handler.
     */
    override fun convert(holder: BaseViewHolder, item: Security, position: Int, selectMode: Boolean) {
        // The text is reset first so that a recycled row does not keep another type's label. Types
        // 9, 10, 10003, -1 and 10001 overwrite it below.
        holder.setText(R.id.tv_repair, context.getString(R.string.Safety_Repair))
        // The defaults equal type 1's values, so a type not listed in the when below renders as
        // the type 1 row. For such a type the repair button's visibility is left as it was.
        var titleId = R.string.Safety_USBstarted
        var descId = R.string.Safety_USBOpened
        var picId = R.drawable.ic_securityscan_1
        // size becomes the format argument of the title. It stays 0 for types 0, 1, 10003 and -1.
        var size = 0
        when (item.type) {
            0 -> {
                titleId = R.string.Safety_Content1
                descId = R.string.Safety_Rooted
                picId = R.drawable.ic_securityscan_6
                // Type 0 hides the repair button, so that row offers no action.
                holder.setVisibility(R.id.tv_repair, View.GONE)
            }
            1 -> {
                titleId = R.string.Safety_USBstarted
                descId = R.string.Safety_USBOpened
                picId = R.drawable.ic_securityscan_1
                holder.setVisibility(R.id.tv_repair, View.VISIBLE)
            }
            9 -> {
                // For type 9 the count comes from a fresh scan through SecurityScanUtils on each
                // bind, not from item.list.
                size = SecurityScanUtils.countUnsafeAccessibilityServices(context)
                titleId = R.string.safety_txt_Authorityrisk1
                descId = R.string.safety_txt_Authorityrisk2
                picId = R.drawable.ic_securityscan_8
                holder.setVisibility(R.id.tv_repair, View.VISIBLE)
                holder.setText(R.id.tv_repair, context.getString(R.string.SensitivePermissions_ShowDetails))
            }
            10 -> {
                // For type 10 the count comes from SecurityScanUtils.getZeroCount.
                size = SecurityScanUtils.getZeroCount()
                titleId = R.string.safety_txt_gpinstall
                descId = R.string.safety_txt_Authorityrisk4
                picId = R.drawable.ic_securityscan_9
                holder.setVisibility(R.id.tv_repair, View.VISIBLE)
                holder.setText(R.id.tv_repair, context.getString(R.string.SensitivePermissions_ShowDetails))
            }
            10003 -> {
                titleId = R.string.safety_title_appautoscan
                descId = R.string.safety_txt_appautoscan_des2
                picId = R.drawable.ic_securityscan_12
                holder.setVisibility(R.id.tv_repair, View.VISIBLE)
                holder.setText(R.id.tv_repair, context.getString(R.string.Permissionmanagement_PermissionOpen))
            }
            -1 -> {
                // 应用保护没开启
                titleId = R.string.safety_txt_protection_none
                descId = R.string.safety_txt_protection_none2
                picId = R.drawable.ic_securityscan_7
                holder.setVisibility(R.id.tv_repair, View.VISIBLE)
                holder.setText(R.id.tv_repair, context.getString(R.string.Permissionmanagement_PermissionOpen))
            }
            10001 -> {
                // 恶意软件
                size = item.list?.size ?: 0
                titleId = R.string.safety_txt_Authorityrisk3
                descId = R.string.safety_txt_Threatsfiles
                picId = R.drawable.ic_securityscan_11
                holder.setVisibility(R.id.tv_repair, View.VISIBLE)
                holder.setText(R.id.tv_repair, context.getString(R.string.SensitivePermissions_ShowDetails))
            }
            else -> {
            }
        }
        (holder.findView(R.id.imageView1) as ImageView).visibility = View.GONE
        (holder.findView(R.id.imageView2) as ImageView).visibility = View.GONE
        (holder.findView(R.id.imageView3) as ImageView).visibility = View.GONE
        (holder.findView(com.cylerix.android.keepsafe.R.id.imageView4) as ImageView).visibility = View.GONE
        (holder.findView(com.cylerix.android.keepsafe.R.id.imageView5) as ImageView).visibility = View.GONE
        // All five slots were hidden just above, so here only as many slots are shown as the list
        // has elements, capped at five. For example, 3 elements show imageView1 to imageView3, and
        // 7 elements show all five. Only visibility changes; the images are not given content
        // here.
        if (item.type == 9 || item.type == 10 || item.type == 10001) {
            // An exception here is printed and swallowed, so the text and click setup below still
            // run.
            try {
                if (item.list != null) {
                    if (item.list!!.size > 0) {
                        (holder.findView(R.id.imageView1) as ImageView).visibility = View.VISIBLE
                    }
                    if (item.list!!.size > 1) {
                        (holder.findView(R.id.imageView2) as ImageView).visibility = View.VISIBLE
                    }
                    if (item.list!!.size > 2) {
                        (holder.findView(R.id.imageView3) as ImageView).visibility = View.VISIBLE
                    }
                    if (item.list!!.size > 3) {
                        (holder.findView(com.cylerix.android.keepsafe.R.id.imageView4) as ImageView).visibility = View.VISIBLE
                    }
                    if (item.list!!.size > 4) {
                        (holder.findView(com.cylerix.android.keepsafe.R.id.imageView5) as ImageView).visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                println("================" + item.list!!.size)
                e.printStackTrace()
            }
        }
        // Every title is formatted with size. For example, type 10001 with 4 items gives
        // getString(safety_txt_Authorityrisk3, 4). The description takes no argument.
        holder.setText(com.syvitia.android.lib.R.id.tv_title, context.getString(titleId, size))
        holder.setText(R.id.tv_bom, context.getString(descId))
        holder.setImage(R.id.iv_pic, picId)
        holder.setVisibility(R.id.tv_ignore, View.GONE)
        // Clicks go through getListener, so a listener set after binding is still
        // used, and no listener means clicks do nothing.
        holder.setClick(R.id.tv_repair, object : View.OnClickListener {
            override fun onClick(v: View?) {
                getListener()?.onRepair(item)
            }
        })
    }

    /**
     * onRepair receives the Security item bound to the clicked row.
     */
    interface OnTwoClickListener {
        fun onRepair(security: Security?)
    }

}
