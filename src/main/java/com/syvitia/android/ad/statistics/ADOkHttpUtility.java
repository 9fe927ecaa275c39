package com.syvitia.android.ad.statistics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client the ad SDK's requests share.
 */
public class ADOkHttpUtility {
    private static OkHttpClient httpClient;

    /**
     * Built once under the class lock; one client means one connection pool, with 10 s to connect
     * and 10 s per read.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }
}
