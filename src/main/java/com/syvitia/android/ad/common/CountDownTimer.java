package com.syvitia.android.ad.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused: cancel() keeps the time left and start() goes on from it;
 * stop() ends it for good. Ticks and the finish run on the main thread.
 */
public abstract class CountDownTimer {
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private long endTime;
    private boolean running;
    private boolean stopped;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime ignores changes to the wall clock and counts deep sleep.
            millisLeft = endTime - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                millisLeft = 0;
                running = false;
                // A finished timer counts as stopped, so a later start() does nothing.
                stopped = true;
                onFinish(0);
                return;
            }
            onTick(millisLeft);
            // The last wait is cut to the time left: with an interval of 1000 and 350 ms left, the
            // next run is in 350 ms.
            handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized void start() {
        if (stopped || running) {
            return;
        }
        running = true;
        // The end is recomputed from the time left, so time spent paused does not count.
        endTime = SystemClock.elapsedRealtime() + millisLeft;
        handler.post(tick);
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
        if (running) {
            millisLeft = Math.max(0, endTime - SystemClock.elapsedRealtime());
            running = false;
        }
    }

    public synchronized void stop() {
        handler.removeCallbacks(tick);
        running = false;
        stopped = true;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish(long millisUntilFinished);
}
