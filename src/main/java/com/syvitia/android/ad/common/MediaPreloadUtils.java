package com.syvitia.android.ad.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.syvitia.android.ad.Contrl;

import java.io.File;

/**
 * Fetches ad media ahead of showing: images into Glide's cache, videos into a disk cache that
 * MediaPlay plays from.
 */
public class MediaPreloadUtils {
    private static SimpleCache videoCache;

    /**
     * SimpleCache allows one instance per folder, and a second throws; the lock keeps every caller
     * on this one.
     */
    private static synchronized SimpleCache getVideoCache(Context context) {
        if (videoCache == null) {
            // 100 * 1024 * 1024 = 104,857,600 bytes; past that, the least recently used content is
            // removed first.
            videoCache = new SimpleCache(new File(context.getCacheDir(), "ad_video"),
                    new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024), new ExoDatabaseProvider(context));
        }
        return videoCache;
    }

    static CacheDataSource.Factory getVideoDataSourceFactory(Context context) {
        // The application context keeps the static cache from holding on to an activity.
        return new CacheDataSource.Factory().setCache(getVideoCache(context.getApplicationContext()))
                .setUpstreamDataSourceFactory(new DefaultDataSourceFactory(context.getApplicationContext()));
    }

    public static void preloadImage(Context context, String url) {
        Glide.with(context.getApplicationContext()).load(url).preload();
    }

    /**
     * Downloads the video on a thread of its own.
     */
    public static void preloadVideo(Context context, String url) {
        CacheDataSource.Factory factory = getVideoDataSourceFactory(context);
        new Thread(() -> {
            try {
                // cache() blocks until the whole file is written, which is why it runs off the
                // caller's thread; a failure is only printed.
                new CacheWriter(factory.createDataSource(), new DataSpec(Uri.parse(url)), null, null).cache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Whether the whole video is on disk; a path without a host is taken under the ad domain.
     */
    public static boolean isCached(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The key must match the url the video was fetched with: "/v/a.mp4" is looked up as the ad
        // domain followed by "/v/a.mp4".
        String key = url.startsWith("http") ? url : Contrl.getAdDomain(context) + url;
        SimpleCache cache = getVideoCache(context.getApplicationContext());
        long length = ContentMetadata.getContentLength(cache.getContentMetadata(key));
        // The length is unset until a download has learned it; every byte from 0 to that length
        // must be on disk.
        return length != C.LENGTH_UNSET && cache.isCached(key, 0, length);
    }
}
