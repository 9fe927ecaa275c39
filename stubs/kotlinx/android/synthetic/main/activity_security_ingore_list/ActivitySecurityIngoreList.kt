// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// activity_security_ingore_list: the views the code uses, found by id in the activity.
package kotlinx.android.synthetic.main.activity_security_ingore_list

import android.app.Activity
import android.view.View
import com.cylerix.android.keepsafe.widget.EmptyRecyclerView
import com.keep.android.antiviruslite.R

/**
 * Looked up on every access; the plugin cached them.
 */
val Activity.emptyRecyclerView: EmptyRecyclerView get() = findViewById(R.id.emptyRecyclerView)
val Activity.empty: View get() = findViewById(R.id.empty)
