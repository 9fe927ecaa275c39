// Stands in for the view accessors that the kotlin-android-extensions plugin generated for the
// layout view_empty (the plugin is gone from Kotlin): only the views the code uses.
package kotlinx.android.synthetic.main.view_empty.view

import android.view.View
import android.widget.TextView
import com.keep.android.antiviruslite.R

val View.tv_content: TextView get() = findViewById(R.id.tv_content)
