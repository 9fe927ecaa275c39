// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// layout_security_scan2: the views the code uses, found by id under the view.
package kotlinx.android.synthetic.main.layout_security_scan2.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.keep.android.antiviruslite.R

val View.rl_scan: RelativeLayout get() = findViewById(R.id.rl_scan)
val View.img_scanning: ImageView get() = findViewById(R.id.img_scanning)
val View.img_rotation: ImageView get() = findViewById(R.id.img_rotation)
val View.img_scale: ImageView get() = findViewById(R.id.img_scale)
val View.tv_first: TextView get() = findViewById(R.id.tv_first)
val View.txv_percentage: TextView get() = findViewById(R.id.txv_percentage)
val View.txv_path: TextView get() = findViewById(R.id.txv_path)
val View.txv_count_1: TextView get() = findViewById(R.id.txv_count_1)
val View.txv_count_2: TextView get() = findViewById(R.id.txv_count_2)
val View.txv_count_3: TextView get() = findViewById(R.id.txv_count_3)
val View.imageView1: ImageView get() = findViewById(R.id.imageView1)
val View.imageView2: ImageView get() = findViewById(R.id.imageView2)
val View.imageView3: ImageView get() = findViewById(R.id.imageView3)
val View.imageView11: ImageView get() = findViewById(R.id.imageView11)
val View.imageView22: ImageView get() = findViewById(R.id.imageView22)
val View.imageView33: ImageView get() = findViewById(R.id.imageView33)
