/*
 * Shows a self-served splash ad as a video or, without one, an image, counts down its show time
 * and then closes. initAdSelfSplash stores the unit id and activity and finds the container.
 * initView then inflates the layout, moves this view into the container, styles it from the ad's
 * splash theme and makes the window full screen, while getSelfAdData starts playback or loads the
 * image. The countdown starts at once for an image, and for a video on its first ready state or on
 * a playback error. Its finish, or a tap on it, calls close, which releases the player and calls
 * the onClose hook, and the base-class isClose flag keeps close and onDestroy from tearing down
 * twice.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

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
import com.syvitia.android.ad.mode.SplashTheme;
import com.syvitia.android.lib.R;

public class AdSelfSplashView extends BaseView {

    private static String TAG = "AdSelfSplash";
    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer mSimpleExoPlayer;
    private ProgressBar mProgressBar;
    /**
     * Container found by initAdSelfSplash; it may be null, and every use checks for that.
     * Subclasses use it in onClose.
     */
    protected ViewGroup parent;
    private TextView tv_countdown;
    private CountDownTimer countDownTimer;
    private ImageView avImg;
    private ImageView img_sound;
    /**
     * Set by initAdSelfSplash; initView uses it to go full screen, so the view must be started
     * through that method.
     */
    protected Activity activity;
    /**
     * Seconds to count down: the video duration, or the splash show time for an image.
     */
    private int duration;

    public AdSelfSplashView(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    public AdSelfSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Video takes precedence: the image branch runs only when the video URL is null or empty.
     */
    private void getSelfAdData() {
        String videoUrl = adListItem.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            duration = adListItem.getDuration();
            simpleExoPlayerView.setVisibility(View.VISIBLE);
            // URLs starting with http, https included, are kept; any other URL gets the ad domain
            // prepended.
            if (!videoUrl.startsWith("http")) {
                videoUrl = Contrl.getAdDomain(getContext()) + videoUrl;
            }
            Uri uri = Uri.parse(videoUrl);
            mProgressBar.setVisibility(View.VISIBLE);
            // The countdown does not start here; it waits for the ready state or an error from
            // playerEventListener.
            mSimpleExoPlayer = MediaPlay.playM3u8(getContext(), simpleExoPlayerView, uri, playerEventListener);
            img_sound.setVisibility(View.VISIBLE);
            img_sound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSound();
                }
            });
            // This first call finds isMute false, so it saves the player volume and sets it to 0,
            // and the video starts muted with the muted icon.
            switchSound();
        } else {
            String imgUrl = adListItem.getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                avImg.setVisibility(View.VISIBLE);
                if (!imgUrl.startsWith("http")) {
                    imgUrl = Contrl.getAdDomain(getContext()) + imgUrl;
                }
                Glide.with(getContext()).load(imgUrl).into(avImg);
                // Image ads count down the splash show time instead of a video duration, starting
                // immediately.
                duration = adListItem.getSplash_show_time();
                showCountdown(duration);
            }
        }
        // With neither URL set nothing is shown and no countdown starts, but the click handler and
        // show report still apply.
        findViewById(R.id.frame_layout).setOnClickListener(v -> clickAd());
        reportShowEvent();
    }

    /**
     * A null ad hides the container and nothing is inflated.
     */
    private void initView() {
        if (adListItem == null) {
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
            return;
        }
        inflate(getContext(), R.layout.view_self_splash, this);
        mainView = findViewById(R.id.frame_layout);

        // The container's previous children are removed so this view is its only child.
        if (parent != null) {
            parent.removeAllViews();
            parent.setVisibility(View.VISIBLE);
            parent.addView(this);
        }
        avImg = findViewById(R.id.av_img);
        tv_countdown = findViewById(R.id.tv_countdown);
        simpleExoPlayerView = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.progressBar);
        img_sound = findViewById(R.id.img_sound);
        getSelfAdData();
        // Tapping the countdown skips the ad right away.
        tv_countdown.setOnClickListener(v -> close());

        ImageView icon = findViewById(R.id.icon);
        TextView primary = findViewById(R.id.primary);
        TextView secondary = findViewById(R.id.secondary);
        View splash_root = findViewById(R.id.splash_root);

        // The theme is optional; without it the bottom bar keeps the layout defaults.
        SplashTheme splashTheme = adListItem.getSplashTheme();
        if (splashTheme != null) {
            if (splashTheme.background != null) {
                ViewCompat.setBackground(splash_root, splashTheme.background);
            }
            FrameLayout bottomFrameLayout = findViewById(R.id.layout_bottom);
            if(splashTheme.appLayoutBackground!=null) {
                ViewCompat.setBackground(bottomFrameLayout, splashTheme.appLayoutBackground);
            }
            // A custom view fills the whole bottom area in place of the icon, title and content
            // views.
            if (splashTheme.customIconView != null) {
                bottomFrameLayout.removeAllViews();
                bottomFrameLayout.addView(splashTheme.customIconView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                Glide.with(getContext()).load(splashTheme.icon).into(icon);
                primary.setText(splashTheme.title);
                secondary.setText(splashTheme.content);
                // A color of 0 is treated as unset, and the layout color stays.
                if (splashTheme.titleColor != 0) {
                    primary.setTextColor(splashTheme.titleColor);
                }
                if (splashTheme.contentColor != 0) {
                    secondary.setTextColor(splashTheme.contentColor);
                }
            }
        }
        // Reads activity, so initView runs only after initAdSelfSplash has set it.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing for image ads, which have no player.
     */
    private void setPlayPause(boolean play) {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(play);
        }
    }

    private void showCountdown(int duration) {
        // Only the first call creates the timer, so a later ready state or an error after ready
        // does not restart it.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded down: 4600 ms shows 4s.
                    int countTime = (int) (millisUntilFinished / 1000 );
                    tv_countdown.setText(countTime + "s");
                }

                @Override
                public void onFinish() {
                    close();
                }
            };
            countDownTimer.start();
        }
    }

    Player.EventListener playerEventListener = new Player.EventListener() {

        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

        }

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        public void onLoadingChanged(boolean isLoading) {

        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {
                case Player.STATE_BUFFERING:

                    Log.i(TAG, "Playback buffering!");

                    break;
                case Player.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    // The video is paused at its end, but the countdown keeps running and still
                    // closes the ad.
                    setPlayPause(false);

                    break;
                case Player.STATE_IDLE:

                    Log.i(TAG, "ExoPlayer idle!");

                    break;
                case Player.STATE_READY:
                    mProgressBar.setVisibility(View.GONE);

                    showCountdown(duration);

                    break;
                default:
                    break;
            }

        }

        public void onRepeatModeChanged(int repeatMode) {

        }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        public void onPlayerError(ExoPlaybackException error) {
            // A video that cannot play is reported as a failed request and counts down as an image
            // does, so the splash still closes.
            ServerApi.adReqError(getContext(), unitid, String.valueOf(error.type), ServerApi.SELFSOURCE);
            mProgressBar.setVisibility(View.GONE);
            showCountdown(duration);
        }

        public void onPositionDiscontinuity(int reason) {

        }

        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {
        }
    };

    /**
     * isMute starts false, so the first switchSound call mutes; volume holds the level to restore.
     */
    private boolean isMute = false;
    private float volume = 0f;

    /**
     * Relies on mSimpleExoPlayer being set, which holds because only the video branch reaches it.
     */
    private void switchSound() {

        if (isMute) {
            isMute = false;
            mSimpleExoPlayer.setVolume(volume);
            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.speak));
        } else {
            isMute = true;
            volume = mSimpleExoPlayer.getVolume();
            mSimpleExoPlayer.setVolume(0f);
            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.muted));
        }
    }

    @Override
    public void close() {
        // A second tap on the countdown before the screen goes finds the ad already closed.
        if (isClose) return;
        // Order: the timer is stopped so it cannot call close again, then the host is notified,
        // the player stopped and released, the subclass hook run, and finally the close marked and
        // reported.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The host listener, when one was given, is told of the close along with this unit id.
        if (iGoogleAdmob != null) {
            iGoogleAdmob.close(3, unitid);
        }
        if (mSimpleExoPlayer != null) {
            setPlayPause(false);
            mSimpleExoPlayer.stop();
            mSimpleExoPlayer.release();
        }
        // Subclass hook, run before isClose is set and before the close report.
        onClose();
        isClose = true;
        closeAdReport();
    }

    /**
     * Empty by default; a subclass can detach the view or finish the activity here.
     */
    protected void onClose() {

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
                setPlayPause(false);
            }

            @Override
            public void onDestroy() {
                Log.d(TAG, "onDestroy");
                // Left before the ad closed: the countdown must not close it on the destroyed
                // screen, and the player is released.
                if (!isClose) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (mSimpleExoPlayer != null) {
                        mSimpleExoPlayer.release();
                    }
                }
            }
        };
    }

    /**
     * Entry point: the container is looked up by id in the activity's layout and is null if that
     * id is absent.
     */
    public void initAdSelfSplash(int unitid, Activity activity) {
        this.unitid = unitid;
        this.activity = activity;
        parent = activity.findViewById(R.id.layout_reward);
        initView();
    }
}
