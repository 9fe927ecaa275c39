/*
 * Shows the scan result for one installed package, named by the intent extras, and offers to
 * uninstall it when a virus is reported or to launch it otherwise. initViews only prepares a
 * hidden, empty permission list. initListener does the rest: it reads the package name, loads the
 * icon, starts the scan view and collects the package's permissions into the list the adapter
 * already holds. The scan callback sets risky, which later decides what the repair button does.
 * The ad report, show and destroy calls share the id 100710071, and destroying the screen releases
 * the scan view and may return to the main screen.
 */
package com.cylerix.android.keepsafe.ui.security

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerix.android.keepsafe.adapter.SecurityPermissionAdapter
import com.cylerix.android.keepsafe.constants.Constants
import com.cylerix.android.keepsafe.data.PermissionsApp
import com.cylerix.android.keepsafe.ui.base.BaseActivity
import com.cylerix.android.keepsafe.ui.home.MainActivity
import com.cylerix.android.keepsafe.util.ADFrom
import com.cylerix.android.keepsafe.util.AdManager
import com.cylerix.android.keepsafe.util.GetPermissionCallback
import com.cylerix.android.keepsafe.util.collectPermissions
import com.cylerix.android.keepsafe.widget.CommonNativeAdView
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.utils.ObjectUtils
import kotlinx.android.synthetic.main.activity_security_install_app_scan.*

class SecurityInstallAppScanActivity : BaseActivity() {
    private var adapter: SecurityPermissionAdapter? = null
    // Set by onVirusFound; when true the repair button requests an uninstall instead of launching
    // the app.
    var risky = false
    // Toggled on each tap of tv_permission, starting from collapsed, so the first tap shows the
    // list.
    var permissionListExpanded = false
    private var packageName: String? = null
    private var appName: String? = null

    val uninstallRequestCode = 10011

