package com.keep.android.antiviruslite;

import adserver.AdServer;

import java.io.IOException;

/**
 * The ad server stand-in (stubs/adserver) on the port that the app's setting names, which the
 * app's start points the ad SDK at; started once for the test run, before an app starts.
 */
public final class AdStandIn {
    private static AdServer server;

    public static synchronized AdServer start() throws IOException {
        if (server == null) {
            server = AdServer.fromSettings();
        }
        return server;
    }
}
