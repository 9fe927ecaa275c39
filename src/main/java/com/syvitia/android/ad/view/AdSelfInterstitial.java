/*
 * Shows a full-screen house interstitial inside the activity's layout_reward container.
 * initAdInterstitial stores the unit id and activity, finds the container and calls initView,
 * which inflates the layout, attaches this view and has getSelfAdData play a video through
 * ExoPlayer or load an image through Glide. A countdown of the ad's duration in seconds starts at
 * once for an image, and for a video only when the player is ready or fails; when it ends the
 * close button replaces the countdown text. close cancels the timer, detaches the view, notifies
 * the callback, releases the player, finishes the activity and reports the close.
 */
package com.syvitia.android.ad.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.MediaPlay;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.lib.R;

public class AdSelfInterstitial extends BaseView {

    private static String TAG = "AdInterstitial";
    private ImageView avImg;
    /**
     * Package-private so InterstitialCountDownTimer can update and hide it.
     */
    TextView tv_countdown;
    /**
     * Created at most once by showCountdown, so later ready states or an error after ready do not
     * restart it.
     */
    private CountDownTimer countDownTimer;
    private ViewGroup parent;
    private Activity activity;
    /**
     * Duration in seconds, kept for video ads because their countdown starts later from the player
     * listener.
     */
    private int duration;

    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer mSimpleExoPlayer;
    private ProgressBar mProgressBar;

    public AdSelfInterstitial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfInterstitial(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdSelfInterstitial(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    /**
     * Runs only from initView, after the null check on adListItem and the view lookups; a video
     * URL takes precedence over an image URL.
     */
    private void getSelfAdData(){
        String videoUrl = adListItem.getVideoUrl();
        if(!TextUtils.isEmpty(videoUrl)){
            duration = adListItem.getDuration();
            simpleExoPlayerView.setVisibility(View.VISIBLE);
            // URLs starting with "http" are used as given; anything else is treated as a path and
            // prefixed with the ad domain.
            Uri uri = Uri.parse(videoUrl.startsWith("http")?videoUrl:Contrl.getAdDomain(getContext())+videoUrl);
            // The progress bar stays until the player reports ready or an error.
            mProgressBar.setVisibility(View.VISIBLE);
            mSimpleExoPlayer = MediaPlay.playM3u8(getContext(), simpleExoPlayerView, uri, playerEventListener);
        }else {
            String imageUrl = adListItem.getImageUrl();
            // With neither a video nor an image URL nothing loads and no countdown starts, but the
            // click handler and show report below still run.
            if (!TextUtils.isEmpty(imageUrl)) {
                avImg.setVisibility(View.VISIBLE);
                String url = imageUrl.startsWith("http")?imageUrl:Contrl.getAdDomain(getContext())+imageUrl;
                Glide.with(getContext()).load(url).into(avImg);
                // The image countdown starts straight away rather than when Glide finishes
                // loading.
                showCountdown(adListItem.getDuration());
            }
        }
        //点击
        findViewById(R.id.frame_layout).setOnClickListener(v-> {
            clickAd();
        });
        // The show is reported for both media types and when no media is found.
        reportShowEvent();
    }


    private void initView() {
        // With no ad item the container is hidden and nothing is inflated or reported.
        if(adListItem==null){
            if(parent!=null) {
                parent.setVisibility(GONE);
            }
            return;
        }
        inflate(getContext(), R.layout.activity_interstitialad, this);
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        mainView = frameLayout;
        if(parent!=null) {
            parent.removeAllViews();
            parent.setVisibility(VISIBLE);
            parent.addView(this);
        }

        avImg = findViewById(R.id.av_img);
        tv_countdown = findViewById(R.id.tv_countdown);
        simpleExoPlayerView = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.progressBar);
        getSelfAdData();

        // Tapping the countdown text closes the ad before the timer ends.
        tv_countdown.setOnClickListener(view -> {
            close();
        });
    }


    @Override
    public void close() {
        // The timer is cancelled first so onFinish cannot touch views after they are detached.
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
        if(parent!=null) {
            parent.removeView(this);
            parent.setVisibility(GONE);
        }
        if(iGoogleAdmob!=null){
            iGoogleAdmob.close(Contrl.TYPE_INTER, unitid);
        }
        // Playback is paused before stop and release so the player stops driving the view.
        if (mSimpleExoPlayer != null) {
            setPlayPause(false);
            mSimpleExoPlayer.stop();
            mSimpleExoPlayer.release();
        }
        // Finishing the host activity ends the interstitial screen itself.
        if(activity!=null) {
            activity.finish();
        }
        isClose = true;
        closeAdReport();
    }

    @Override
    public LifeListener getLifeListener() {
        return new LifeListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                Log.d(TAG, "onCreate");
            }

            @Override
            public void onStart() {
                Log.d(TAG, "onStart");
                // Resumes the video when the host starts again; it does nothing for image ads.
                setPlayPause(true);
            }

            @Override
            public void onResume() {
                Log.d(TAG, "onResume");
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause");
            }

            @Override
            public void onStop() {
                Log.d(TAG, "onStop");
                // Pauses the video while the host is not visible.
                setPlayPause(false);
            }

            @Override
            public void onDestroy() {
                Log.d(TAG, "onDestroy");
            }
        };
    }

    /**
     * The activity's layout must contain R.id.layout_reward; if it does not, parent stays null and
     * this view is never attached to anything.
     */
    public void initAdInterstitial(int unitid, Activity activity) {
        this.unitid = unitid;
        this.activity = activity;
        parent = activity.findViewById(R.id.layout_reward);
        initView();
    }

    /**
     * Passed to MediaPlay.playM3u8 in getSelfAdData; only the error and state callbacks do work.
     */
    Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {

        }


        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // A video that cannot play is reported as a failed request and counts down as an image
            // does, so the close button appears.
            ServerApi.adReqError(getContext(), unitid, String.valueOf(error.type), ServerApi.SELFSOURCE);
            mProgressBar.setVisibility(View.GONE);
            showCountdown(duration);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onRepeatModeChanged(int reason) {

        }

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
                case Player.STATE_BUFFERING:
                    Log.i(TAG, "Playback buffering!");
                    break;
                case Player.STATE_READY:
                    // Buffering can lead back to ready several times, but showCountdown starts the
                    // timer only on the first.
                    mProgressBar.setVisibility(View.GONE);
                    showCountdown(duration);
                    break;
                case Player.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    // Clearing playWhenReady holds the player on its last frame until close.
                    setPlayPause(false);
                    break;
            }
        }
    };

    /**
     * The player is null for image ads, so the lifecycle calls are harmless there.
     */
    private void setPlayPause(boolean play) {
        if(mSimpleExoPlayer!=null){
            mSimpleExoPlayer.setPlayWhenReady(play);
        }
    }

    private void showCountdown(int duration){
        if(countDownTimer==null) {
            // Seconds are turned into milliseconds with one-second ticks; a duration of 5 gives a
            // 5000 ms timer with about five ticks.
            countDownTimer = new InterstitialCountDownTimer(this, duration * 1000, 1000);
            countDownTimer.start();
        }
    }
}