    // The adapter is given this exact instance, so the permissions callback must add to it in
    // place and then notify the adapter.
    val permissions: MutableList<PermissionsApp> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_security_install_app_scan
    }

    override fun initView() {
    }

    override fun initViews(bundle: Bundle?) {
        setStatusBarColorDefault()

        // The list starts collapsed, and only the tv_permission click listener reveals it.
        recyclerview.visibility = View.GONE
        val layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager

        adapter = SecurityPermissionAdapter(this, permissions).also {
            recyclerview.adapter = it
        }
    }

    override fun initData() {
    }

    @SuppressLint("StringFormatInvalid")
    override fun initListener() {

        AdManager.reportAdActivityStart(100710071)

        AdManager.loadNativeAd()

        // Both extras must be present, because the scan call below asserts them non-null.
        packageName = intent.getStringExtra("extra_pkg_name")
        appName = intent.getStringExtra("extra_app_name")

        try {
            val pm = packageManager
            // If the package is not installed, the catch finishes the activity, but the code after
            // the catch still runs.
            val appIcon: Drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm)
            iv_pic.setImageDrawable(appIcon)
        } catch (e: Exception) {
            finish()
            e.printStackTrace()
        }

        tv_title.text = appName

        // The scan view reports either completion, which closes the screen, or a verdict, which
        // fills in the result area.
        scanAppView.startScan(packageName!!, appName!!, object : SecurityScanAppView.OnScanCallBack {

            override fun onScanComplete() {
                finish()
            }

            override fun onVirusFound(virusName: String) {
                // An empty name counts as clean, so the button becomes Open and the safety icon
                // shows, while a non-empty name switches the screen to uninstall mode.
                if (virusName.isNotEmpty()) {
                    tv_bom.setTextColor(ContextCompat.getColor(this@SecurityInstallAppScanActivity, R.color.color_FF434343))
                    tv_bom.text = getString(R.string.safety_txt_scanrisk) + ":" + virusName
                    tv_repair.text = getString(R.string.AD_uninstall)
                    tv_tip.visibility = View.VISIBLE
                    risky = true
                    iv_safety.visibility = View.GONE
                    reportEvent("scanvirus_popup_overpage_virus")
                } else {
                    tv_bom.setTextColor(ContextCompat.getColor(this@SecurityInstallAppScanActivity, com.pelrivik.android.base.R.color.white))
                    tv_bom.setText(R.string.safety_txt_scancompleted)
                    tv_repair.text = getString(R.string.safety_txt_open)
                    risky = false
                    tv_tip.visibility = View.GONE
                    iv_safety.visibility = View.VISIBLE
                }

                // The ad is shown for both verdicts, after the result text has been set.
                showNativeAd(common_native_ad)
                reportEvent("scanvirus_popup_overpage_show")
            }
        })

        tv_permission.visibility = View.GONE

        // Collects the app's permissions
        collectPermissions(this, packageName, object : GetPermissionCallback {

            @SuppressLint("StringFormatMatches")
            override fun onResult(list: List<Int>?, otherPermissionCount: Int) {
                // With a null or empty list tv_permission stays hidden, so the list can never be
                // expanded. For example, a list of 3 ids adds three PermissionsApp rows and
                // formats the label with 3.
                if (!ObjectUtils.isEmpty(list)) {
                    tv_permission.visibility = View.VISIBLE
                    list?.forEach {
                        permissions.add(PermissionsApp(it))
                    }
                    tv_permission.text = getString(R.string.safety_txt_permissions, list?.size!!)
                    adapter?.notifyDataSetChanged()
                }
            }
        })

        // Expands the permission list
        tv_permission.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                permissionListExpanded = !permissionListExpanded
                recyclerview.visibility = if (permissionListExpanded) View.VISIBLE else View.GONE
            }
        })

        // Uninstalls or opens the app
        tv_repair.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // risky is false until a verdict with a virus name arrives, so a tap before any
                // verdict launches the app.
                if (risky) {
                    // onActivityResult only calls super, so this request code gets no further
                    // handling.
                    startActivityForResult(createUninstallIntent(packageName!!), uninstallRequestCode)
                } else {
                    launchApp(packageName!!)
                }
            }
        })
    }

    /**
     * Opens the app
     */
    fun launchApp(packageName: String?) {
        try {
            val pm = packageManager
            // Any failure here is swallowed by the empty catch, and the tap then does nothing.
            startActivity(pm.getLaunchIntentForPackage(packageName!!))
        } catch (e: Exception) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // The native ad is destroyed under the same id reportAdActivityStart reported, so the two stay
    // paired.
    override fun onDestroy() {
        AdManager.destroyNativeAd(100710071)
        super.onDestroy()
        // The scan view is released after super.onDestroy and before the screen hands off to the
        // main screen.
        scanAppView.release()
        exitToMain()
    }

    private fun exitToMain() {
        // Opens MainActivity only when the flag says it is not already open, so a second copy is
        // not stacked.
        if (!Constants.mainActivityOpened) {
            startActivity(Intent().apply { setClass(this@SecurityInstallAppScanActivity, MainActivity::class.java) })
        }
        finish()
    }

    private fun showNativeAd(ad: CommonNativeAdView) {
        // The place is checked (and reported) before showNativeAd, and the view stays hidden when
        // no ad is available.
        AdManager.reportAndCheckAd(100710071, ADFrom.PLACE_SCAN_INSTALL_APP)
        if (AdManager.showNativeAd(ADFrom.PLACE_SCAN_INSTALL_APP, ad)) {
            ad.alpha = 1f
            ad.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the uninstall intent
     */
    private fun createUninstallIntent(packageName: String): Intent {
        // ACTION_DELETE with a package: URI asks the system to uninstall that package, and the
        // result comes back under uninstallRequestCode.
        return Intent(Intent.ACTION_DELETE).apply {
            data = Uri.parse("package:$packageName")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
