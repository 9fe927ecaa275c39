/*
 * Shows one security finding in a dialog and reports the user's choice to a listener. The dialog
 * picks its image, title, description and button label from the type of the Security it was given.
 * The caller hands over the Security with setSecurity and the callback with setListener.
 * setupViews reads that Security when the view is built, and onClick later passes the same object
 * to the listener. Ignore and repair both notify the listener and then dismiss the dialog.
 */
package com.cylerix.android.keepsafe.ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import com.cylerix.android.keepsafe.data.Security
import com.cylerix.android.keepsafe.ui.base.BaseDialog
import com.cylerix.android.keepsafe.util.SecurityScanUtils
import com.keep.android.antiviruslite.R
import kotlinx.android.synthetic.main.dialog_safe_check.*

class SafeCheckDialog : BaseDialog(), View.OnClickListener {

    // When this is null, the ignore and repair buttons still dismiss the dialog, but nobody is
    // told.
    private var listener:OnTwoClickListener? = null

    // If this is never set, setupViews falls to the else branch, and an ignore or repair click
    // throws at the !! in onClick.
    private var security:Security? = null

    override fun onStart() {
        super.onStart()
        println("aaaaaaaaaaaaaaaaaaaaaaa")
    }

    fun setSecurity(security: Security) {
        this.security = security
    }

    fun setListener(listener: OnTwoClickListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_safe_check
    }

    override fun initView() {

    }

    override fun initData() {
        tv_ignore?.setOnClickListener(this)
        tv_repair?.setOnClickListener(this)
    }

    // Every branch overrides only some of the defaults. Branches that leave tv_repair's visibility
    // alone keep whatever the layout set. The count is passed as a format argument to the title.
    // For example, type 10001 with three listed items formats the title with 3, while types that
    // set no count pass 0.
    override fun setupViews(view: View?) {

        // Defaults, also shown for types 4 and 8
        var imageRes = R.drawable.ic_securityscan_5
        var titleRes = R.string.Safety_BatteryOver
        var descRes = R.string.Safety_BatteryState
        var btnTextStr = getString(R.string.Safety_Repair)
        tv_repair.text = btnTextStr
        var count = 0
        // A null security or a null type goes to the else branch, the same as any unlisted number.
        when (security?.type) {
            -1 -> {
                imageRes = R.drawable.ic_securityscan_7
                titleRes = R.string.safety_txt_protection_none
                descRes = R.string.safety_txt_protection_none2
                tv_repair.visibility = View.VISIBLE
                btnTextStr = getString(R.string.Permissionmanagement_PermissionOpen)
            }
            0 -> {
                imageRes = R.drawable.ic_securityscan_6
                titleRes = R.string.Safety_Content1
                descRes = R.string.Safety_Rooted
                tv_repair.visibility = View.GONE
            }
            1 -> {
                tv_repair.visibility = View.VISIBLE
                descRes = R.string.Safety_USBOpened
                titleRes = R.string.Safety_USBstarted
                imageRes = R.drawable.ic_securityscan_1
            }
            2 -> {
                imageRes = R.drawable.ic_securityscan_2
                titleRes = R.string.Safety_WiFiProtecteunopen
                descRes = R.string.Safety_WiFiProtecteunlink
                tv_repair.visibility = View.VISIBLE
            }
            3 -> {
                imageRes = R.drawable.ic_securityscan_4
                titleRes = R.string.Safety_WiFIDangerous
                descRes = R.string.Safety_WiFINopassword
                tv_repair.visibility = View.GONE
            }
            4 -> {
                tv_repair.visibility = View.GONE
            }
            8 -> {
                tv_repair.visibility = View.VISIBLE
            }
            9 -> {
                // The !! needs the dialog to be attached to a context when the view is set up.
                count = SecurityScanUtils.countUnsafeAccessibilityServices(context!!)
                imageRes = R.drawable.ic_securityscan_8
                titleRes = R.string.safety_txt_Authorityrisk1
                tv_repair.visibility = View.VISIBLE
                btnTextStr = getString(R.string.SensitivePermissions_ShowDetails)
                descRes = R.string.safety_txt_Authorityrisk2
            }
            10 -> {
                count = SecurityScanUtils.getZeroCount()
                imageRes = R.drawable.ic_securityscan_9
                titleRes = R.string.safety_txt_gpinstall
                tv_repair.visibility = View.VISIBLE
                btnTextStr = getString(R.string.SensitivePermissions_ShowDetails)
                descRes = R.string.safety_txt_Authorityrisk4
            }
            10001 -> {
                // Type 10001 requires a non-null list; its size becomes the number shown in the
                // title.
                count = security!!.list!!.size
                imageRes = R.drawable.ic_securityscan_11
                titleRes = R.string.safety_txt_Authorityrisk3
                tv_repair.visibility = View.VISIBLE
                btnTextStr = getString(R.string.SensitivePermissions_ShowDetails)
                descRes = R.string.safety_txt_Threatsfiles
            }
            10003 -> {
                imageRes = R.drawable.ic_securityscan_12
                titleRes = R.string.safety_title_appautoscan
                descRes = R.string.safety_txt_authorization_des
                tv_repair.visibility = View.VISIBLE
                btnTextStr = getString(R.string.Permissionmanagement_PermissionOpen)
            }
            else -> {
                descRes = R.string.Safety_USBOpened
                titleRes = R.string.Safety_USBstarted
                imageRes = R.drawable.ic_securityscan_1
            }
        }
        iv_pic.setImageResource(imageRes)
        tv_title.text = context!!.getString(titleRes,count)
        tv_bom.text = context!!.getString(descRes)
        tv_repair.text = btnTextStr

    }

    // The listener is called before dismiss, so it receives the Security while the dialog is still
    // showing.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_ignore->{
                listener?.onIgnore(this.security!!)
                dismiss()
            }
            R.id.tv_repair ->{
                listener?.onRepair(this.security!!)
                dismiss()
            }
            R.id.rl_common_dialog ->{
                dismiss()
            }
        }
    }

    // Returning false leaves every key, including back, to the dialog's default handling.
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    // Both callbacks receive the Security this dialog was opened for.
    interface OnTwoClickListener {
        fun onIgnore(security: Security?)
        fun onRepair(security: Security?)

    }
}
