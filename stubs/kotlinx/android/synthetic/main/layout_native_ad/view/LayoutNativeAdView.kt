// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// layout_native_ad: the views the code uses, found by id under the view.
package kotlinx.android.synthetic.main.layout_native_ad.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.keep.android.antiviruslite.R

val View.ad_view: UnifiedNativeAdView get() = findViewById(R.id.ad_view)
val View.ad_media: MediaView get() = findViewById(R.id.ad_media)
val View.ad_headline: TextView get() = findViewById(R.id.ad_headline)
val View.ad_body: TextView get() = findViewById(R.id.ad_body)
val View.ad_icon: ImageView get() = findViewById(R.id.ad_icon)
val View.download_icon: Button get() = findViewById(R.id.download_icon)
