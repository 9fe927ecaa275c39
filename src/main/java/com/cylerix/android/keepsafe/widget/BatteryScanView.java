/*
 * Plays a phone scanning animation: a scan bar moves up and down over a phone image while two
 * stacked copies of that image are clipped at the bar's position, so one shows above the line and
 * the other below it. The constructor inflates the layout and builds the bar's animator. Attaching
 * to a window starts the animator and a 20 ms clipping loop, and detaching cancels them. Both
 * loops run on a handler created on the constructing thread, and stopAnimation removes their
 * pending callbacks. A second runnable cycles one to three dots in a loading label every 400 ms
 * for as long as it is posted.
 */
package com.cylerix.android.keepsafe.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.libs.statistics.IGGAgent;
import com.keep.android.antiviruslite.R;

/**
 * 手机扫描界面动画控件
 *
 */
public class BatteryScanView extends LinearLayout {

    private View mainLayout;
    public TextView percentText; // 百分比文字
    public ViewGroup percentContainer;
    private View scanningView;

    private ImageView phoneTopImage, phoneBottomImage;
    private int viewWidth, viewHeight;

    private TextView infoText, loadingText;

    /**
     * Bound to the looper of the thread that builds the view, normally the main thread, so the
     * runnables may touch views.
     */
    private Handler handler = new Handler();

    private boolean isScanning = false;
    private boolean isAttached = false;

    private long startTime; // 记录扫描开始时间

    /**
     * 文字循环动画
     */
    private int dotCount = 1;

    /**
     * Shows dotCount dots, then advances the count 1→2→3→1 and reposts itself; it keeps running
     * until stopAnimation removes it.
     */
    private Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dotCount; i++) {
                sb.append(".");
            }
            if (loadingText != null) {
                loadingText.setText(sb.toString());
            }
            dotCount++;
            if (dotCount > 3) {
                dotCount = 1;
            }
            handler.postDelayed(this, 400);
        }
    };

    private ObjectAnimator animator;
    private ObjectAnimator fadeAnimator;

    /**
     * 按扫描线位置裁剪两张手机图片
     */
    private int clipOffset;

    /**
     * Reads the image size on each pass, so it follows layout changes, then reposts itself through
     * scheduleClip until it is removed.
     */
    private Runnable clipRunnable = new Runnable() {
        @Override
        public void run() {
            viewWidth = phoneTopImage.getWidth();
            viewHeight = phoneTopImage.getHeight();
            float transY = scanningView.getTranslationY();
            // translationY is negative while the bar is above its start, so the split is measured
            // up from the bottom: a height of 400 and a translation of −150 give a split of −150.
            int splitOffset = (int) (transY + clipOffset);
            // The top image keeps rows 0 to height + split, which is 0..250 in that example.
            Rect topClip = new Rect(0, 0, viewWidth, viewHeight + splitOffset);
            phoneTopImage.setClipBounds(topClip);

            // The bottom image keeps the remaining rows, 250..400 there, so the two clips together
            // always tile the image height.
            Rect bottomClip = new Rect(0, viewHeight + splitOffset, viewWidth, viewHeight);
            phoneBottomImage.setClipBounds(bottomClip);
            scheduleClip();
        }
    };


    public BatteryScanView(Context context) {
        super(context);
        init();
    }

    public BatteryScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IGGAgent.getInstance().trackView(this.getClass().getName());
        LayoutInflater.from(getContext()).inflate(R.layout.view_battery_scan_ani, this);
        mainLayout = findViewById(com.cylerix.android.keepsafe.R.id.layout_ani_main);
        // An empty listener still makes the layout clickable, so taps on the overlay are consumed
        // instead of reaching views underneath.
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        percentText = findViewById(com.cylerix.android.keepsafe.R.id.percent);
        percentContainer = findViewById(com.cylerix.android.keepsafe.R.id.vg_percent);
        scanningView = findViewById(R.id.iv_scanning);
        phoneTopImage = findViewById(com.cylerix.android.keepsafe.R.id.iv_phone1);
        phoneBottomImage = findViewById(com.cylerix.android.keepsafe.R.id.iv_phone2);
        // An empty clip hides the bottom image until the first clip pass runs.
        Rect bottomClip = new Rect(0, 0, 0, 0);
        phoneBottomImage.setClipBounds(bottomClip);
        // The scan bar sweeps up the phone from its bottom edge and back, 1.5 s each way, until
        // stopAnimation.
        int phoneHeight = ((View) phoneTopImage.getParent()).getLayoutParams().height;
        // phoneHeight comes from the parent's layout params, so the parent needs a fixed pixel
        // height in XML; MATCH_PARENT and WRAP_CONTENT are stored there as -1 and -2.
        animator = ObjectAnimator.ofFloat(scanningView, "translationY", 0f, -phoneHeight);
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        infoText = findViewById(com.cylerix.android.keepsafe.R.id.tv_info);
        String strInfo = getContext().getString(R.string.PowerSaving_Scanning);
        infoText.setText(strInfo);
        loadingText = findViewById(com.cylerix.android.keepsafe.R.id.tv_loading);
    }

    private void scheduleClip() {
        handler.postDelayed(clipRunnable, 20);
    }

    private void startAnimation() {
        startTime = System.currentTimeMillis();
        if (animator != null) {
            animator.start();
        }
        // Starts the clip loop together with the animator; each attach restarts both.
        scheduleClip();
    }

    /**
     * Adds cancelling the fade animator on top of stopAnimation, for use on detach.
     */
    private void cancelAnimations() {
        stopAnimation();
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
    }

    /**
     * 结束动画
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Removing the pending callbacks is what ends both loops, since each one reposts itself on
        // every run.
        handler.removeCallbacks(clipRunnable);
        handler.removeCallbacks(dotsRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        cancelAnimations();
    }

}
