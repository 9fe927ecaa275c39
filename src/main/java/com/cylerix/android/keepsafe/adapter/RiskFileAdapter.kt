/*
 * Shows scan findings in a multi-type list, where each entity's itemType picks one of three
 * layouts. Type 2 rows offer a delete button and type 3 rows an uninstall button with the app's
 * icon; type 1 rows show only a title. Child clicks on those buttons go through one listener. For
 * entries with fileType 0 it deletes the file, drops the row and posts FullScan(0) on RxBus; for
 * other entries it posts the finding for a bus subscriber to handle.
 */
package com.cylerix.android.keepsafe.adapter

import android.view.View
import com.cylerix.android.keepsafe.data.FullScan
import com.cylerix.android.keepsafe.data.model.RiskFileEntity
import com.cylerix.android.keepsafe.receiver.AppInstallReceiver
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.RxBus
import com.pelrivik.android.base.utils.FileUtils

/**
 * Starts with no data; rows arrive later through the base adapter's data-setting methods.
 */
class RiskFileAdapter : BaseMultiItemQuickAdapter<RiskFileEntity, BaseViewHolder>(null) {
    init {
        addItemType(2, R.layout.item_scan_risk_file_risk)
        addItemType(1, R.layout.item_scan_risk_file_safe)
        addItemType(3, R.layout.item_scan_risk_app)
        // The base adapter only routes clicks from views registered with addOnClickListener in
        // convertItem: tv_delete for type 2 and tv_repair for type 3.
        setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // For fileType 0 the order is: delete the file on disk, remove the row, then
                // announce a rescan with FullScan(0).
                if ((data[position] as RiskFileEntity).riskFile.fileType == 0) {
                    FileUtils.deleteFile((data[position] as RiskFileEntity).riskFile.path)
                    remove(position)
                    RxBus.getInstance().post(FullScan(0))
                } else {
                    // For any other fileType the row stays in place here; a subscriber receiving
                    // the posted object decides what to do.
                    RxBus.getInstance().post((data[position] as RiskFileEntity).riskFile)
                }
            }
        })
    }

    /**
     * If either the holder or the entity is null, nothing is bound.
     */
    private fun convertItem(holder: BaseViewHolder?, entity: RiskFileEntity?) {
        if (entity != null && holder != null) {
            when (entity.itemType) {
                2 -> {
                    holder.addOnClickListener(com.cylerix.android.keepsafe.R.id.tv_delete)
                    holder.setText(com.syvitia.android.lib.R.id.tv_title, entity.riskFile.name)
                    // The description is the risk label with the virus name appended directly
                    // after it, with no separator.
                    holder.setText(com.cylerix.android.keepsafe.R.id.tv_desc, mContext.getString(R.string.safety_txt_risk) + entity.riskFile.virus)
                }
                3 -> {
                    holder.addOnClickListener(R.id.tv_repair)
                    holder.setText(com.syvitia.android.lib.R.id.tv_title, entity.riskFile.name)
                    holder.setText(R.id.tv_bom, mContext.getString(R.string.safety_txt_risk) + entity.riskFile.virus)
                    holder.setText(R.id.tv_repair, mContext.getString(R.string.AD_uninstall))
                    // The entity's path is what gets passed to AppInstallReceiver.getAppIcon for
                    // this app row.
                    holder.setImageDrawable(R.id.iv_pic, AppInstallReceiver.getAppIcon(entity.riskFile.path))
                }
                1 -> {
                    holder.setText(com.syvitia.android.lib.R.id.tv_title, entity.riskFile.name)
                }
                else -> {
                }
            }

        }
    }

    override fun convert(holder: BaseViewHolder?, item: RiskFileEntity?) {
        convertItem(holder, item)
    }
}
