/*
 * Shows a rewarded self-served video ad inside a host container, counts down its duration, and
 * reports whether the reward was earned. initAdRewarded stores the unit id and container, then
 * initView inflates the layout, makes this view the container's only child, fills the texts and
 * icon and starts the video through MediaPlay. The first ready state from the player starts a
 * countdown. Its finish, or the video ending first, reports the reward, shows a close button and
 * may swap the video for an image carousel. close detaches and releases everything and reports a
 * zero reward if none was earned, while setPlay and the lifecycle listener pause and resume the
 * player and timer together.
 */
package com.syvitia.android.ad.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.syvitia.android.ad.common.CountDownTimer;
import com.syvitia.android.ad.common.MediaPlay;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.lib.R;
import com.youth.banner.Banner;

import java.util.List;

public class AdSelfRewarded extends BaseView {

    private static String TAG = "AdRewarded";
    private SimpleExoPlayer mSimpleExoPlayer;
    private ProgressBar mProgressBar;
    private ImageView icon;
    private TextView primary;
    private TextView secondary;
    private Button cta;
    private ViewGroup parent;
    PlayerView player;
    private CountDownTimer countDownTimer;
    private ViewGroup bottom_layout;
    TextView tv_countdown;
    ImageView img_sound;
    /**
     * Image carousel that replaces the player after the countdown finishes, and only when the ad
     * has images.
     */
    Banner banner;
    /**
     * Set only by the countdown's finish path, which also runs when the video ends first; it keeps
     * that path from running twice.
     */
    boolean isVideoPlayFinish = false;//视频播放完毕
    /**
     * close reads this to decide whether to report a zero reward.
     */
    boolean isEarnedReward = false;//是否上报了奖励事件
    /**
     * Set when the countdown is tapped to close early; while true, onStart leaves playback paused,
     * and only setPlay(true) clears it.
     */
    private boolean isDialogPause = false;
    /**
     * Ad length in seconds from the ad item; the timer runs for duration * 1000 ms and onTick
     * derives elapsed seconds from it.
     */
    int duration;

    /**
     * Programmatic constructor; the view shows nothing until initAdRewarded is called.
     */
    public AdSelfRewarded(Activity activity, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(activity, adListItem, iGoogleAdmob);
    }

    public AdSelfRewarded(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfRewarded(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the views and starts the video only for sub-type 1; any other sub-type leaves the
     * video views as laid out and only reports the show.
     */
    private void getSelfAdData() {
        int type = adListItem.getSub_type();
        if (type == 1) {
            String videoUrl = adListItem.getVideoUrl();
            duration = adListItem.getDuration();
            bottom_layout.setVisibility(View.VISIBLE);
            player.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            String adDomain = Contrl.getAdDomain(getContext());
            // The video path is appended to the ad domain as is, with no separator added.
            Uri uri = Uri.parse(adDomain + videoUrl);
            Glide.with(getContext()).load(adDomain + adListItem.getIcon()).into(icon);
            primary.setText(adListItem.getTitle());
            secondary.setText(adListItem.getContent());
            cta.setText(adListItem.getButton_content());
            // MediaPlay returns the player it built; state changes come back through
            // playerEventListener, whose ready state starts the countdown.
            mSimpleExoPlayer = MediaPlay.playM3u8(getContext(), player, uri, playerEventListener);
            findViewById(R.id.frame_layout).setOnClickListener(v -> clickAd());
        }
        // The show event is reported for every sub-type, including ones that display nothing.
        reportShowEvent();
    }

    /**
     * Needs parent, which initAdRewarded sets. A null ad hides the container and nothing is
     * inflated.
     */
    private void initView() {
        if (adListItem == null) {
            parent.setVisibility(View.GONE);
            return;
        }
        inflate(getContext(), R.layout.activity_rewardedad, this);
        mainView = findViewById(R.id.frame_layout);
        // The container's existing children are removed so this view is its only child.
        parent.removeAllViews();
        parent.addView(this);
        parent.setVisibility(View.VISIBLE);

        icon = findViewById(R.id.icon);
        tv_countdown = findViewById(R.id.tv_countdown);
        player = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.progressBar);
        bottom_layout = findViewById(R.id.bottom_layout);
        primary = findViewById(R.id.primary);
        secondary = findViewById(R.id.secondary);
        cta = findViewById(R.id.cta);
        banner = findViewById(R.id.viewpager);
        img_sound = findViewById(R.id.img_sound);
        // Data is filled only after every view reference above is looked up, since getSelfAdData
        // writes to them.
        getSelfAdData();

        // Tapping the countdown before the reward hands the decision to the host with false, and
        // marks the pause so a later onStart does not resume playback.
        tv_countdown.setOnClickListener(v -> {
            Log.e(TAG, "未看完广告，关闭，弹窗");
            isDialogPause = true;
            iGoogleAdmob.closeRewarded(this, false);
        });
        findViewById(R.id.cta).setOnClickListener(v -> clickAd());
    }

    /**
     * Only the playback state drives behaviour here; the other callbacks log or do nothing, errors
     * included.
     */
    Player.EventListener playerEventListener = new Player.EventListener() {

        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            Log.i(TAG, "onTimelineChanged");

        }

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            Log.i(TAG, "onTracksChanged");

        }

