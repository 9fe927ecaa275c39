/*
 * Lists the apps held in the shared Constants.virusAppList under a threats header, and keeps that
 * list current while the screen is open. initViews builds the adapter, initData hands it the list
 * when the list is non-empty, and initListener listens on RxBus for AppInstallCommand events until
 * the activity is destroyed. Each event drops uninstalled packages from the list and closes the
 * screen once it is empty. Tapping an item opens the system app-details settings page for that
 * package.
 */
package com.cylerix.android.keepsafe.ui.security

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerix.android.keepsafe.adapter.SecurityVirusAdapter
import com.cylerix.android.keepsafe.command.AppInstallCommand
import com.cylerix.android.keepsafe.constants.Constants
import com.cylerix.android.keepsafe.ui.base.BaseActivity
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.RxBus
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_security_risk_list.*

/**
 * @用于显示风险列表
 */
class SecurityVirusListActivity : BaseActivity() {
    // Created in initViews; the RxBus handler and initData both use it without a check, so neither
    // may run before initViews.
    private lateinit var virusAdapter: SecurityVirusAdapter
    override fun getContentLayoutId(): Int {
        return R.layout.activity_security_risk_list
    }

    override fun initListener() {
        RxBus.getInstance().toFlowable(AppInstallCommand::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { command: AppInstallCommand -> //卸载
                if (!command.installed) {
                    // Removes every entry whose package name matches, so duplicates are removed as
                    // well; TextUtils.equals also treats two null names as equal.
                    Constants.virusAppList?.removeAll { appInfo ->
                        TextUtils.equals(
                            appInfo.packageName,
                            command.packageName
                        )
                    }
                }
                if (Constants.virusAppList?.size!! <= 0) {
                    finish()
                }
                virusAdapter.notifyDataSetChanged()
            }, Consumer<Throwable> { })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setStatusBarColorDefault()
        titleBar.setSubPageTitle(R.string.Safety_Safety)
        val header =
            LayoutInflater.from(this).inflate(R.layout.layout_security_risk_header, null)
        header.findViewById<TextView>(com.cylerix.android.keepsafe.R.id.txv)
            .text = getString(R.string.safety_txt_Threatsfiles)
        virusAdapter = SecurityVirusAdapter()
        virusAdapter.addHeaderView(header)
        // The click position is used directly as an index into Constants.virusAppList; a failed
        // lookup or a missing settings screen is caught and only logged.
        virusAdapter.setOnItemClickListener { _, _, position ->
            try {
                val detailsIntent = Intent()
                detailsIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val appInfo = Constants.virusAppList[position]
                val uri = Uri.fromParts("package", appInfo.packageName, null)
                detailsIntent.data = uri
                startActivity(detailsIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = virusAdapter
    }

    override fun initView() {}

    override fun initData() {
        // A null or empty list leaves the adapter without data.
        if ((Constants.virusAppList?.size ?: 0) > 0) {
            virusAdapter.setNewData(Constants.virusAppList as List<Any>)
        }

    }
}
