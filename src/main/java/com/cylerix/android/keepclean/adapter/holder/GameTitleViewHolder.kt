/*
 * Binds a single label string to a menu-style row. Each bind sets the text and, when
 * GameTitleAdapter.itemWidth is positive, forces the row's width. It then gives the row a top or
 * bottom background selector when the label equals one of two localized strings. The adapter's
 * shared width is read fresh on every bind, so it must be set before rows are bound.
 */
package com.cylerix.android.keepclean.adapter.holder

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerix.android.keepsafe.R
import com.cylerix.android.keepsafe.adapter.GameTitleAdapter
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder
import com.pelrivik.android.base.utils.DeviceUtils

class GameTitleViewHolder(context: Context?) : BaseHolder<String>(context) {
    override fun getLayoutId() = com.keep.android.antiviruslite.R.layout.item_game_title

    /**
     * A null label leaves the recycled view exactly as it was, with its old text, size and
     * background.
     */
    override fun bind(t: String?) {
        if (t != null) {
            findViewById<TextView>(R.id.tv_name)?.text = t
            // An itemWidth of zero or below keeps the layout's own width; a positive value is used
            // as the width in pixels, with height fixed at 40dp.
            if (GameTitleAdapter.itemWidth > 0) {
                findViewById<RelativeLayout>(R.id.rl_flow_type_item)?.layoutParams = RelativeLayout.LayoutParams(GameTitleAdapter.itemWidth, DeviceUtils.dpToPx(40f))
            }
            // Labels are matched against the current locale's resource strings, not ids. The
            // create-shortcut label gets the top selector and the feedback label gets the bottom
            // one. Any other label leaves the background unchanged.
            if (t == context.getString(com.keep.android.antiviruslite.R.string.GameAcceleration_CreateShortcut)) {
                findViewById<RelativeLayout>(R.id.rl_flow_type_item)?.setBackgroundResource(com.keep.android.antiviruslite.R.drawable.selector_menu_top)
            } else if (t == context.getString(com.keep.android.antiviruslite.R.string.GameAcceleration_Feedback)) {
                findViewById<RelativeLayout>(R.id.rl_flow_type_item)?.setBackgroundResource(com.keep.android.antiviruslite.R.drawable.selector_menu_bom)
            }
        }
    }
}
