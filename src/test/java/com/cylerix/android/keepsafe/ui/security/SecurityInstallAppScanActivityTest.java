package com.cylerix.android.keepsafe.ui.security;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerix.android.keepsafe.constants.Constants;
import com.cylerix.android.keepsafe.ui.home.MainActivity;
import com.keep.android.antiviruslite.R;
import com.keep.android.antiviruslite.Samples;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;


import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the screen that scans one newly installed app, named by the intent's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityInstallAppScanActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Installs an app whose APK sits where the system keeps one, and starts the screen for it. */
    private ActivityController<SecurityInstallAppScanActivity> scan(String pkg, boolean infected) throws Exception {
        // Two permissions, so the permission count reads 2 and its list holds two rows.
        Samples.installApp(folder.getRoot(), pkg, "Some App", infected, Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        // A launcher activity for the package, so opening a clean app has an activity to start:
        // pkg + ".Main".
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityInstallAppScanActivity.class)
                .putExtra("extra_pkg_name", pkg).putExtra("extra_app_name", "Some App");
        ActivityController<SecurityInstallAppScanActivity> controller = Robolectric.buildActivity(SecurityInstallAppScanActivity.class, intent).setup();
        // The scan view leaves once the scan is over.
        View scanView = controller.get().findViewById(R.id.scanAppView);
        // The scan runs off the main thread; waitFor polls until the scan view has gone.
        waitFor(() -> scanView.getVisibility() == View.GONE);
        return controller;
    }

    private static String text(SecurityInstallAppScanActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCleanAppGetsTheAllClearItsPermissionsAndOpensAndLeavingOpensHome() throws Exception {
        // False makes leaving open MainActivity; true in the next test keeps it from being
        // started.
        Constants.mainActivityOpened = false;
        ActivityController<SecurityInstallAppScanActivity> controller = scan("com.example.clean", false);
        SecurityInstallAppScanActivity screen = controller.get();
        assertEquals(screen.getString(R.string.safety_txt_scancompleted), text(screen, R.id.tv_bom));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_tip).getVisibility());
        assertEquals(screen.getString(R.string.safety_txt_permissions, 2), text(screen, R.id.tv_permission));
        // Clicking the count shows the permission list.
        screen.findViewById(R.id.tv_permission).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        screen.findViewById(R.id.tv_repair).performClick();
        assertEquals("com.example.clean.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Leaving happens on destroy, so that is when home opens.
        controller.destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInfectedAppNamesTheVirusAndOffersTheUninstallWhileHomeStaysAsItIs() throws Exception {
        Constants.mainActivityOpened = true;
        ActivityController<SecurityInstallAppScanActivity> controller = scan("com.example.bad", true);
        SecurityInstallAppScanActivity screen = controller.get();
        assertEquals(screen.getString(R.string.safety_txt_scanrisk) + ":" + Samples.EICAR_NAME, text(screen, R.id.tv_bom));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tip).getVisibility());

        screen.findViewById(R.id.tv_repair).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall targets the scanned package by its package: URI.
        assertEquals("package:com.example.bad", uninstall.getDataString());

        controller.destroy();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aTrustedAppIsClearedWithoutAnEngineScan() throws Exception {
        // Infected sample, yet cleared and offered to open, since trusted packages skip the
        // engine.
        SecurityInstallAppScanActivity screen = scan("com.google.android.tool", true).get();
        assertEquals(screen.getString(R.string.safety_txt_open), text(screen, R.id.tv_repair));
        assertEquals(screen.getString(R.string.safety_txt_scancompleted), text(screen, R.id.tv_bom));
    }
}
