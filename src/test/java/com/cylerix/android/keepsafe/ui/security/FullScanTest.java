package com.cylerix.android.keepsafe.ui.security;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.cylerix.android.keepsafe.service.RiskFile;
import com.cylerix.android.keepsafe.ui.home.MainActivity;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.utils.SPHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.keep.android.antiviruslite.Samples.EICAR;
import static com.keep.android.antiviruslite.Samples.EICAR_NAME;
import static com.keep.android.antiviruslite.Samples.installApp;
import static com.keep.android.antiviruslite.Samples.write;
import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full scan, opened from Home's button with storage granted. */
@RunWith(RobolectricTestRunner.class)
public class FullScanTest {
    @Rule
    public TemporaryFolder apps = new TemporaryFolder();

    private SecurityFullScanActivity scan;

    private SecurityFullScanActivity openFromHome() {
        // By default the scan runs straight through.
        return openFromHome(false);
    }

    /** Paused, the scan stands still where it starts, as a back press at once would leave it. */
    private SecurityFullScanActivity openFromHome(boolean paused) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        home.findViewById(R.id.btn_handle).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        ActivityController<SecurityFullScanActivity> controller = Robolectric.buildActivity(SecurityFullScanActivity.class, scan).create();
        // This is set after create but before start and resume, so a paused scan never takes its
        // first step.
        scanView(controller.get()).setCanContinue(!paused);
        this.scan = controller.start().postCreate(null).resume().visible().get();
        return this.scan;
    }

    private static SecurityFullScanView scanView(SecurityFullScanActivity scan) {
        return scan.findViewById(R.id.scan_view);
    }

    private static ArrayList<RiskFile> resultsOf(SecurityFullScanActivity scan) throws InterruptedException {
        waitFor(scan::isFinishing);
        Intent results = shadowOf(scan).getNextStartedActivity();
        assertEquals(RiskFileActivity.class.getName(), results.getComponent().getClassName());
        // Type 1 marks results sent by the full scan.
        assertEquals(1, results.getIntExtra("type", 0));
        return results.getParcelableArrayListExtra("list");
    }

    private static void harmlessFiles(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            write(new File(Environment.getExternalStorageDirectory(), "Documents/note" + i + ".txt"), ("note " + i).getBytes());
        }
    }

    /** Clean apps keep the app scan going for a while (it paces itself at 20 ms an app). */
    private void cleanApps(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            installApp(apps.getRoot(), "com.example.clean" + i, "Clean " + i, false);
        }
    }

    /** Backs out of a running scan; the interrupt dialog shows. */
    private static DialogFragment interrupt(SecurityFullScanActivity scan) {
        // The interrupt is only offered while the scan's animation is unfinished.
        assertFalse(scanView(scan).getAnimateComplete());
        scan.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is taken as the only fragment present.
        return (DialogFragment) scan.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void letAPausedAppScanEnd() {
        if (scan != null) {
            // Without this, a paused scan would keep its thread waiting after the test ends.
            scanView(scan).setCanContinue(true);
        }
    }

    @Test
    public void theScanFindsTheInfectedAppAndFileByTheirDataNamesAndNothingElse() throws Exception {
        installApp(apps.getRoot(), "com.example.infected", "Infected", true);
        installApp(apps.getRoot(), "com.example.clean", "Clean", false);
        File eicar = write(new File(Environment.getExternalStorageDirectory(), "Download/eicar.com"), EICAR);
        harmlessFiles(2);
        // The count starts at 10, and the five items scanned bring it to 15.
        SPHelper.getInstance().putLong("scan_file_count", 10);

        ArrayList<RiskFile> found = resultsOf(openFromHome());

        assertEquals(2, found.size());
        // Result order is not fixed, so the app row (fileType 1) is picked out by type.
        RiskFile app = found.get(0).getFileType() == 1 ? found.get(0) : found.get(1);
        RiskFile file = found.get(0).getFileType() == 1 ? found.get(1) : found.get(0);
        assertEquals("com.example.infected", app.getPath());
        assertEquals("Infected", app.getName());
        assertEquals(EICAR_NAME, app.getVirus());
        assertEquals(eicar.getAbsolutePath(), file.getPath());
        assertEquals(EICAR_NAME, file.getVirus());
        // Two apps and three files went through the engine.
        assertEquals(15, SPHelper.getInstance().getLong("scan_file_count", 0));
    }

    @Test
    public void confirmingTheInterruptShowsWhatWasFoundSoFar() throws Exception {
        // At 20 ms an app, 300 clean apps keep the app scan busy for about 6 s, which leaves time
        // to back out mid-scan.
        cleanApps(300);
        File eicar = write(new File(Environment.getExternalStorageDirectory(), "eicar.com"), EICAR);
        SecurityFullScanActivity scan = openFromHome();
        // This waits until the file is flagged, so the interrupt has something found to show.
        waitFor(() -> scanView(scan).hasRiskFiles());

        interrupt(scan).getDialog().findViewById(R.id.btn_confirm).performClick();

        ArrayList<RiskFile> found = resultsOf(scan);
        assertEquals(1, found.size());
        assertEquals(eicar.getAbsolutePath(), found.get(0).getPath());
        // The app scan, paused by the back press, ends with the scan instead of spinning on.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(SecurityFullScanView.class.getName())));
    }

    @Test
    public void confirmingTheInterruptWithNothingFoundClosesTheScan() throws Exception {
        harmlessFiles(3);
        SecurityFullScanActivity scan = openFromHome(true);
        interrupt(scan).getDialog().findViewById(R.id.btn_confirm).performClick();

        // With nothing found, confirming only finishes the scan and starts no results screen.
        assertTrue(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void cancellingTheInterruptResumesTheScan() throws Exception {
        harmlessFiles(3);
        SecurityFullScanActivity scan = openFromHome(true);
        DialogFragment dialog = interrupt(scan);
        // The back press pauses the scan while the dialog is up.
        assertFalse(scanView(scan).getCanContinue());
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();

        // Cancel resumes the scan, which runs to its end and opens an empty result list.
        assertTrue(resultsOf(scan).isEmpty());
    }
}
