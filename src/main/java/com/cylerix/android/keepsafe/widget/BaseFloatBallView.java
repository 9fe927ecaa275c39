/*
 * Lets a floating window view be dragged by touch while keeping it on screen, and treats a
 * near-still touch as a click. Each touch step moves the window layout params by the finger's
 * raw-coordinate delta and clamps them to the cached screen size. The view keeps one remembered
 * position for portrait and one for landscape. On each rotation it handles, it stores the current
 * position in the other orientation's slot and restores this orientation's, falling back to a
 * default near the right edge. Attaching to a window runs that rotation step once; configuration
 * changes only refresh the cached screen size.
 */
package com.cylerix.android.keepsafe.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.syvitia.common.DisplayUtil;
import com.pelrivik.android.base.utils.DeviceUtils;
import com.pelrivik.android.base.BaseFloatView;
import com.pelrivik.android.base.utils.Utils;

public abstract class BaseFloatBallView extends BaseFloatView {

    /**
     * Position restored in portrait (rotation 0 or 180); -1 on both coordinates means nothing has
     * been stored yet.
     */
    private int savedX = -1;
    private int savedY = -1;

    /**
     * Position restored in landscape, using the same -1 marker.
     */
    private int altX = -1;
    private int altY = -1;

    /**
     * Raw screen coordinates of the previous event, used to compute per-event deltas.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Raw coordinates of ACTION_DOWN, used to tell a tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    private float deltaX;
    private float deltaY;

    private boolean isPortrait = true;

    /**
     * Cached at construction and refreshed in onConfigurationChanged; the clamps in moveByDelta
     * read these values.
     */
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int screenHeight = DisplayUtil.getScreenHeight();

    public BaseFloatBallView(Context context) {
        super(context);
    }

    /**
     * Does nothing until the view has window layout params, that is, before it has been added
     * through the window manager.
     */
    private void moveByDelta() {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) this.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Deltas are truncated to whole pixels, so a move of 2.7 px shifts the view by 2.
        lp.x += (int) deltaX;
        lp.y += (int) deltaY;

        if (lp.x < 0) {
            lp.x = 0;
        } else {
            // Keeps the right edge on screen: with a 1080 px screen and a view 150 px wide, x of
            // 1000 becomes 930.
            lp.x = Math.min(screenWidth - lp.width, lp.x);
        }

        if (lp.y < 0) {
            lp.y = 0;
        } else {
            lp.y = Math.min(screenHeight - lp.height, lp.y);
        }
        try {
            // updateViewLayout throws if the view is no longer attached to the window manager; the
            // exception is logged and that move is dropped.
            windowManager.updateViewLayout(this, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleRotation(int rotation) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) this.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            // 切到竖频状态
            isPortrait = true;
            // On entering portrait, the position held so far counts as the landscape one.
            altX = lp.x;
            altY = lp.y;
            // Because of ||, a slot counts as stored when either of its coordinates differs from
            // -1.
            if (savedX != -1 || savedY != -1) {
                lp.x = savedX;
                lp.y = savedY;
            } else {
                // The default is 40 dp left of the right edge and 40 dp below the vertical middle;
                // on a 1080×1920 screen at density 3 that is (960, 1080).
                int margin = DeviceUtils.dpToPx(40);
                savedX = screenWidth - margin;
                savedY = screenHeight / 2 + margin;
                lp.x = savedX;
                lp.y = savedY;
            }
        } else {
            // 切到横频状态
            isPortrait = false;
            // On entering landscape, the current position becomes the portrait one.
            savedX = lp.x;
            savedY = lp.y;
            if (altX != -1 || altY != -1) {
                lp.x = altX;
                lp.y = altY;
            } else {
                int margin = DeviceUtils.dpToPx(40);
                altX = screenWidth - margin;
                altY = screenHeight / 2 + margin;
                lp.x = altX;
                lp.y = altY;
            }
        }
        windowManager.updateViewLayout(this, lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager manager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        if (display != null) {
            // Runs the first placement; in portrait this saves the position given when the view
            // was added as the landscape slot.
            handleRotation(display.getRotation());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenWidth = DisplayUtil.getScreenWidth();
        screenHeight = DisplayUtil.getScreenHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                deltaX = 0;
                deltaY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // ACTION_UP also applies its last delta, so the final finger movement is not lost.
                deltaX = event.getRawX() - lastRawX;
                deltaY = event.getRawY() - lastRawY;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                moveByDelta();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap is an up within 5 px of the down point on both axes, measured from the
                    // down point rather than per step.
                    if (Math.abs(downRawX - lastRawX) < 5
                            && Math.abs(downRawY - lastRawY) < 5
                            && isEnabled()) {
                        performClick();
                    }
                }
        }

        // Returning true for every action, including down, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
