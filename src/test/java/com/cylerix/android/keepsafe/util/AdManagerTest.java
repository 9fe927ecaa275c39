package com.cylerix.android.keepsafe.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerix.android.keepsafe.command.AppCleanIAdCloseCommand;
import com.cylerix.android.keepsafe.command.AppCleanNAdCommand;
import com.cylerix.android.keepsafe.command.CleanIAdCloseCommand;
import com.cylerix.android.keepsafe.command.CleanNAdCommand;
import com.cylerix.android.keepsafe.command.CleanNativeBannerADCommand;
import com.cylerix.android.keepsafe.ui.security.SecurityInstallAppScanActivity;
import com.cylerix.android.keepsafe.widget.CommonNativeBannerAdView;
import com.keep.android.antiviruslite.AdStandIn;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.RxBus;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.android.ad.view.show.AdActivity;
import com.syvitia.android.ad.view.show.ShowAdViewNative;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.keep.android.antiviruslite.Samples.installApp;
import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's ad places through AdManager, against the ad server stand-in that the app's start reaches. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * APK folder for the install scan test.
     */
    @Rule
    public TemporaryFolder apps = new TemporaryFolder();

    private Application app;

    /**
     * Started once for the whole class; each test only waits for the app's preload.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        AdStandIn.start();
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with the app's preloaded ads already cached.
        AdStandIn.awaitPreloaded(app);
    }

    /**
     * Subscribes before the action so no post is missed; a copy-on-write list, since the bus may
     * add while waitFor's condition reads.
     */
    private static <T> List<T> posted(Class<T> command) {
        List<T> posted = new CopyOnWriteArrayList<>();
        RxBus.getInstance().toFlowable(command).subscribe(posted::add);
        return posted;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theInterstitialShowsInAdActivityAndClosingItPostsThePlacesCloseCommand() throws Exception {
        List<CleanIAdCloseCommand> closed = posted(CleanIAdCloseCommand.class);
        AdManager.Companion.loadInterstitialAd();
        // loadInterstitialAd has to fill unit 100710070 before the place can show it.
        assertTrue(AdManager.Companion.isAdReady(100710070));
        assertTrue(AdManager.Companion.showInterstitialAd(ADFrom.PLACE_CLEAN_I));

        // Started on the application, since no activity hosts the call.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        AdActivity screen = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
        // The shown ad is the first child of layout_reward.
        BaseView ad = (BaseView) ((ViewGroup) screen.findViewById(R.id.layout_reward)).getChildAt(0);
        assertEquals("self_interstitial", ad.adListItem.getName());
        // The close button replaces the countdown once the ad's 5 seconds are over.
        View close = screen.findViewById(R.id.img_close);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();

        assertTrue(screen.isFinishing());
        // Exactly one close for PLACE_CLEAN_I.
        assertEquals(1, closed.size());
    }

    @Test
    public void theInstallScanShowsTheSelfBuiltNativeInItsAdView() throws Exception {
        // A clean app, so the screen ends on its all-clear while its ad view loads.
        installApp(apps.getRoot(), "com.example.clean", "Clean", false);
        Intent intent = new Intent(app, SecurityInstallAppScanActivity.class)
                .putExtra("extra_pkg_name", "com.example.clean").putExtra("extra_app_name", "Clean");
        SecurityInstallAppScanActivity screen = Robolectric.buildActivity(SecurityInstallAppScanActivity.class, intent).setup().get();

        View adView = screen.findViewById(R.id.common_native_ad);
        // The ad view fills after setup, so the template is waited for.
        waitFor(() -> adView.findViewById(R.id.self_template_medium) != null);
        View template = adView.findViewById(R.id.self_template_medium);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.VISIBLE, template.getVisibility());
        // Texts of the self-built native the ad server returns.
        assertEquals("Antivirus Lite", text(template, R.id.primary));
        assertEquals("Keep your phone safe", text(template, R.id.secondary));
        assertEquals("Open", text(template, R.id.cta));
    }

    @Test
    public void aNativeLoadPostsThePlacesCommandsAndBringsTheNativeBannerForItsView() throws Exception {
        List<CleanNAdCommand> natives = posted(CleanNAdCommand.class);
        List<CleanNativeBannerADCommand> banners = posted(CleanNativeBannerADCommand.class);
        // As after both were shown: the native's load is followed by the native banner's.
        AdUtils.getInstance().clearCacheByUnitid(100710071);
        AdUtils.getInstance().clearCacheByUnitid(100710072);
        // The place set here decides which command the native load posts.
        AdManager.Companion.updateFrom(ADFrom.PLACE_CLEAN_RESULT_N);
        AdManager.Companion.loadNativeAd();
        waitFor(() -> natives.size() == 1 && banners.size() == 1);
        assertTrue(AdManager.Companion.isAdReady(100710072));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNativeBannerAdView banner = new CommonNativeBannerAdView(host, Robolectric.buildAttributeSet().build());
        host.setContentView(banner);
        assertTrue(AdUtils.getInstance().showNativeAd(banner, 100710072, ShowAdViewNative.TYPE_SMALL, 0, 0));
        waitFor(() -> banner.findViewById(R.id.self_template_small) != null);
        View template = banner.findViewById(R.id.self_template_small);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals("Scan apps as they install", text(template, R.id.secondary));

        // The app clean screen's native has its own command, not its interstitial's close.
        List<AppCleanNAdCommand> appCleanNatives = posted(AppCleanNAdCommand.class);
        List<AppCleanIAdCloseCommand> appCleanCloses = posted(AppCleanIAdCloseCommand.class);
        // Only the native unit is emptied again, so only the native's load is awaited.
        AdUtils.getInstance().clearCacheByUnitid(100710071);
        AdManager.Companion.updateFrom(ADFrom.PLACE_APP_CLEAN_RESULT_N);
        AdManager.Companion.loadNativeAd();
        waitFor(() -> appCleanNatives.size() == 1);
        // Checked once the native command has arrived.
        assertEquals(0, appCleanCloses.size());
    }
}
