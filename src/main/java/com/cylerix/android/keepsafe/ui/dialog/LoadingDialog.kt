/*
 * Shows a loading dialog built from dialog_loading, fetches its progress bar and text view in
 * setupViews, and never consumes key events.
 */
package com.cylerix.android.keepsafe.ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cylerix.android.keepsafe.ui.base.BaseDialog
import com.keep.android.antiviruslite.R

class LoadingDialog : BaseDialog() {

    override fun getLayoutId() = R.layout.dialog_loading

    override fun initView() {
    }

    override fun initData() {
    }

    /**
     * These are set only in setupViews, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var loadingText: TextView

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun setupViews(view: View) {
        progressBar = view.findViewById(com.cylerix.android.keepsafe.R.id.pb_loading)
        loadingText = view.findViewById(com.cylerix.android.keepsafe.R.id.tv_text)
    }

    /**
     * Returning false leaves every key, including back, to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
