/*
 * Runs a full file scan and, once it finishes, replaces itself with the risk file list. The scan
 * view starts after layout and reports back through a callback set in initData. That callback
 * reports an event and hands the results to showScanResult. While the scan animation is
 * unfinished, back press shows an interrupt dialog, and canContinue on the view is switched off
 * and on around it. shouldShowAd records whether a result was handled, so onDestroy can report an
 * ad interruption, and the scan engine is released on destroy.
 */
package com.cylerix.android.keepsafe.ui.security

import android.os.Bundle
import android.view.View
import com.cylerix.android.keepsafe.service.RiskFile
import com.cylerix.android.keepsafe.ui.base.BaseActivity
import com.cylerix.android.keepsafe.util.ADFrom
import com.cylerix.android.keepsafe.util.AdManager
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.BaseApp
import com.pelrivik.android.base.common.dialog.CommonDialog
import com.pelrivik.android.base.utils.L
import kotlinx.android.synthetic.main.activity_security_full_scan.*

class SecurityFullScanActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_security_full_scan

    // Stays true until a scan result is handled, so onDestroy reports an ad interruption only for
    // a screen closed before any result.
    private var shouldShowAd = true

    override fun initView(bundle: Bundle?) {
        setStatusBarColorDefault()
        titleBar.setSubPageTitle(R.string.safety_txt_antivirus01)

        // Confirm only finishes the screen when no risk files were found; otherwise it calls
        // stopScan and leaves the screen open.
        interruptDialog =
            CommonDialog(getString(R.string.InterruptScanCheckContent), getString(R.string.InterruptScan), getString(com.pelrivik.android.base.R.string.permission_cancel), object : CommonDialog.ConfirmListener {
                override fun call(v: View?) {
                    if (scan_view.hasRiskFiles()) {
                        scan_view.stopScan()
                    } else {
                        finish()
                    }
                }
            }, object : CommonDialog.CancleListener {
                override fun call(v: View?) {
                    // onBackPressed set canContinue to false, so it must be set true again before
                    // the file scan restarts.
                    scan_view.canContinue = true
                    scan_view.startFileScan()
                }
            })

        // Posting defers startScan until after initView has returned and the view's queued work
        // runs.
        scan_view.post(Runnable {
            scan_view.startScan()
        })

    }

    private fun showScanResult(securityRiskFiles: List<RiskFile>) {
        BaseApp.post(Runnable {
            // The flag is cleared inside the posted runnable, so a destroy before the runnable
            // runs still reports an interrupt.
            shouldShowAd = false
            // Without a loaded ad, for a member, or with ads switched off, the list opens directly
            // (reportAndCheckAd reports the check). With a loaded ad, isAdReady holds too: the list
            // opens and the ad's source is recorded.
            if (!AdManager.reportAndCheckAd(100710070, ADFrom.PLACE_CLEAN_I)) {
                openRiskFileList(securityRiskFiles)
            } else if (AdManager.isAdReady(100710070)) {
                L.log("TrashClean showAds Interstitial ")
                openRiskFileList(securityRiskFiles)
                AdManager.updateFrom(ADFrom.PLACE_CLEAN_I)
            }
        })
    }


    private fun openRiskFileList(securityList: List<RiskFile>) {
        // The list is copied into a new ArrayList for RiskFileActivity.start, after this screen
        // has been told to finish.
        finish()
        RiskFileActivity.start(this@SecurityFullScanActivity, ArrayList(securityList))
    }


    override fun initListener() {

    }

    override fun initData() {
        scan_view.setCallBack(object : SecurityFullScanView.OnScanCallBack {
            override fun onScanFinished(riskFiles: List<RiskFile>) {
                reportEvent("FullScan_Scan_Over")
                showScanResult(riskFiles)
            }
        })
    }

    override fun initView() {

    }

    private var interruptDialog: CommonDialog? = null

    // With the dialog showing, back behaves normally. Otherwise the dialog opens only while the
    // screen is not finishing and the scan animation is incomplete. In every case outside the
    // dialog, canContinue ends up false until the dialog's cancel sets it true.
    override fun onBackPressed() {
        if (interruptDialog!!.isShowing()) {
            super.onBackPressed()
        } else {
            if (!isFinishing) {
                if (!scan_view?.animateComplete!!) {
                    interruptDialog!!.showDialog(getDialogContext(), contentView)
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
            scan_view.canContinue = false
        }
    }

    override fun onDestroy() {
        // Clearing the flag before reporting keeps reportAdInterrupt to one call for this screen.
        if (shouldShowAd) {
            shouldShowAd = false
            AdManager.reportAdInterrupt(100710070, ADFrom.PLACE_CLEAN_I)
        }
        super.onDestroy()
        // The view is accessed with a safe call because it may already be null after
        // super.onDestroy.
        scan_view?.releaseScanEngine()
    }
}