        public void onLoadingChanged(boolean isLoading) {

            Log.i(TAG, "onLoadingChanged");

        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {
                case Player.STATE_BUFFERING:

                    Log.i(TAG, "Playback buffering!");

                    break;
                case Player.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    // Ending the video forces the countdown's finish path, so the reward and close
                    // button appear even if the timer has not yet run out; unless the timer has
                    // already finished. The timer is stopped for good, so a later onStart does not
                    // restart it and its own finish does not report the reward again.
                    if (countDownTimer != null && !isVideoPlayFinish) {
                        countDownTimer.stop();
                        countDownTimer.onFinish(0);
                    }
                    // Pauses playback after the video has ended.
                    setPlay(false);

                    break;
                case Player.STATE_IDLE:

                    Log.i(TAG, "ExoPlayer idle!");

                    break;
                // Ready can arrive more than once, for example after rebuffering; showCountdown
                // creates the timer only the first time.
                case Player.STATE_READY:
                    mProgressBar.setVisibility(View.GONE);

                    showCountdown();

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
     * Runs on the first ready state: it shows the mute toggle and starts a timer for the whole
     * duration with one-second ticks, so 30 seconds gives a 30000 ms timer.
     */
    private void showCountdown() {
        if (countDownTimer == null) {
            img_sound.setVisibility(View.VISIBLE);
            img_sound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Muting saves the current volume first, so unmuting restores that level
                    // rather than a fixed one.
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
            });
            countDownTimer = new RewardedCountDownTimer(this, duration * 1000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Static, so it reaches the ad view only through the explicit field rather than an implicit
     * outer reference.
     */
    private static class RewardedCountDownTimer extends CountDownTimer {
        final AdSelfRewarded rewarded;

        RewardedCountDownTimer(AdSelfRewarded rewarded, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.rewarded = rewarded;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows elapsed seconds, not remaining ones: with duration 30 and 25000 ms left, 30 -
            // 25 = 5 shows 5s. At the very start the value is 0 and the text is left unchanged.
            int countTime = (int) (rewarded.duration - (millisUntilFinished / 1000));
            if (countTime > 0) {
                rewarded.tv_countdown.setText(countTime + "s");
            }
        }

        @Override
        public void onFinish(long millisUntilFinished) {
            rewarded.isEarnedReward = true;
            ServerApi.excitationEvent(rewarded.getContext(), rewarded.adListItem, rewarded.unitid, ServerApi.SELFSOURCE, null, 1);
            rewarded.img_sound.setVisibility(View.GONE);
            rewarded.tv_countdown.setVisibility(View.GONE);
            rewarded.isVideoPlayFinish = true;
            rewarded.findViewById(R.id.img_close).setVisibility(View.VISIBLE);
            // Closing after the reward tells the host with true before the view is torn down.
            rewarded.findViewById(R.id.img_close).setOnClickListener(v -> {
                rewarded.iGoogleAdmob.closeRewarded(rewarded, true);
                rewarded.close();
            });
            List<GetAdListItemImageItem> imageList = rewarded.adListItem.getImageList();
            if (imageList != null && imageList.size() > 0) {
                rewarded.player.setVisibility(View.GONE);
                rewarded.banner.setVisibility(View.VISIBLE);
                //设置banner样式
                rewarded.banner.setBannerStyle(1);
                //设置图片加载器
                rewarded.banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                rewarded.banner.setImages(imageList);
                //设置指示器位置（当banner模式中有指示器时）
                rewarded.banner.setIndicatorGravity(6);
                //设置轮播时间
                rewarded.banner.setDelayTime(2000);
                rewarded.banner.start();
                // Every carousel page counts as an ad click.
                rewarded.banner.setOnBannerListener(position -> {
                    rewarded.clickAd();
                });
            }
        }
    }

    @Override
    public void close() {
        parent.removeView(this);
        parent.setVisibility(View.GONE);
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
        }
        closeAdReport();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        if (!isEarnedReward) {
            ServerApi.excitationEvent(getContext(), adListItem, unitid, ServerApi.SELFSOURCE, null, 0);
        }
        isClose = true;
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
                if (!isDialogPause) {
                    setPlay(true);
                }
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
                setPlay(false);
            }

            @Override
            public void onDestroy() {
                Log.d(TAG, "onDestroy");
            }
        };
    }

    /**
     * Entry point: it must be called before the ad shows, since initView reads parent and the
     * reports use unitid.
     */
    public void initAdRewarded(int unitid, ViewGroup parent) {
        this.unitid = unitid;
        this.parent = parent;
        initView();
    }

    /**
     * True once the countdown's finish path has run.
     */
    public boolean isVideoPlayFinish() {
        return isVideoPlayFinish;
    }

    private boolean isMute = false;
    private float volume = 0f;

    /**
     * Keeps the player and countdown in step, and the player's flag is only changed when it
     * differs. Resuming clears the early-close pause flag, while pausing cancels the timer. Before
     * the first ready state there is no timer, so only the player is affected.
     */
    public void setPlay(boolean isPlay) {
        if (mSimpleExoPlayer != null) {
            if (mSimpleExoPlayer.getPlayWhenReady() != isPlay) {
                mSimpleExoPlayer.setPlayWhenReady(isPlay);
            }
        }
        if (countDownTimer != null) {
            if (isPlay) {
                isDialogPause = false;
                countDownTimer.start();
            } else {
                countDownTimer.cancel();
            }
        }
    }

}
