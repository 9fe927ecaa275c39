// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// activity_security_risk_list: the views the code uses, found by id in the activity.
package kotlinx.android.synthetic.main.activity_security_risk_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.keep.android.antiviruslite.R

/**
 * Looked up on every access; the plugin cached it.
 */
val Activity.rv: RecyclerView get() = findViewById(R.id.rv)
