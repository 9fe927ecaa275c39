/*
 * Hosts a single ad in its own activity, chosen by an integer unit id passed as an intent extra.
 * startAdActivity launches it, onCreate asks AdUtils to render that unit into this activity, and
 * onDestroy clears that unit's cache.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.android.lib.R;

public class AdActivity extends Activity {

    public static final String ADTAG_POSITION = "ADTAG_POSITION";
    private BaseView baseView;
    int unitid = 0;


    public static void startAdActivity(Context context, int unitid) {
        // The application context is used when there is one, and FLAG_ACTIVITY_NEW_TASK lets the
        // start work from a non-activity context.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Intent intent = new Intent(context, AdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ADTAG_POSITION, unitid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // A missing extra reads as 0, which is treated as no unit, so the activity finishes at
        // once.
        unitid = getIntent().getIntExtra(ADTAG_POSITION, 0);
        if (unitid != 0) {
            baseView = AdUtils.getInstance().showAdByAdActivity(this, unitid);
            if (baseView != null) {
                return;
            }
        }
        // Reached when the unit id is 0 or AdUtils returned no view.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after an early finish, with unitid possibly 0.
        AdUtils.getInstance().clearCacheByUnitid(unitid);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (baseView != null) {
                baseView.close();
            }
        }
        // Back still reaches super after close, so the activity also ends.
        return super.onKeyDown(keyCode, event);
    }
}
