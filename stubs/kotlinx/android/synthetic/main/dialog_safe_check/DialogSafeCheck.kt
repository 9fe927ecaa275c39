// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// dialog_safe_check: the views the code uses, found by id in the fragment's view.
package kotlinx.android.synthetic.main.dialog_safe_check

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.keep.android.antiviruslite.R

/**
 * Throws without a view, where the plugin's accessor gave null.
 */
val Fragment.iv_pic: ImageView get() = requireView().findViewById(R.id.iv_pic)
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.tv_bom: TextView get() = requireView().findViewById(R.id.tv_bom)
val Fragment.tv_ignore: TextView get() = requireView().findViewById(R.id.tv_ignore)
val Fragment.tv_repair: TextView get() = requireView().findViewById(R.id.tv_repair)
