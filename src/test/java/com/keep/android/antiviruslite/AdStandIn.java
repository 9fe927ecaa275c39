package com.keep.android.antiviruslite;

import android.content.Context;

import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.common.SharedprefApi;

import adserver.AdServer;

import java.io.IOException;
import java.util.Arrays;

/**
 * The ad server stand-in (stubs/adserver) on the port that the app's setting names, which the
 * app's start points the ad SDK at; started once for the test run, before an app starts.
 */
public final class AdStandIn {
    /** The units the stand-in's config marks for preload: interstitial, native, native banner. */
    public static final int[] PRELOADED = {100710070, 100710071, 100710072};
    /**
     * Shared by every test class in the run; start() creates it only once.
     */
    private static AdServer server;

    /**
     * Synchronized, so classes starting at the same time still get the one server.
     */
    public static synchronized AdServer start() throws IOException {
        if (server == null) {
            server = AdServer.fromSettings();
        }
        return server;
    }

    /** Waits until the app's start has initialised the ad SDK and cached this app's config. */
    public static void awaitStart(Context app) throws InterruptedException {
        // The SDK being initialised is not enough, because the config is cached after that. A
        // last-config time above 0 shows the config has been cached.
        Screens.waitFor(() -> IGGAds.getIGGAds().isInited() && SharedprefApi.getLastConfigTime(app) > 0);
    }

    /**
     * Waits for the start, then for the units the config marks to be preloaded for this app. Mobile
     * Ads reports its initialisation, on which the start preloads, once a process, and Robolectric
     * keeps the SDK's objects from test to test: so the units are dropped and preloaded here as the
     * start does it, as in a new process.
     */
    public static void awaitPreloaded(Context app) throws InterruptedException {
        awaitStart(app);
        for (int unit : PRELOADED) {
            // Dropping the units first makes the preload fetch them again, instead of finding them
            // loaded by an earlier test.
            AdUtils.getInstance().clearCacheByUnitid(unit);
        }
        IGGAds.doPreload(app);
        Screens.waitFor(() -> Arrays.stream(PRELOADED).allMatch(AdUtils.getInstance()::isLoadedAd));
    }

    /** How many requests the stand-in has received so far. */
    public static int requestCount() {
        // Valid only after start(); before that, server is null.
        return server.received.size();
    }

    /**
     * Whether a signed request to path came after the first `since` ones with a body holding each
     * part (other test runs on this machine may send requests to the same port meanwhile).
     */
    public static boolean received(int since, String path, String... parts) {
        // The sublist is a view of the live list, so it is read under the list's lock.
        synchronized (server.received) {
            // since must not exceed the current size, or subList throws.
            return server.received.subList(since, server.received.size()).stream().anyMatch(line ->
                    line.startsWith("POST " + path + " sign ok ") && Arrays.stream(parts).allMatch(line::contains));
        }
    }
}
