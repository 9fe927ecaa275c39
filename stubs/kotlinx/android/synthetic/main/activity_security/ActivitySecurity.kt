// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// activity_security: the views the code uses, found by id in the activity.
package kotlinx.android.synthetic.main.activity_security

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylerix.android.keepsafe.ui.security.SecurityScanView
import com.cylerix.android.keepsafe.widget.CommonNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.keep.android.antiviruslite.R

/**
 * Each access calls findViewById again, where the plugin's accessors cached views per activity.
 */
val Activity.scan_view: SecurityScanView get() = findViewById(R.id.scan_view)
val Activity.sc_security_ok: ScrollView get() = findViewById(R.id.sc_security_ok)
val Activity.tv_count: TextView get() = findViewById(R.id.tv_count)
val Activity.tv_ignore_list2: TextView get() = findViewById(R.id.tv_ignore_list2)
val Activity.vg: LinearLayout get() = findViewById(R.id.vg)
val Activity.vgResult: LinearLayout get() = findViewById(R.id.vgResult)
val Activity.tvResult: TextView get() = findViewById(R.id.tvResult)
val Activity.viewFly: RelativeLayout get() = findViewById(R.id.viewFly)
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.common_native_ad: CommonNativeAdView get() = findViewById(R.id.common_native_ad)
val Activity.ad_view: UnifiedNativeAdView get() = findViewById(R.id.ad_view)
val Activity.ad_icon: ImageView get() = findViewById(R.id.ad_icon)
val Activity.ad_headline: TextView get() = findViewById(R.id.ad_headline)
val Activity.ad_body: TextView get() = findViewById(R.id.ad_body)
val Activity.download_icon: Button get() = findViewById(R.id.download_icon)
