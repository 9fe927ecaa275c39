package com.syvitia.android.ad.common;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.ui.PlayerView;

public class MediaPlay {
    /**
     * Plays an ad video in the view, from the preload cache when MediaPreloadUtils fetched it: an
     * HLS playlist (.m3u8) as HLS, any other file as a plain media file. The caller releases the
     * player.
     */
    public static SimpleExoPlayer playM3u8(Context context, PlayerView playerView, Uri uri, Player.EventListener listener) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        // This is the factory the preloading writes through, so cached bytes play without the
        // network.
        CacheDataSource.Factory dataSourceFactory = MediaPreloadUtils.getVideoDataSourceFactory(context);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // getPath leaves out the query, so ".../a.m3u8?t=1" still plays as HLS.
        MediaSource mediaSource = uri.getPath() != null && uri.getPath().endsWith(".m3u8")
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        // The listener is added before prepare so it sees the first state changes.
        player.addListener(listener);
        player.setMediaSource(mediaSource);
        player.prepare();
        // Playback begins as soon as enough data is buffered.
        player.setPlayWhenReady(true);
        return player;
    }
}
