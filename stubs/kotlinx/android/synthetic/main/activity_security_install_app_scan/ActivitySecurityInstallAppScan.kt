// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// activity_security_install_app_scan: the views the code uses, found by id in the activity.
package kotlinx.android.synthetic.main.activity_security_install_app_scan

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylerix.android.keepsafe.ui.security.SecurityScanAppView
import com.cylerix.android.keepsafe.widget.CommonNativeAdView
import com.keep.android.antiviruslite.R

/**
 * Each access calls findViewById again, where the plugin's accessors cached views per activity.
 */
val Activity.scanAppView: SecurityScanAppView get() = findViewById(R.id.scanAppView)
val Activity.iv_pic: ImageView get() = findViewById(R.id.iv_pic)
val Activity.iv_safety: View get() = findViewById(R.id.iv_safety)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_bom: TextView get() = findViewById(R.id.tv_bom)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.tv_permission: TextView get() = findViewById(R.id.tv_permission)
val Activity.tv_repair: TextView get() = findViewById(R.id.tv_repair)
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.common_native_ad: CommonNativeAdView get() = findViewById(R.id.common_native_ad)
