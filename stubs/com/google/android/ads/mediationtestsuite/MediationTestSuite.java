// Stand-in for Google's Mediation Test Suite (com.google.android.ads:mediation-test-suite, not
// served): a debugging screen of the ad networks; this stand-in only logs the call.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

public class MediationTestSuite {
    public static void launch(Context context, String appId) {
        Log.i("MediationTestSuite", "the Mediation Test Suite is not part of this build (app id " + appId + ")");
    }
}
