// Stand-in for the kotlin-android-extensions accessors (the plugin is not served) of layout
// activity_security_full_scan: the views the code uses, found by id in the activity.
package kotlinx.android.synthetic.main.activity_security_full_scan

import android.app.Activity
import com.cylerix.android.keepsafe.ui.security.SecurityFullScanView
import com.keep.android.antiviruslite.R

/**
 * Looked up on every access; the plugin cached it.
 */
val Activity.scan_view: SecurityFullScanView get() = findViewById(R.id.scan_view)
