package com.syvitia.android.ad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdSize;
import com.keep.android.antiviruslite.AdStandIn;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.SimpleGoogleAdmob;
import com.syvitia.android.ad.mode.SplashTheme;
import com.syvitia.android.ad.view.AdSelfBanner;
import com.syvitia.android.ad.view.AdSelfInterstitial;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.ad.view.AdSelfSplashView;
import com.syvitia.android.ad.view.DetailsPagerAdapter;
import com.syvitia.android.lib.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.keep.android.antiviruslite.AdStandIn.received;
import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's jobs through the app's start against the ad server stand-in: the start, the formats
 * that AdUtils shows, and what reaches the server of an ad shown and clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * Banner and rewarded are not among the preloaded units, so tests load them themselves.
     */
    private static final int BANNER = 100710073;
    private static final int REWARDED = 100710074;
    private static final int SPLASH = 100710079;
    /** A reward report of the rewarded unit, as the SDK's statistics send it. */
    private static final String[] REWARD = {"\"event\":\"excitationEvent\"", "\"ad_position\":" + REWARDED};
    private Application app;

    /** What the SDK tells the app about one ad. */
    private static class Listener extends SimpleGoogleAdmob {
        /**
         * The unit last reported as failed; 0 until a failure.
         */
        int initFailed;
        boolean closed;
        /**
         * Boxed, so null tells "never called" apart from false.
         */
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
        // Started before the first test's app, whose start points the SDK at this server.
        AdStandIn.start();
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new app and waits for its start to cache the config before using the
        // SDK.
        AdStandIn.awaitStart(app);
    }

    /** A screen of the app's with the SDK's ad container, whose life the test may drive. */
    private static ActivityController<Activity> host() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // The SDK's own layout supplies the container ids used below.
        host.get().setContentView(R.layout.activity_ad);
        return host;
    }

    /** The ad container of a new screen. */
    private static ViewGroup container() {
        return host().get().findViewById(R.id.layout_reward);
    }

    /** Runs the main looper, clock included, for about that long. */
    private static void idle(long millis) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + millis;
        // Goes through waitFor so that looper tasks falling due in that time run as the clock
        // moves.
        waitFor(() -> SystemClock.uptimeMillis() >= end);
    }

    /** A self-built ad of the stand-in's media: its video when videoUrl is given, shown for seconds. */
    private static GetAdListItem selfAd(String videoUrl, int seconds) {
        GetAdListItem item = new GetAdListItem();
        item.setName("self_video");
        item.setPoster_id("700799");
        item.setSub_type(1);
        item.setVideoUrl(videoUrl);
        item.setDuration(seconds);
        return item;
    }

    @Test
    public void theStartCachesTheServersConfigAndPreloadsTheUnitsItMarks() throws Exception {
        assertEquals(Contrl.TYPE_INTER, Contrl.getConfigListItem(app, 100710070).getType());
        assertEquals(Contrl.TYPE_NATIVE, Contrl.getConfigListItem(app, 100710072).getType());
        assertEquals(Contrl.TYPE_REWARD, Contrl.getConfigListItem(app, REWARDED).getType());
        // The cached ad domain is the app's ad_server_url, so the SDK's calls go to this server.
        assertEquals(app.getString(com.keep.android.antiviruslite.R.string.ad_server_url), Contrl.getAdDomain(app));
        assertEquals(1, SharedprefApi.getIs_report(app));

        AdStandIn.awaitPreloaded(app);
        for (int unit : AdStandIn.PRELOADED) {
            assertEquals(1, AdUtils.getInstance().getShowAdView(unit).getLoadedChannel());
        }
        // Units the config does not mark for preload stay unloaded.
        assertNull(AdUtils.getInstance().getShowAdView(BANNER));
        assertNull(AdUtils.getInstance().getShowAdView(REWARDED));
    }

    @Test
    public void aShownBannerShowsItsImageAndItsShowAndClickReachTheServer() throws Exception {
        AdUtils.getInstance().loadBannerAd(app, AdSize.BANNER, BANNER, null);
        waitFor(() -> AdUtils.getInstance().isLoadedAd(BANNER));
        // Requests counted before the show, so only this show's reports are matched.
        int since = AdStandIn.requestCount();
        ViewGroup container = container();
        assertTrue(AdUtils.getInstance().showBannerAd(container, BANNER));

        AdSelfBanner banner = (AdSelfBanner) container.getChildAt(0);
        ImageView image = banner.findViewById(R.id.av_img);
        // The image comes after the show; the click waits for it.
        waitFor(() -> image.getDrawable() != null);
        // A store app takes the ad's link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.adListItem.getAnd_url()));
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit starts only resolve to activities whose filter has the default category.
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, links);
        image.performClick();

        // The click opens the ad's own link.
        assertEquals(link.getData(), shadowOf(app).getNextStartedActivity().getData());
        String unit = "\"ad_position\":" + BANNER;
        // Both the show and the click are each reported twice: on their own path and as a general
        // event.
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
        // By the time the close button shows, the video has ended.
        assertTrue(ad.isVideoPlayFinish());
        close.performClick();

        assertEquals(Boolean.TRUE, listener.rewarded);
        // Closing removes the ad from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aRewardedScreenBackAfterTheVideoEndedReportsTheRewardOnce() throws Exception {
        AdUtils.getInstance().loadRewardAd(app, REWARDED, new Listener());
        waitFor(() -> AdUtils.getInstance().isLoadedAd(REWARDED));
        int since = AdStandIn.requestCount();
        ActivityController<Activity> host = host();
        ViewGroup container = host.get().findViewById(R.id.layout_reward);
        assertTrue(AdUtils.getInstance().showRewardAd(host.get(), container, REWARDED));

        // The 3 s video ends 2 s before the unit's countdown would.
        waitFor(((AdSelfRewarded) container.getChildAt(0))::isVideoPlayFinish);
        waitFor(() -> received(since, "/adv/v2/event", REWARD));
        int reported = AdStandIn.requestCount();
        // Returning to the screen after the reward must not send the reward again.
        host.pause().stop().restart().start().resume();
        // 3 s covers the unit's countdown, which ends 2 s after the video.
        idle(3000);
        assertFalse(received(reported, "/adv/v2/event", REWARD));
    }

    @Test
    public void aRewardedCountdownShorterThanItsVideoReportsTheRewardOnce() throws Exception {
        int since = AdStandIn.requestCount();
        ViewGroup container = container();
        // A 1 s countdown, shorter than the video, so the reward comes at the countdown's end and
        // the video's end must not repeat it.
        AdSelfRewarded ad = new AdSelfRewarded((Activity) container.getContext(), selfAd("/media/placeholder.mp4", 1), new Listener());
        ad.initAdRewarded(REWARDED, container);

        waitFor(() -> received(since, "/adv/v2/event", REWARD));
        int reported = AdStandIn.requestCount();
        Player player = ((PlayerView) ad.findViewById(R.id.player_view)).getPlayer();
        // The video's end is the second point at which a reward could be sent.
        waitFor(() -> player.getPlaybackState() == Player.STATE_ENDED);
        // This gives a late report a second to arrive.
        idle(1000);
        assertFalse(received(reported, "/adv/v2/event", REWARD));
    }

    @Test
    public void aVideoThatCannotPlayIsReportedAndStillCountsDownToTheInterstitialsCloseAndTheSplashsEnd() throws Exception {
        int since = AdStandIn.requestCount();
        Activity host = host().get();
        AdSelfInterstitial interstitial = new AdSelfInterstitial(host, selfAd("/media/missing.mp4", 1), null);
        interstitial.initAdInterstitial(100710070, host);
        View close = interstitial.findViewById(R.id.img_close);
        // The close button still shows after the 1 s countdown, even though the video failed.
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        // The failure is reported under the interstitial's unit.
        waitFor(() -> received(since, "/adv/v2/event", "\"event\":\"adReqError\"", "\"ad_position\":100710070"));

        Activity splashHost = host().get();
        Listener listener = new Listener();
        new AdSelfSplashView(splashHost, selfAd("/media/missing.mp4", 1), listener).initAdSelfSplash(SPLASH, splashHost);
        // The splash still ends and tells its listener.
        waitFor(() -> listener.closed);
    }

    @Test
    public void theDetailsPagerShowsEachPagesMediaAndAPageOfAnAdWithoutLinkIgnoresTaps() {
        GetAdListItemImageItem image = new GetAdListItemImageItem();
        image.setType(1);
        image.setUrl("/media/placeholder.png");
        GetAdListItemImageItem video = new GetAdListItemImageItem();
        video.setType(2);
        video.setUrl("/media/placeholder.mp4");
        GetAdListItem item = new GetAdListItem();
        item.setMedia_list(Arrays.asList(image, video));
        Activity host = host().get();
        DetailsPagerAdapter pager = new DetailsPagerAdapter(item, host, REWARDED);
        FrameLayout pages = new FrameLayout(host);

        // The second page is the video, of which the pager shows no image.
        pager.instantiateItem(pages, 1);
        assertEquals(0, pages.getChildCount());
        View first = (View) pager.instantiateItem(pages, 0);
        assertEquals(1, pages.getChildCount());
        // The item has no link, so a tap starts nothing.
        first.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSplashShowsTheCachedAdInTheAppsThemeUntilItsTimeIsUp() throws Exception {
        // showSplashView only shows a cached ad, so one is fetched into the cache first.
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
        // The countdown reaches 1s before the splash closes.
        waitFor(() -> "1s".contentEquals(countdown.getText()));
        waitFor(() -> listener.closed);
    }

    @Test
    public void aSplashLeftBeforeItsTimeIsUpIsNotClosedOnTheGoneScreen() throws Exception {
        IGGAds.getIGGAds().cacheSplashAD(app, SPLASH);
        waitFor(() -> AdUtils.getInstance().isSplashCache(app));
        Listener listener = new Listener();
        ActivityController<Activity> host = host();
        // Shown on a controller's screen, so the test can end that screen.
        assertTrue(AdUtils.getInstance().showSplashView(host.get(), SPLASH, new SplashTheme(), listener));
        TextView countdown = host.get().findViewById(R.id.tv_countdown);
        waitFor(() -> "2s".contentEquals(countdown.getText()));

        // Back: the screen goes 2 s before the splash's 3 s are up.
        host.pause().stop().destroy();
        idle(3000);
        // A destroyed screen gets no close call, even after the splash's time has passed.
        assertFalse(listener.closed);
    }

    @Test
    public void aSplashWithNoneCachedIsNotShownAndNeedsNoListener() {
        // The splash list was just asked for, so none is fetched now.
        SharedprefApi.setAdSplashReqtime(app, System.currentTimeMillis());
        // A null listener must not throw when nothing is shown.
        assertFalse(AdUtils.getInstance().showSplash(host().get(), SPLASH, new SplashTheme(), null));
    }

    @Test
    public void aUnitTheConfigLacksFailsAndItsErrorGoesThroughTheAgent() throws Exception {
        int since = AdStandIn.requestCount();
        Listener listener = new Listener();
        // This unit is not in the config, so the listener hears of the failure at once, before any
        // wait.
        AdUtils.getInstance().loadInterstitialAd(app, 100710099, listener);

        assertEquals(100710099, listener.initFailed);
        // The error reaches the server as an adException event that names the unit.
        waitFor(() -> received(since, "/adv/v2/event", "\"event\":\"adException\"", "unitid = 100710099"));
    }
}
