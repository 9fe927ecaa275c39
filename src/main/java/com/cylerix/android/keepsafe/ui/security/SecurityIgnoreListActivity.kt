/*
 * Shows the user's ignored security items in a list with an empty view, reloading them on every
 * resume and when request code 1000 returns. The adapter's repair callback branches on
 * Security.type. Depending on the code, it opens a settings screen or another activity, asks for
 * coarse location, or removes the entry from the list. securityList is shared by reference with
 * the adapter, so each load refills it in place. An RxBus subscription on app install commands
 * removes uninstalled packages from Constants.virusAppList and refreshes the adapter.
 */
package com.cylerix.android.keepsafe.ui.security

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylerix.android.keepsafe.adapter.SecurityIgnoreAdapter
import com.cylerix.android.keepsafe.command.AppInstallCommand
import com.cylerix.android.keepsafe.constants.Constants
import com.cylerix.android.keepsafe.data.SafeCheckIgnoreData
import com.cylerix.android.keepsafe.data.Security
import com.cylerix.android.keepsafe.ui.base.BaseActivity
import com.cylerix.android.keepsafe.util.CleanPermissionHelper
import com.cylerix.android.keepsafe.util.RxUtils
import com.cylerix.android.keepsafe.util.SafeBackgroundUtils
import com.cylerix.android.keepsafe.util.openPermissionSettings
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.RxBus
import com.pelrivik.android.base.utils.ClipBoardUtil
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.utils.PermissionsHelper
import com.pelrivik.android.base.utils.SPHelper
import com.yanzhenjie.permission.RationaleListener
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_security_ingore_list.*

/**
 * 忽略列表
 */
class SecurityIgnoreListActivity : BaseActivity() {
    // The adapter holds this same instance, so the list must be changed in place; reassigning it
    // would leave the adapter showing the old list.
    var securityList = ArrayList<Security>()
    // Built lazily on first access, which is the setListener call in initView.
    val mSecurityAdapter: SecurityIgnoreAdapter by lazy { SecurityIgnoreAdapter(this, securityList) }

    override fun getContentLayoutId(): Int = R.layout.activity_security_ingore_list

    override fun initView(bundle: Bundle?) {
        setStatusBarColorDefault()
        titleBar.setSubPageTitle(R.string.safety_txt_ignore)

        emptyRecyclerView.layoutManager = LinearLayoutManager(this)
        emptyRecyclerView.setEmptyView(empty)
        mSecurityAdapter.setListener(object : SecurityIgnoreAdapter.OnTwoClickListener {
            override fun onRepair(security: Security?) {
                // Security type codes
                when (security?.type) {
                    0 -> {
                    }
                    1 -> {
                        reportEvent("Safety_USB_Restore_Click")
                        PermissionsHelper.openDeveloperSettings(this@SecurityIgnoreListActivity)
                    }
                    2 -> {
                        reportEvent("Safety_Protect_Restore_Click")
                        // A location permission request is made only when coarse location is not
                        // already held; otherwise nothing happens.
                        checkLocationPermission()
                    }
                    3, 4 -> {
                    }
                    -1 -> {
                        showPermissionCheck()
                    }
                    8 -> {
                    }
                    10 -> {
                        startActivity(Intent(this@SecurityIgnoreListActivity, SecurityRiskListActivity::class.java))
                    }
                    9 -> {
                        startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
                    }
                    11 -> {
                        // Type 11 clears the clipboard and drops this entry from the shared list.
                        ClipBoardUtil.clearClipboard(this@SecurityIgnoreListActivity)
                        mSecurityAdapter.notifyDataSetChanged()
                        securityList.remove(security)
                    }
                    10001 -> {
                        startActivity(Intent(this@SecurityIgnoreListActivity, SecurityVirusListActivity::class.java))
                    }
                    10003 -> {
                        // 后台弹出界面
                        openPermissionSettings(this@SecurityIgnoreListActivity)
                        SafeBackgroundUtils.showPermissionConfirm(this@SecurityIgnoreListActivity)
                        // Only on Vivo devices is the flag stored and the entry removed at once;
                        // elsewhere the entry stays until a later reload.
                        if (DeviceUtils.isVivo()) {
                            SPHelper.getInstance().putBoolean("open_background_pop_permission", true)
                            securityList.remove(security)
                            mSecurityAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    private fun showPermissionCheck() {
        CleanPermissionHelper.openAutoStartSettings(this@SecurityIgnoreListActivity, object : CleanPermissionHelper.OnUserCheckCallback {})
    }

    private fun loadSecurityData() {
        // The ignore list is read off the main thread by the io-to-main transformer. The result is
        // applied on the main thread, and bindToLifecycle ties the request to this screen's
        // lifecycle.
        Observable.create(ObservableOnSubscribe<List<Security>> {
            it.onNext(SafeCheckIgnoreData.getIgnoreList(this@SecurityIgnoreListActivity))
            it.onComplete()
        }).compose(bindToLifecycle()).compose(RxUtils.ioToMainTransformer()).subscribe(Consumer<List<Security>> {
            // Clearing before adding keeps repeated loads from onResume from duplicating entries.
            securityList.clear()
            securityList.addAll(it)

            // The adapter is assigned again on every load, so the list is attached only after the
            // first load completes.
            emptyRecyclerView.adapter = mSecurityAdapter
            mSecurityAdapter.notifyDataSetChanged()
        })
    }

    private fun hasLocationPermission(): Boolean {
        return PermissionsHelper.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun requestLocationPermission(listener: RationaleListener) {
        PermissionsHelper.requestPermissions(this, listener, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun checkLocationPermission() {
        if (!hasLocationPermission()) {
            requestLocationPermission(getRationaleListener())
        }
    }

    override fun initListener() {
        // The subscription ends with this screen's lifecycle and delivers on the main thread. The
        // empty error consumer swallows errors, which also ends the stream.
        RxBus.getInstance().toFlowable(AppInstallCommand::class.java).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<AppInstallCommand?> { command ->
            runOnUiThread {
                // Only uninstall commands change virusAppList. Every entry whose package name
                // equals the command's is removed, so a command for "a.b" drops all "a.b" entries.
                // The adapter is refreshed for installs as well.
                if (!command!!.installed) {
                    Constants.virusAppList?.removeAll { app ->
                        TextUtils.equals(app.packageName, command.packageName)
                    }
                }
                mSecurityAdapter.notifyDataSetChanged()
            }
        }, Consumer<Throwable?> { })
    }

    override fun initData() {
    }

    override fun initView() {

    }

    // Reloading on each resume picks up changes made in the settings screens this list opens.
    override fun onResume() {
        super.onResume()
        loadSecurityData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 triggers a reload; all other codes are ignored.
        when (requestCode) {
            1000 -> {
                loadSecurityData()
            }
        }
    }
}
