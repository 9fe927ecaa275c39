/*
 * Shows a permission confirmation dialog whose description highlights an inserted permission name,
 * and routes its three controls to lambdas. Not-sure and confirm run their action without
 * dismissing, while close reports an event, dismisses and then runs its action. Views come from a
 * lazily filled per-id cache that is emptied in onDestroyView. The !! lookups mean each control
 * must exist once the view is built, or a NullPointerException follows.
 */
package com.cylerix.android.keepsafe.ui.dialog

import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylerix.android.keepsafe.ui.base.BaseDialog
import com.keep.android.antiviruslite.R

/**
 * @description 权限确认弹窗
 */
class PermissionUserConfirmDialog : BaseDialog() {

    override fun getLayoutId() = R.layout.dialog_permission_confirm

    override fun initView() {
    }

    override fun initData() {
        // getNotSureAction returns the not-sure lambda, which invoke() then runs; it does not
        // dismiss by itself.
        findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btnNotSure)!!.setOnClickListener {
            // The getter is read at click time, so an action set after initData still takes
            // effect.
            getNotSureAction().invoke()
        }

        findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btnConfirm)!!.setOnClickListener {
            getConfirmAction().invoke()
        }

        // The close click logs its event and dismisses before running the close action.
        findCachedView<ImageView>(com.cylerix.android.keepsafe.R.id.ivClose)!!.setOnClickListener {
            reportEvent("PhoneBoost_PermissionApplication4_CheckDialog_Close_Click")
            dismiss()
            getCloseAction().invoke()
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getNotSureAction() = notSureAction

    fun getConfirmAction() = confirmAction

    fun getCloseAction() = closeAction

    override fun setupViews(view: View) {
        // Precondition: the string must contain %s with at least one character before it, or the
        // span start falls below 0 and setSpan throws. Only the first %s places the span, though
        // replace swaps every occurrence.
        val fullStr = context?.getString(R.string.Houtai_PermissionCheckDialoge_Content1)
        val replaceStr = context?.getString(R.string.PhoneBoost_HouTaiPermission)
        val formatIndex = fullStr?.indexOf("%s")
        // For example, fullStr "Allow “%s” now" gives formatIndex 7, and with replaceStr "Run"
        // (length 3) the span runs from 6 to 11, covering “Run” with its quotes.
        val spannableString = SpannableString(fullStr!!.replace("%s", replaceStr!!))
        // 高亮替换进来的文字，两侧各多包含一个字符
        spannableString.setSpan(ForegroundColorSpan(context!!.resources.getColor(R.color.bg_deep_permission_user_confirm)), formatIndex!! - 1, formatIndex + replaceStr.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.tvConfirmDesc)!!.text = spannableString
    }

    /**
     * All three actions default to a no-op, so a click before a setter runs does nothing beyond
     * the close button's report and dismiss.
     */
    private var notSureAction: () -> Unit = {}

    private var confirmAction = {}

    private var closeAction = {}

    fun setNotSureAction(notSureAction: () -> Unit) {
        this.notSureAction = notSureAction
    }

    fun setConfirmAction(confirmAction: () -> Unit) {
        this.confirmAction = confirmAction
    }

    /**
     * Swaps tvConfirmDesc to the Content3 string with the same highlight. It returns quietly
     * without a context but still needs the view to be built.
     */
    fun highlightConfirmDesc() {
        if (context == null) {
            return
        }
        val fullStr = context?.getString(R.string.Houtai_PermissionCheckDialoge_Content3)
        val replaceStr = context?.getString(R.string.PhoneBoost_HouTaiPermission)
        val formatIndex = fullStr?.indexOf("%s")
        val spannableString = SpannableString(fullStr!!.replace("%s", replaceStr!!))
        spannableString.setSpan(ForegroundColorSpan(context!!.resources.getColor(R.color.bg_deep_permission_user_confirm)), formatIndex!! - 1, formatIndex + replaceStr.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.tvConfirmDesc)!!.text = spannableString
    }

    private var viewCache: HashMap<Int, View>? = null
    private fun <T : View> findCachedView(id: Int): T? {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache[id] as? T ?: (view?.findViewById<T>(id))?.also { cache[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent) = false
}
