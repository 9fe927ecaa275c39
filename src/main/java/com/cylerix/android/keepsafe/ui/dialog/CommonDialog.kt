/*
 * Shows a two-button message dialog and reports button clicks to an optional OnBtnCallBack. The
 * title, content and button labels each come from either a stored string or a string resource.
 * View lookups go through a per-id cache that fills lazily once the dialog's view exists and is
 * emptied in onDestroyView, so a recreated view hierarchy is looked up again. Confirm and cancel
 * call the callback first and then dismiss. The cancelable flag decides whether clicks on
 * rl_common_dialog and key events can close the dialog.
 */
package com.cylerix.android.keepsafe.ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.cylerix.android.keepsafe.ui.base.BaseDialog
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.utils.ObjectUtils

class CommonDialog : BaseDialog(), View.OnClickListener, LifecycleObserver {

    /**
     * Both methods receive callbackArg, which may be null.
     */
    interface OnBtnCallBack {
        fun onConfirm(arg: Int?)

        fun onCancel(arg: Int?)
    }

    fun setCallBack(callBack: OnBtnCallBack?) {
        this.callBack = callBack
    }

    private var callBack: OnBtnCallBack? = null
    private var callbackArg: Int? = null

    private var titleText = ""
    private var titleResId = R.string.WiFiSafety_Tips
    private var contentText = ""
    private var contentResId = 0
    private var cancelText = ""
    private var cancelResId = R.string.WiFiSafety_Cancel

    private var confirmText = ""
    private var confirmResId = R.string.WiFiSafety_Confirm

    private var cancelable = true

    override fun getLayoutId() = R.layout.dialog_common

    override fun initView() {
    }

    override fun initData() {
        // The safe calls mean a view that is not found simply gets no listener.
        findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btn_cancel)?.setOnClickListener(this)
        findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btn_confirm)?.setOnClickListener(this)
        findCachedView<RelativeLayout>(com.cylerix.android.keepsafe.R.id.rl_common_dialog)?.setOnClickListener(this)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * For each label a non-empty stored text wins over the resource id. Content alone has no
     * default resource, so with empty text and contentResId 0, tv_content keeps whatever the
     * layout gives it.
     */
    override fun setupViews(view: View?) {
        if (!ObjectUtils.isEmpty(titleText)) {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.tv_title)?.text = titleText
        } else {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.tv_title)?.setText(titleResId)
        }

        if (!ObjectUtils.isEmpty(cancelText)) {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btn_cancel)?.text = cancelText
        } else {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btn_cancel)?.setText(cancelResId)
        }
        if (!ObjectUtils.isEmpty(confirmText)) {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btn_confirm)?.text = confirmText
        } else {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.btn_confirm)?.setText(confirmResId)
        }

        if (!ObjectUtils.isEmpty(contentText)) {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.tv_content)?.text = contentText
        } else if (contentResId != 0) {
            findCachedView<TextView>(com.cylerix.android.keepsafe.R.id.tv_content)?.setText(contentResId)
        }
    }

    fun setContentResId(contentResId: Int) {
        this.contentResId = contentResId
    }

    private var viewCache: HashMap<Int, View>? = null

    // 缓存 findViewById 的结果，视图未创建时返回 null
    private fun <T : View> findCachedView(id: Int): T? {
        // A lookup that finds nothing is not cached, so a call before the view exists returns null
        // and the next call tries again.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache[id] as? T ?: (view?.findViewById<T>(id))?.also { cache[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The callback runs before dismiss, and with no callback set both buttons still dismiss.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_cancel -> {
                callBack?.onCancel(callbackArg)
                dismiss()
            }
            R.id.btn_confirm -> {
                callBack?.onConfirm(callbackArg)
                dismiss()
            }
            R.id.rl_common_dialog -> {
                if (cancelable) {
                    dismiss()
                }
            }
            else -> {
            }
        }
    }

    /**
     * As with DialogInterface.OnKeyListener, returning true consumes the key, so keys are
     * swallowed only while the dialog is not cancelable.
     */
    override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return !cancelable
    }
}
