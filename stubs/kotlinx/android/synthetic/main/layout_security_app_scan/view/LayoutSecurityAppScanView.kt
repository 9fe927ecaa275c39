// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// layout_security_app_scan: the views the code uses, found by id under the view.
package kotlinx.android.synthetic.main.layout_security_app_scan.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.keep.android.antiviruslite.R

val View.img_rotation: ImageView get() = findViewById(R.id.img_rotation)
val View.img_scale: ImageView get() = findViewById(R.id.img_scale)
val View.img_scanning: ImageView get() = findViewById(R.id.img_scanning)
val View.rl_scan: View get() = findViewById(R.id.rl_scan)
val View.txv_path: TextView get() = findViewById(R.id.txv_path)
