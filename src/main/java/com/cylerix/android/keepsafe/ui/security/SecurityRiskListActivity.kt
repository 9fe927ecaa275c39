/*
 * Lists apps under the permission-risk title with a header, and opens the system app-details page
 * for a tapped app. All setup happens in initViews. The adapter is created without items here, and
 * a header is added before the adapter is attached to the list.
 */
package com.cylerix.android.keepsafe.ui.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerix.android.keepsafe.adapter.SecurityRiskAdapter
import com.cylerix.android.keepsafe.data.model.AppInfo
import com.cylerix.android.keepsafe.ui.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.utils.SystemActionUtil
import kotlinx.android.synthetic.main.activity_security_risk_list.*

class SecurityRiskListActivity : BaseActivity() {

    // Assigned in initViews, and reading it before then throws.
    private lateinit var securityRiskAdapter: SecurityRiskAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_security_risk_list
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setStatusBarColorDefault()
        titleBar.setSubPageTitle(R.string.safety_txt_Authorityrisk7)

        // Because it is inflated with a null parent, the layout params on the header's root are
        // not applied.
        val headerView = LayoutInflater.from(this@SecurityRiskListActivity).inflate(R.layout.layout_security_risk_header, null)
        securityRiskAdapter = SecurityRiskAdapter()
        securityRiskAdapter.addHeaderView(headerView)
        securityRiskAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast assumes every data item is an AppInfo, and any other item type would
                // throw here.
                val appInfo = securityRiskAdapter.data[position] as AppInfo
                // The tap opens the system settings page for that package.
                SystemActionUtil.openAppDetails(this@SecurityRiskListActivity, appInfo.packageName)
            }
        }

        rv.layoutManager = LinearLayoutManager(this@SecurityRiskListActivity)
        rv.adapter = securityRiskAdapter
    }

    override fun initListener() {
    }
}
