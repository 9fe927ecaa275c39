package com.cylerix.android.keepsafe.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cylerix.android.keepsafe.ui.security.SecurityFullScanActivity;
import com.keep.android.antiviruslite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Taps Home's button and answers the storage request the app makes. */
    private MainActivity tapScanAndAnswer(boolean grant, boolean askAgain) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_handle).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            // The permission is granted in the shadow app too, so a later permission check agrees
            // with the result array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // After a denial, a false rationale flag means "don't ask again", and that case sends the
        // user to the app's settings page.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, askAgain);
        // There is one result per requested permission, in STORAGE's order.
        home.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{result, result});
        return home;
    }

    @Test
    public void theScanButtonOpensTheFullScanOnceStorageIsGranted() {
        MainActivity home = tapScanAndAnswer(true, false);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SecurityFullScanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDenialForGoodOpensTheAppDetailsInstead() {
        MainActivity home = tapScanAndAnswer(false, false);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
    }
}
