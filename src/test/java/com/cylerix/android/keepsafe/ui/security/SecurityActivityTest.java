package com.cylerix.android.keepsafe.ui.security;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerix.android.keepsafe.adapter.SecurityAdapter;
import com.cylerix.android.keepsafe.command.AppInstallCommand;
import com.cylerix.android.keepsafe.command.SecurityAdCloseCommand;
import com.cylerix.android.keepsafe.constants.Constants;
import com.cylerix.android.keepsafe.data.Security;
import com.cylerix.android.keepsafe.ui.dialog.PermissionUserConfirmDialog;
import com.cylerix.android.keepsafe.ui.dialog.SafeCheckDialog;
import com.cylerix.android.keepsafe.util.CleanPermissionHelper;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.keep.android.antiviruslite.R;
import com.keep.android.antiviruslite.Samples;
import com.pelrivik.android.base.RxBus;
import com.pelrivik.android.base.utils.SPHelper;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.view.show.AdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric test of the safety check and the list screens it opens; each test sets the device
 * state first, then runs a full scan.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {
    /**
     * Package of the infected sample app; the virus list, its details intent and the uninstall
     * command are matched against it.
     */
    private static final String EVIL = "com.example.evil";
    /**
     * One day in milliseconds; moving the stored install time back by 2 * DAY makes today the
     * install's third day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Ad unit that okPageShown checks before it posts the interstitial's close.
     */
    private static final int INTERSTITIAL = 100710070;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller start() built, so tearDown can take each screen down even after a failed
     * assertion.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Google's ads read the app's meta-data once a run, possibly on a thread that outlives an
        // earlier test's app, and then refuse every native ad view such as this screen's; Google's
        // own switch leaves that check out.
        GooglePlayServicesUtilLight.enableUsingApkIndependentContext();
        // Installed today, on no vendor the background check names.
        SPHelper.getInstance().putLong("first_install_time_key", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Runs each started screen through the rest of its lifecycle, so none stays resumed
            // into the next test.
            controller.pause().stop().destroy();
        }
        // The scan keeps its findings in this static field, which outlives the test; clearing it
        // keeps one test's virus list out of the next.
        Constants.virusAppList = null;
    }

    private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Opens the safety check as its manifest entry declares it and runs its scan to the end. */
    private ActivityController<SecurityActivity> scan() throws InterruptedException {
        // Set to true so that the scan clearing it marks the end; a false left by an earlier scan
        // would end the wait below at once.
        SPHelper.getInstance().putBoolean("FIRST_SecurityScanView", true);
        ActivityController<SecurityActivity> controller = start(SecurityActivity.class, new Intent(app, SecurityActivity.class));
        // The apps are scanned on another thread; the device checks follow on the main looper.
        waitFor(() -> !SPHelper.getInstance().getBoolean("FIRST_SecurityScanView", true));
        // Ten seconds of main-looper time for every delayed step of the result before the list is
        // read.
        idle(10);
        return controller;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Risk types in list order; empty while the list has no adapter.
     */
    private static List<Integer> risks(SecurityActivity activity) {
        List<Integer> types = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        if (list.getAdapter() != null) {
            for (Security security : (SecurityAdapter) list.getAdapter()) {
                types.add(security.getType());
            }
        }
        return types;
    }

    /** Clicks a button of the list's row at the position. */
    private static void tap(RecyclerView list, int position, int button) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled in and laid out first.
        list.scrollToPosition(position);
        idle(1);
        View view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(button);
        // performClick also works on a hidden view, so this keeps the test from passing on a
        // button the user cannot see.
        assertTrue(view.isShown());
        view.performClick();
        idle(2);
    }

    /** Clicks a button of the risk list's row that shows the type. */
    private static void tapRisk(SecurityActivity activity, int type, int button) {
        // A type not listed gives index -1, which has no view holder, so tap fails instead of
        // clicking another row.
        tap(activity.findViewById(R.id.recyclerview), risks(activity).indexOf(type), button);
    }

    /** The OK page opens at once, or once the interstitial that the result shows first closes. */
    private static boolean okPageShown(SecurityActivity activity) {
        View page = activity.findViewById(R.id.sc_security_ok);
        // The close is posted only when the page is hidden and the ad is loaded; with no ad loaded
        // the page has to show by itself.
        if (page.getVisibility() != View.VISIBLE && AdUtils.getInstance().isLoadedAd(INTERSTITIAL)) {
            // The interstitial's close, as AdManager reports it.
            RxBus.getInstance().post(new SecurityAdCloseCommand());
            idle(2);
        }
        return page.getVisibility() == View.VISIBLE;
    }

    /** The next screen the app opened, past the interstitial. */
    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips exactly one AdActivity start; otherwise returns the start as it is, null when
        // nothing was started.
        boolean ad = next != null && new ComponentName(activity, AdActivity.class).equals(next.getComponent());
        return ad ? shadowOf(activity).getNextStartedActivity() : next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int titleBarColor(SecurityActivity activity) {
        // The cast requires the title bar's background to be a plain colour.
        return ((ColorDrawable) activity.titleBar.getBackground()).getColor();
    }

    /** Installs a user app, labelled with its package name, in the old app folder layout: the package is read from the file's name. */
    private void installApp(String packageName, boolean infected) throws IOException {
        Samples.installApk(new File(folder.getRoot(), "app/" + packageName + "-1.apk"), packageName, packageName, infected);
    }

    private void adb(boolean on) {
        // Where the app reads it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, on ? 1 : 0);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** A vivo phone on its third day, real-time protection off, and the other four risks present. */
    private void everyRisk() throws IOException {
        ShadowBuild.setBrand("vivo");
        // Two days back: the background pop-up risk is listed only from the second day on.
        SPHelper.getInstance().putLong("first_install_time_key", System.currentTimeMillis() - 2 * DAY);
        CleanPermissionHelper.markAutoStartGranted();
        // The build tags "test-keys" bring type 0 into the list; setting other tags drops it.
        ShadowBuild.setTags("test-keys");
        adb(true);
        // Any text on the clipboard makes the type 11 risk.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "my password"));
        installApp(EVIL, true);
    }

    @Test
    public void theScanListsEachRiskOfTheDeviceInLevelOrder() throws Exception {
        everyRisk();
        SecurityActivity activity = scan().get();

        // Six rows, so the count below reads "6".
        assertEquals(List.of(-1, 0, 1, 10003, 10001, 11), risks(activity));
        assertEquals(activity.getString(R.string.safety_txt_somerisk, "6"), text(activity, R.id.tv_count));
        assertEquals(1, Constants.virusAppList.size());
        assertEquals(EVIL, Constants.virusAppList.get(0).getPackageName());
        // The engine's name for the infected sample.
        assertEquals("EICAR-Test-File", Constants.virusAppList.get(0).getVirusName());
        assertEquals(View.GONE, activity.findViewById(R.id.sc_security_ok).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scan_view).getVisibility());
        // c3 while risks remain; the OK page uses gradient_blue_start.
        assertEquals(activity.getColor(R.color.c3), titleBarColor(activity));
    }

    @Test
    public void trustedAppsAreNotScannedAndTestPackagesCountWithoutTheEngine() throws Exception {
        // Infected, yet never listed; the clean test package is listed with a fixed name instead
        // of an engine result.
        installApp("com.whatsapp", true);
        installApp("com.android.linx.test", false);
        SecurityActivity activity = scan().get();

        assertEquals(List.of(10001), risks(activity));
        assertEquals(1, Constants.virusAppList.size());
        assertEquals("com.android.linx.test", Constants.virusAppList.get(0).getPackageName());
        assertEquals("suspicious app", Constants.virusAppList.get(0).getVirusName());
    }

    @Test
    public void eachCheckIsSkippedWhileItsIgnoreTimeIsStored() throws Exception {
        everyRisk();
        // One key for each check but the clipboard's; stored as now, each is still within its
        // ignore period.
        for (String key : new String[]{"time_ignore_time", "root_ignore_time", "adb_ignore_time",
                "BACKGROUND_ignore_time", "VIRUS_ignore_time"}) {
            SPHelper.getInstance().putLong(key, System.currentTimeMillis());
        }
        SecurityActivity activity = scan().get();

        // The clipboard has no ignore time.
        assertEquals(List.of(11), risks(activity));
    }

    @Test
    public void backgroundPopUpsCountOnlyOnTheNamedVendorsFromTheSecondDay() throws Exception {
        // Install time from setUp is today, so vivo lists nothing yet.
        ShadowBuild.setBrand("vivo");
        SecurityActivity firstDay = scan().get();
        assertTrue(okPageShown(firstDay));
        assertEquals(firstDay.getString(R.string.safety_txt_scancompleted), text(firstDay, R.id.tvResult));
        assertEquals(firstDay.getColor(R.color.gradient_blue_start), titleBarColor(firstDay));

        // One day back is already enough for the background risk on vivo.
        SPHelper.getInstance().putLong("first_install_time_key", System.currentTimeMillis() - DAY);
        assertEquals(List.of(10003), risks(scan().get()));

        // With the install still a day back, a brand outside the named vendors lists no background
        // risk.
        ShadowBuild.setBrand("samsung");
        assertTrue(okPageShown(scan().get()));
    }

    @Test
    public void eachRepairDoesItsWorkAndIgnoreStoresTheTime() throws Exception {
        everyRisk();
        // Tags other than test-keys leave type 0 out, so five rows remain.
        ShadowBuild.setTags("robolectric");
        SecurityActivity activity = scan().get();
        assertEquals(List.of(-1, 1, 10003, 10001, 11), risks(activity));

        tapRisk(activity, 11, R.id.tv_repair);
        // Repair leaves an empty clip in place of the text, so getPrimaryClip is not null.
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        tapRisk(activity, 1, R.id.tv_repair);
        // Repair only opens the developer settings; only ignore stores adb_ignore_time.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, nextStarted(activity).getAction());
        tapRisk(activity, 1, R.id.tv_ignore);
        assertTrue(SPHelper.getInstance().getLong("adb_ignore_time", 0L) > 0);
        // The row's card has flown out.
        assertEquals(View.GONE, activity.findViewById(R.id.viewFly).getVisibility());

        tapRisk(activity, 10003, R.id.tv_repair);
        // Tag the confirm dialog is added under.
        Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag("123");
        assertTrue(confirm instanceof PermissionUserConfirmDialog);
        assertTrue(SPHelper.getInstance().getBoolean("open_background_pop_permission", false));

        tapRisk(activity, -1, R.id.tv_repair);
        Intent details = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details page of this app itself.
        assertEquals(app.getPackageName(), details.getData().getSchemeSpecificPart());
        assertTrue(SPHelper.getInstance().getBoolean("background_auto_start_is_allowed", false));
        // Real-time protection stays listed until the next scan.
        assertEquals(List.of(-1, 10001), risks(activity));

        tapRisk(activity, 10001, R.id.tv_ignore);
        assertTrue(SPHelper.getInstance().getLong("VIRUS_ignore_time", 0L) > 0);
        assertEquals(List.of(-1), risks(activity));
    }

    @Test
    public void aRiskFixedInTheSettingsLeavesTheListOnReturn() throws Exception {
        adb(true);
        clipboard().setPrimaryClip(ClipData.newPlainText("", "my password"));
        ActivityController<SecurityActivity> controller = scan();
        assertEquals(List.of(1, 11), risks(controller.get()));

        adb(false);
        // The screen checks its risks again on resume; ADB is now off, and the clipboard is
        // unchanged.
        controller.pause().resume();
        assertEquals(List.of(11), risks(controller.get()));
        assertEquals(controller.get().getString(R.string.safety_txt_somerisk, "1"), text(controller.get(), R.id.tv_count));

        // With the last risk gone, the OK page counts both.
        tapRisk(controller.get(), 11, R.id.tv_repair);
        assertTrue(okPageShown(controller.get()));
        // "2" counts the risk fixed in the settings and the clipboard.
        assertEquals(controller.get().getString(R.string.safety_txt_addressed, "2"), text(controller.get(), R.id.tvResult));
    }

    @Test
    public void oneKeyHandlingWalksTheRisksOneDialogAtATime() throws Exception {
        adb(true);
        clipboard().setPrimaryClip(ClipData.newPlainText("", "my password"));
        installApp(EVIL, true);
        ActivityController<SecurityActivity> controller = scan();
        SecurityActivity activity = controller.get();
        assertEquals(List.of(1, 10001, 11), risks(activity));

        // Starts the walk; each dialogButton waits for the next risk's dialog.
        activity.findViewById(R.id.tv_one_key).performClick();
        dialogButton(activity, 1, R.id.tv_ignore);
        dialogButton(activity, 10001, R.id.tv_repair);
        // Repairing the virus risk leaves for the virus list, and the walk waits for the return.
        assertEquals(SecurityVirusListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Back from the virus list, the same risk is asked again; the clipboard needs no dialog.
        controller.pause().resume();
        idle(1);
        dialogButton(activity, 10001, R.id.tv_ignore);
        assertTrue(okPageShown(activity));
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(SPHelper.getInstance().getLong("adb_ignore_time", 0L) > 0);
        assertTrue(SPHelper.getInstance().getLong("VIRUS_ignore_time", 0L) > 0);
    }

    /** Checks that the one-key dialog shows the given risk's title, then clicks one of its buttons. */
    private static void dialogButton(SecurityActivity activity, int type, int button) {
        idle(1);
        SafeCheckDialog dialog = (SafeCheckDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SafeCheckDialog.class.getName());
        // Only types 1 and 10001 reach the dialog here, so any other type expects the virus title.
        int title = type == 1 ? R.string.Safety_USBstarted : R.string.safety_txt_Authorityrisk3;
        assertEquals(activity.getString(title, 1), ((TextView) dialog.requireView().findViewById(R.id.tv_title)).getText().toString());
        dialog.requireView().findViewById(button).performClick();
        idle(2);
    }

    @Test
    public void theIgnoredListShowsTheIgnoredRisksAndRestoresOne() throws Exception {
        ShadowBuild.setBrand("vivo");
        SPHelper.getInstance().putLong("first_install_time_key", System.currentTimeMillis() - DAY);
        // Background ignored before the scan and ADB ignored after it: both rows of the ignored
        // list.
        SPHelper.getInstance().putLong("BACKGROUND_ignore_time", System.currentTimeMillis());
        adb(true);
        SecurityActivity activity = scan().get();
        tapRisk(activity, 1, R.id.tv_ignore);
        assertTrue(okPageShown(activity));

        activity.findViewById(R.id.tv_ignore_list2).performClick();
        Intent next = nextStarted(activity);
        assertEquals(SecurityIgnoreListActivity.class.getName(), next.getComponent().getClassName());
        SecurityIgnoreListActivity ignored = start(SecurityIgnoreListActivity.class, next).get();
        RecyclerView list = ignored.findViewById(R.id.emptyRecyclerView);
        // The ignored list fills off the main thread.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        idle(1);

        // Row 1 holds the background risk; its repair opens the confirm dialog and takes the row
        // off the list.
        tap(list, 1, R.id.tv_repair);
        assertTrue(ignored.getSupportFragmentManager().findFragmentByTag("123") instanceof PermissionUserConfirmDialog);
        assertTrue(SPHelper.getInstance().getBoolean("open_background_pop_permission", false));
        assertEquals(1, list.getAdapter().getItemCount());

        // Row 0, the ADB risk, opens the developer settings.
        tap(list, 0, R.id.tv_repair);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, nextStarted(ignored).getAction());
    }

    @Test
    public void theVirusListShowsTheFoundAppsAndOpensTheirDetails() throws Exception {
        installApp(EVIL, true);
        SecurityActivity activity = scan().get();
        tapRisk(activity, 10001, R.id.tv_repair);
        Intent next = nextStarted(activity);
        assertEquals(SecurityVirusListActivity.class.getName(), next.getComponent().getClassName());

        SecurityVirusListActivity virusList = start(SecurityVirusListActivity.class, next).get();
        idle(1);
        RecyclerView list = virusList.findViewById(R.id.rv);
        // The header, then the app.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(EVIL, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Label, colon, then the virus name, with no space between.
        assertEquals(virusList.getString(R.string.safety_txt_Authorityrisk7) + ":EICAR-Test-File",
                ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        row.performClick();
        Intent details = nextStarted(virusList);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(EVIL, details.getData().getSchemeSpecificPart());

        // Once the app is uninstalled, the list closes and the safety check drops its row.
        AppInstallCommand removed = new AppInstallCommand();
        removed.packageName = EVIL;
        // The bus message the screens take as the package's removal.
        RxBus.getInstance().post(removed);
        idle(1);
        assertTrue(virusList.isFinishing());
        assertEquals(List.of(), risks(activity));
    }

    @Test
    public void theRiskySourceListOpensFromItsRiskWithItsHeader() throws Exception {
        clipboard().setPrimaryClip(ClipData.newPlainText("", "my password"));
        SecurityActivity activity = scan().get();
        // No row has type 10, so the repair handler is called directly with a bare entry.
        activity.onRepair(new Security(10, 0, null));
        Intent next = nextStarted(activity);
        assertEquals(SecurityRiskListActivity.class.getName(), next.getComponent().getClassName());

        SecurityRiskListActivity riskList = start(SecurityRiskListActivity.class, next).get();
        idle(1);
        RecyclerView list = riskList.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(riskList.getString(R.string.safety_txt_Authorityrisk7), text(riskList, R.id.txv));
    }
}
