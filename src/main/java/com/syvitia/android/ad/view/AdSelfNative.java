/*
 * Renders a house native ad from the ad item inside a caller's container, in either a small or a
 * medium form. setParentLayout must come before showSelfNativeAd, which posts work to the
 * container's queue that inflates the layout into this view and fills the title, body, button text
 * and rounded icon. The medium form also shows the first media entry, as a video through ExoPlayer
 * or as an image through Glide. Only then is this view placed in the container and the show
 * reported. close clears the container, releases the player and reports the close; the lifecycle
 * listener starts and pauses the video.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.common.MediaPlay;
import com.syvitia.android.ad.glide.GlideRoundTransform;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.nativetemplates.NativeTemplateStyle;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.android.lib.R;

import java.util.List;

public class AdSelfNative extends BaseView {

    private static String TAG = AdSelfNative.class.getSimpleName();
    /**
     * Read by the posted task when it runs, so a setAdSize call made after showSelfNativeAd but
     * before that task runs still takes effect.
     */
    private int adSize = 1;
    private int colorPrimaryId;
    private int textColorPrimaryId;
    private NativeTemplateStyle nativeTemplateStyle;
    private SimpleExoPlayer mSimpleExoPlayer;
    /**
     * Must be set before showSelfNativeAd and close, which both use it directly.
     */
    private ViewGroup parentLayout;
    /**
     * Only logs; no callback changes what is shown.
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
                    break;
                case Player.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    break;
            }
        }

    };

    public AdSelfNative(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    public AdSelfNative(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSelfNativeAd(int unitid) {
        // Uses the default self layout and an icon rounding of 0.
        showSelfNativeAd(unitid, R.layout.view_native_self, 0);
    }

    public void showSelfNativeAd(int unitid, int layoutId, int iconRoundSize) {
        this.unitid = unitid;
        // With no ad item nothing is posted, shown or reported.
        if(adListItem!=null) {
            // Runs on the container's thread after its pending work, so the layout is inflated
            // later than this call returns.
            parentLayout.post(() -> {
                int contentLayoutId = layoutId;
                // A layout id of 0 means the default self layout.
                if(contentLayoutId==0){
                    contentLayoutId = R.layout.view_native_self;
                }
                showSelfNativeContent(contentLayoutId, adSize, iconRoundSize);
            });
        }
    }

    private void showSelfNativeContent(int layoutId, int adSize, int iconRoundSize) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search the whole inflated tree.
        View currentView = inflater.inflate(layoutId, this);
        List<GetAdListItemImageItem> mediaList = adListItem.getMedia_list();
        // With a null or empty media list nothing is shown or reported, even for the small form,
        // which never uses the media entry.
        if(mediaList!=null && !mediaList.isEmpty()){
            GetAdListItemImageItem imageItem = mediaList.get(0);
            // Starts as the small template and is switched only for the medium form.
            int templateId = R.id.self_template_small;
            if(ShowAdViewNative.TYPE_SMALL==adSize) {
                currentView.findViewById(R.id.self_template_small).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.self_template_medium).setVisibility(View.GONE);
            }else{
                currentView.findViewById(R.id.self_template_small).setVisibility(View.GONE);
                currentView.findViewById(R.id.self_template_medium).setVisibility(View.VISIBLE);
                templateId = R.id.self_template_medium;
            }
            mainView = currentView.findViewById(templateId);

            TextView primary = mainView.findViewById(R.id.primary);
            TextView secondary = mainView.findViewById(R.id.secondary);
            ImageView icon = mainView.findViewById(R.id.icon);
            Button cta = mainView.findViewById(R.id.cta);

            primary.setText(adListItem.getTitle());
            // An empty body hides the secondary text instead of leaving a blank line.
            if(TextUtils.isEmpty(adListItem.getContent())){
                secondary.setVisibility(View.GONE);
            }else {
                secondary.setText(adListItem.getContent());
                secondary.setVisibility(View.VISIBLE);
            }
            cta.setText(adListItem.getButton_content());
            // The icon is a path appended to the ad domain and rounded by iconRoundSize.
            Glide.with(getContext()).load(Contrl.getAdDomain(getContext()) + adListItem.getIcon())
                    .apply(new RequestOptions().transform(new GlideRoundTransform(getContext(), iconRoundSize)))
                    .into(icon);
            // The clickable call-to-action area has a different id in each template: ctaParent for
            // small, cta_parent for medium.
            if(ShowAdViewNative.TYPE_SMALL==adSize) {
                LinearLayout ctaParent = mainView.findViewById(R.id.ctaParent);
                ctaParent.setOnClickListener(v-> {
                    clickAd();
                });
            }else{
                FrameLayout frameLayout = mainView.findViewById(R.id.media_view);
                LinearLayout ctaParent = mainView.findViewById(R.id.cta_parent);
                ctaParent.setOnClickListener(v-> {
                    clickAd();
                });

                // Looked up from this view, not from mainView, so it searches the whole inflated
                // layout.
                PlayerView exoPlayerView = findViewById(R.id.player_view);
                ImageView mediaImage = frameLayout.findViewById(R.id.av_img);
                // An entry of type 2 takes the video path; any other type is loaded as an image.
                if(imageItem.getType()==2){
                    String videoUrl = imageItem.getUrl();
                    exoPlayerView.setVisibility(View.VISIBLE);
                    mediaImage.setVisibility(View.GONE);
                    // Unlike the interstitial, the media path is always prefixed with the ad
                    // domain.
                    Uri uri = Uri.parse(Contrl.getAdDomain(getContext())+videoUrl);
                    mSimpleExoPlayer = MediaPlay.playM3u8(getContext(), exoPlayerView, uri, playerEventListener);
                    // The video plays muted when getActivity() returns null.
                    if(getActivity()==null) {
                        mSimpleExoPlayer.setVolume(0);
                    }
                }else {
                    mediaImage.setVisibility(View.VISIBLE);
                    exoPlayerView.setVisibility(View.GONE);
                    Glide.with(getContext()).load(Contrl.getAdDomain(getContext()) + imageItem.getUrl()).into(mediaImage);
                }
            }
            // The container's old content is replaced only after every view is bound, so it is
            // never left empty while binding.
            parentLayout.removeAllViews();
            parentLayout.addView(this);
            reportShowEvent();
        }
    }


    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    @Override
    public void close() {
        this.setVisibility(View.GONE);
        // Removes every child of the container, not just this view.
        parentLayout.removeAllViews();
        if(mSimpleExoPlayer!=null) {
            mSimpleExoPlayer.release();
        }
        closeAdReport();
        isClose = true;
    }

    public int getAdSize() {
        return adSize;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getColorPrimaryId() {
        return colorPrimaryId;
    }

    public void setColorPrimaryId(int colorPrimaryId) {
        this.colorPrimaryId = colorPrimaryId;
    }


    public void setNativeTemplateStyle(NativeTemplateStyle nativeTemplateStyle) {
        this.nativeTemplateStyle = nativeTemplateStyle;
    }


    public void setTextColorPrimaryId(int textColorPrimaryId) {
        this.textColorPrimaryId = textColorPrimaryId;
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
            }
        };
    }

    private void setPlayPause(final boolean play) {
        // setPlayWhenReady is called only when the requested state differs from the current one.
        if(mSimpleExoPlayer!=null&&mSimpleExoPlayer.getPlayWhenReady()!=play) {
            mSimpleExoPlayer.setPlayWhenReady(play);
        }
    }
}
