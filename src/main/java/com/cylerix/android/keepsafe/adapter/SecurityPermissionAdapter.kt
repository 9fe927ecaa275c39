/*
 * Lists one permission type per row in a single layout. Both the title and the description come
 * from getPermissionLabelRes for the same permissionType. The boolean chooses the title resource
 * when true and the description resource when false.
 */
package com.cylerix.android.keepsafe.adapter

import android.content.Context
import com.cylerix.android.keepsafe.data.PermissionsApp
import com.cylerix.android.keepsafe.util.BaseAdapter
import com.cylerix.android.keepsafe.util.BaseViewHolder
import com.cylerix.android.keepsafe.util.getPermissionLabelRes
import com.syvitia.android.lib.R

class SecurityPermissionAdapter(context: Context, list: List<PermissionsApp>) : BaseAdapter<PermissionsApp>(context, list) {
    override fun getItemViewType(position: Int): Int {
        return com.keep.android.antiviruslite.R.layout.item_app_detail2
    }

    override fun convert(holder: BaseViewHolder, data: PermissionsApp, position: Int, selectMode: Boolean) {
        // The two label lookups differ only in the boolean flag.
        holder.setText(R.id.tv_title, context.getString(getPermissionLabelRes(data.permissionType, true)))
        holder.setText(com.keep.android.antiviruslite.R.id.tv_bom, context.getString(getPermissionLabelRes(data.permissionType, false)))
    }
}
