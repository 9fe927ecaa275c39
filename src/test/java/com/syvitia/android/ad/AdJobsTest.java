package com.syvitia.android.ad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.keep.android.antiviruslite.AdStandIn;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.SimpleGoogleAdmob;
import com.syvitia.android.ad.mode.SplashTheme;
import com.syvitia.android.ad.view.AdSelfBanner;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.ad.view.AdSelfSplashView;
import com.syvitia.android.lib.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.keep.android.antiviruslite.AdStandIn.received;
import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's jobs through the app's start against the ad server stand-in: the start, the formats
 * that AdUtils shows, and what reaches the server of an ad shown and clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private static final int BANNER = 100710073;
    private static final int REWARDED = 100710074;
    private static final int SPLASH = 100710079;
    private Application app;

    /** What the SDK tells the app about one ad. */
    private static class Listener extends SimpleGoogleAdmob {
        int initFailed;
        boolean closed;
        Boolean rewarded;

        @Override
        public void initAdFail(int type, int unit) {
            initFailed = unit;
        }

        @Override
        public void close(int type, int unit) {
            closed = true;
        }

        @Override
        public void closeRewarded(AdSelfRewarded ad, boolean isRewarded) {
            rewarded = isRewarded;
        }
    }

    @BeforeClass
    public static void startStandIn() throws Exception {
        AdStandIn.start();
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdStandIn.awaitStart(app);
    }

    /** A screen of the app's with the SDK's ad container. */
    private static ViewGroup container() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_ad);
        return host.findViewById(R.id.layout_reward);
    }

    @Test
    public void theStartCachesTheServersConfigAndPreloadsTheUnitsItMarks() throws Exception {
        assertEquals(Contrl.TYPE_INTER, Contrl.getConfigListItem(app, 100710070).getType());
        assertEquals(Contrl.TYPE_NATIVE, Contrl.getConfigListItem(app, 100710072).getType());
        assertEquals(Contrl.TYPE_REWARD, Contrl.getConfigListItem(app, REWARDED).getType());
        assertEquals(app.getString(com.keep.android.antiviruslite.R.string.ad_server_url), Contrl.getAdDomain(app));
        assertEquals(1, SharedprefApi.getIs_report(app));

        AdStandIn.awaitPreloaded(app);
        for (int unit : AdStandIn.PRELOADED) {
            assertEquals(1, AdUtils.getInstance().getShowAdView(unit).getLoadedChannel());
        }
        assertNull(AdUtils.getInstance().getShowAdView(BANNER));
        assertNull(AdUtils.getInstance().getShowAdView(REWARDED));
    }

    @Test
    public void aShownBannerShowsItsImageAndItsShowAndClickReachTheServer() throws Exception {
        AdUtils.getInstance().loadBannerAd(app, AdSize.BANNER, BANNER, null);
        waitFor(() -> AdUtils.getInstance().isLoadedAd(BANNER));
        int since = AdStandIn.requestCount();
        ViewGroup container = container();
        assertTrue(AdUtils.getInstance().showBannerAd(container, BANNER));

        AdSelfBanner banner = (AdSelfBanner) container.getChildAt(0);
        ImageView image = banner.findViewById(R.id.av_img);
        waitFor(() -> image.getDrawable() != null);
        // A store app takes the ad's link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.adListItem.getAnd_url()));
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, links);
        image.performClick();

        assertEquals(link.getData(), shadowOf(app).getNextStartedActivity().getData());
        String unit = "\"ad_position\":" + BANNER;
        waitFor(() -> received(since, "/adv/v2/showEvent", unit) && received(since, "/adv/v2/clickEvent", unit)
                && received(since, "/adv/v2/event", "\"event\":\"adShow\"", unit)
                && received(since, "/adv/v2/event", "\"event\":\"adClick\"", unit));
    }

    @Test
    public void theRewardedVideoCountsUpToItsLengthAndClosingThenGrantsTheReward() throws Exception {
        Listener listener = new Listener();
        AdUtils.getInstance().loadRewardAd(app, REWARDED, listener);
        waitFor(() -> AdUtils.getInstance().isLoadedAd(REWARDED));
        ViewGroup container = container();
        assertTrue(AdUtils.getInstance().showRewardAd((Activity) container.getContext(), container, REWARDED));

        AdSelfRewarded ad = (AdSelfRewarded) container.getChildAt(0);
        TextView countdown = ad.findViewById(R.id.tv_countdown);
        waitFor(() -> "3s".contentEquals(countdown.getText()));
        View close = ad.findViewById(R.id.img_close);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        assertTrue(ad.isVadioPalyFinish());
        close.performClick();

        assertEquals(Boolean.TRUE, listener.rewarded);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theSplashShowsTheCachedAdInTheAppsThemeUntilItsTimeIsUp() throws Exception {
        IGGAds.getIGGAds().cacheSplashAD(app, SPLASH);
        waitFor(() -> AdUtils.getInstance().isSplashCache(app));
        SplashTheme theme = new SplashTheme();
        theme.title = "Antivirus Lite";
        theme.content = "Keeps your phone safe";
        Listener listener = new Listener();
        ViewGroup container = container();
        assertTrue(AdUtils.getInstance().showSplashView((Activity) container.getContext(), SPLASH, theme, listener));

        AdSelfSplashView splash = (AdSelfSplashView) container.getChildAt(0);
        assertEquals("self_splash", splash.adListItem.getName());
        assertEquals(theme.content, ((TextView) splash.findViewById(R.id.secondary)).getText().toString());
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        waitFor(() -> "1s".contentEquals(countdown.getText()));
        waitFor(() -> listener.closed);
    }

    @Test
    public void aUnitTheConfigLacksFailsAndItsErrorGoesThroughTheAgent() throws Exception {
        int since = AdStandIn.requestCount();
        Listener listener = new Listener();
        AdUtils.getInstance().loadInterstitialAd(app, 100710099, listener);

        assertEquals(100710099, listener.initFailed);
        waitFor(() -> received(since, "/adv/v2/event", "\"event\":\"adException\"", "unitid = 100710099"));
    }
}
