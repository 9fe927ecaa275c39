/*
 * Lists risky files and apps in a RecyclerView. The list comes from FileObsService when the "type"
 * extra is 0 or missing, or from the list passed to start when it is 1. After that, RxBus events
 * drive the screen. A RiskFile event opens the system uninstall screen for its path. An uninstall
 * AppInstallCommand removes the matching app row. A FullScan event rechecks the empty state.
 * AppInstallReceiver is registered in initData and unregistered in onDestroy, and each
 * subscription is bound to the activity lifecycle. The footer shows a stored count of scanned
 * files and, for type 1 only, a view shown when no rows remain.
 */
package com.cylerix.android.keepsafe.ui.security

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylerix.android.keepsafe.adapter.RiskFileAdapter
import com.cylerix.android.keepsafe.command.AppInstallCommand
import com.cylerix.android.keepsafe.data.FullScan
import com.cylerix.android.keepsafe.data.model.RiskFileEntity
import com.cylerix.android.keepsafe.receiver.AppInstallReceiver
import com.cylerix.android.keepsafe.service.FileObsService
import com.cylerix.android.keepsafe.service.RiskFile
import com.cylerix.android.keepsafe.ui.base.BaseActivity
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.RxBus
import com.pelrivik.android.base.utils.SPHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_risk_file.*

class RiskFileActivity : BaseActivity() {
    private var emptyLayout: LinearLayout? = null
    // Set from each RiskFile event just before uninstallIntent is read.
    var selectedPackage: String = ""

    val adapter = RiskFileAdapter()

    private var riskFiles: ArrayList<RiskFile> = arrayListOf()

    // This is rebuilt on every access, so it uses the current selectedPackage. For example,
    // "com.example.app" gives the data "package:com.example.app".
    private val uninstallIntent: Intent
        get() {
            val deleteIntent =
                Intent(Intent.ACTION_DELETE)
            deleteIntent.data = Uri.parse("package:" + selectedPackage)
            return deleteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    companion object {
        /**
         * Type 1 makes initScreen use this list instead of FileObsService.
         */
        fun start(context: Context, list: ArrayList<RiskFile>) {
            val intent = Intent(context, RiskFileActivity::class.java)
            intent.putExtra("type", 1)
            intent.putParcelableArrayListExtra("list", list)
            context.startActivity(intent)
        }
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        reportEvent("scandownload_notification_click")
        reportEvent("intoapp_fromnotification")
        setStatusBarColorDefault()
        titleBar.setSubPageTitle(R.string.Noticebar_Safety_Detection)

        adapter.setNewData(if (intent.getIntExtra("type", 0) == 0) {
            FileObsService.takeRiskFiles().map {
                RiskFileEntity(
                    it
                )
            }.toMutableList()
        } else {
            // A type 1 intent without a "list" extra fails here, since a null result cannot
            // become a non-null ArrayList.
            val list = intent.getParcelableArrayListExtra<RiskFile>("list")!!
            // The passed items are appended to riskFiles, then each is wrapped in a RiskFileEntity
            // for the adapter.
            riskFiles.addAll(list)
            riskFiles.map { RiskFileEntity(it) }.toMutableList()
        })
        rv_file.layoutManager = LinearLayoutManager(this)
        rv_file.adapter = adapter
        val footerView =
            layoutInflater.inflate(R.layout.item_scan_risk_file_footer, null)
        val tvCount = footerView.findViewById<TextView>(R.id.tv_count)
        // The count is read from SPHelper under "scan_file_count", with 0 when nothing is stored,
        // and inserted as a string.
        tvCount.text =
            getString(R.string.safety_txt_scanfiles, "${SPHelper.getInstance().getLong("scan_file_count", 0L)}")
        // This must be looked up before updateEmptyView runs, or the visibility changes go
        // nowhere.
        emptyLayout = footerView.findViewById(R.id.vgOK)
        adapter.setFooterView(footerView)
        updateEmptyView()
    }

    override fun initView() {

    }

    override fun getContentLayoutId(): Int = R.layout.activity_risk_file

    override fun onDestroy() {
        AppInstallReceiver.unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        AppInstallReceiver.register(this)
        // The event's path is treated as a package name. The row is not removed here; that waits
        // for the AppInstallCommand that follows an uninstall.
        RxBus.getInstance().toFlowable(RiskFile::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).subscribe(Consumer {
                selectedPackage = it.path
                startActivityForResult(uninstallIntent, 10011)
            })
        RxBus.getInstance().toFlowable(AppInstallCommand::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).subscribe(Consumer {
                // Only uninstalls remove rows, and only rows whose fileType is 1 and whose path
                // equals the package name. The loop stops at the first match, so each event
                // removes at most one row. Breaking right after remove also keeps the index loop
                // from running past the shrunken list.
                if (!it.installed) {
                    for (i in 0 until adapter.getData().size) {
                        if (adapter.getData()[i].riskFile.fileType == 1 && TextUtils.equals(
                                adapter.getData()[i].riskFile.path,
                                it.packageName
                            )
                        ) {
                            adapter.remove(i)
                            break
                        }
                    }
                }
                // This runs for installs as well, so the empty state is rechecked on every
                // command.
                updateEmptyView()
            })
        RxBus.getInstance().toFlowable(FullScan::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).subscribe(Consumer { updateEmptyView() })
    }

    override fun initListener() {
    }

    // Only type 1 screens toggle the view: zero rows shows it, any row hides it. Type 0 screens
    // keep the footer layout's own visibility.
    private fun updateEmptyView() {
        if (intent.getIntExtra("type", 0) == 1) {
            if (adapter.data.size == 0) {
                emptyLayout?.visibility = View.VISIBLE
            } else {
                emptyLayout?.visibility = View.GONE
            }
        }
    }
}
