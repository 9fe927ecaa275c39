package com.syvitia.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.keep.android.antiviruslite.AdStandIn;
import com.keep.android.antiviruslite.R;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.GetAdList;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;

import adserver.AdServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The rules the ad SDK's jobs rest on, run through the SDK against the ad server stand-in, which
 * the app's start points it at; each test starts with empty preferences, so the config is fetched
 * again for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkRulesTest {
    /**
     * Half an hour in ms: 30 × 60 × 1000 = 1,800,000. Moving the last fetch time back by exactly
     * this much already makes the next call fetch again, as the two half-hour tests assert.
     */
    private static final long HALF_AN_HOUR = 30 * 60 * 1000L;
    /**
     * Static and started once for the whole class. Its received log therefore spans all tests, so
     * tests compare counts before and after instead of absolute numbers.
     */
    private static AdServer server;
    private Application app;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = AdStandIn.start();
    }

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's start initialises the SDK against the stand-in and fetches the config.
        await(() -> IGGAds.getIGGAds().isInited() && Contrl.getConfigListItem(app, 100710070) != null);
    }

    /**
     * Re-initialises the SDK with the given key, and the requests that follow are signed with it.
     */
    private void init(String key, IGGAds.ICompleteCallback callback) {
        IGGAds.getIGGAds().init(app, app.getString(R.string.ad_server_url), app.getString(R.string.ad_app_id), key,
                "en", ADSharedPrefConfig.BuildConfigAd.DEBUG, callback);
    }

    /**
     * Counts only requests whose sign matched, so refused requests never move the count. The lock
     * is needed because streaming over a synchronized list is not atomic while the server thread
     * adds to it.
     */
    private static int received(String request) {
        synchronized (server.received) {
            return (int) server.received.stream().filter(line -> line.startsWith("POST " + request + " sign ok")).count();
        }
    }

    /** Waits up to 20 s, running what the SDK posts to the main thread meanwhile. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 passes × 50 ms gives the 20 s. The main looper is idled each pass so that callbacks
        // the SDK posts there can run and change the condition. The assert after the loop turns a
        // timeout into a failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void requestsSignedWithAnotherKeyAreRefused() {
        init("not-the-app-key", null);
        try {
            assertNotEquals(0, ServerApi.getAdListRespones(app, Contrl.TYPE_INTER, 100710070, 1).getCode());
        } finally {
            init(app.getString(R.string.ad_app_key), null);
        }
        // The same request now succeeds, so the refusal above came from the key alone.
        assertEquals(0, ServerApi.getAdListRespones(app, Contrl.TYPE_INTER, 100710070, 1).getCode());
    }

    @Test
    public void waterfallTriesTheSelfBuiltUnitThenAdMob() {
        SelfConfigListItem config = Contrl.getConfigListItem(app, 100710070);

        // A null previous unit gives the first unit in sort order; after the last unit the result
        // is null.
        SelfConfigListItemUnit first = Contrl.getNextSortUnit(config.getThird_ad_info(), null);
        SelfConfigListItemUnit second = Contrl.getNextSortUnit(config.getThird_ad_info(), first);
        assertEquals(1, first.getKey());
        assertEquals(2, second.getKey());
        assertEquals("ca-app-pub-3940256099942544/1033173712", second.getCode());
        assertNull(Contrl.getNextSortUnit(config.getThird_ad_info(), second));
    }

    @Test
    public void configIsFetchedAtMostEveryHalfHour() throws Exception {
        // The counter's baseline must be taken only after the start's own fetch has been recorded,
        // or that fetch could land after it.
        await(() -> SharedprefApi.getLastConfigTime(app) > 0);
        int fetched = received("/adv/v2/nextreqlist");
        // Within the half hour this call must not reach the server.
        ServerApi.getAdConfigRespones(app);
        assertEquals(fetched, received("/adv/v2/nextreqlist"));

        SharedprefApi.setLastConfigTime(app, System.currentTimeMillis() - HALF_AN_HOUR);
        // A call while the app's start is still ending its own fetch is turned away: call again.
        await(() -> {
            ServerApi.getAdConfigRespones(app);
            return received("/adv/v2/nextreqlist") == fetched + 1;
        });
    }

    @Test
    public void splashListIsFetchedAtMostEveryHalfHour() throws Exception {
        int fetched = received("/adv/v2/splashlist");
        ServerApi.getSplashlistRespones(app, 100710079);
        await(() -> Contrl.getSplashCache(app) != null);
        // The pause gives the second call time to reach the server if it were going to, so the
        // count check below means something.
        Thread.sleep(1000);
        ServerApi.getSplashlistRespones(app, 100710079);
        Thread.sleep(1000);
        assertEquals(fetched + 1, received("/adv/v2/splashlist"));

        SharedprefApi.setAdSplashReqtime(app, System.currentTimeMillis() - HALF_AN_HOUR);
        ServerApi.getSplashlistRespones(app, 100710079);
        await(() -> received("/adv/v2/splashlist") == fetched + 2);
    }

    @Test
    public void selfBuiltShowsAndClicksAreReportedOnlyWhenTheConfigSaysSo() throws Exception {
        // Marks where this test's requests begin, so the body check below ignores earlier tests'
        // requests.
        int since = AdStandIn.requestCount();
        int shown = received("/adv/v2/showEvent");
        int clicked = received("/adv/v2/clickEvent");
        GetAdListItem item = ServerApi.getAdListRespones(app, Contrl.TYPE_INTER, 100710070, 1).getData().get(0);
        ServerApi.selfShowEvent(app, item, 100710070, 5000);
        ServerApi.selfClickEvent(app, item, 100710070);
        await(() -> received("/adv/v2/showEvent") == shown + 1 && received("/adv/v2/clickEvent") == clicked + 1);
        assertTrue(AdStandIn.received(since, "/adv/v2/showEvent", "\"show_length\":5000"));

        // With reporting off, neither a show nor a click may reach the server.
        SharedprefApi.setIs_report(app, ADSharedPrefConfig.IS_REPORT_OFF);
        ServerApi.selfShowEvent(app, item, 100710070, 0);
        ServerApi.selfClickEvent(app, item, 100710070);
        // Same reasoning as the pause in the splash test: time for a request that should not be
        // sent.
        Thread.sleep(1000);
        assertEquals(shown + 1, received("/adv/v2/showEvent"));
        assertEquals(clicked + 1, received("/adv/v2/clickEvent"));
    }

    @Test
    public void anAdListFromTheServerCanBeSerialized() throws Exception {
        GetAdList list = ServerApi.getAdListRespones(app, Contrl.TYPE_INTER, 100710070, 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // writeObject fails with NotSerializableException if any object reachable from the
            // list is not Serializable.
            out.writeObject(list);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals("self_interstitial", ((GetAdList) in.readObject()).getData().get(0).getName());
        }
    }
}
