/*
 * Wraps a RiskFile as a multi-type list item whose row type is chosen from the file's own fields.
 */
package com.cylerix.android.keepsafe.data.model

import com.cylerix.android.keepsafe.service.RiskFile
import com.chad.library.adapter.base.entity.MultiItemEntity

class RiskFileEntity(val riskFile: RiskFile) : MultiItemEntity {

    companion object {
        const val TYPE_SAFE = 1
        const val TYPE_RISK = 2
        const val TYPE_APP = 3
    }

    override fun getItemType(): Int {
        // fileType is checked first, so a file with fileType 1 shows as TYPE_APP even when risk is
        // true.
        return when {
            riskFile.fileType == 1 -> TYPE_APP
            riskFile.risk -> TYPE_RISK
            else -> TYPE_SAFE
        }
    }
}
