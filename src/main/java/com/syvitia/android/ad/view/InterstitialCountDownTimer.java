/*
 * Drives the interstitial's close control: each tick writes the whole seconds left followed by "s"
 * into the countdown text, and on finish hides that text and shows img_close, whose click closes
 * the interstitial.
 */
package com.syvitia.android.ad.view;

import android.os.CountDownTimer;
import android.view.View;

import com.syvitia.android.lib.R;

class InterstitialCountDownTimer extends CountDownTimer {

    final AdSelfInterstitial interstitial;

    InterstitialCountDownTimer(AdSelfInterstitial interstitial, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.interstitial = interstitial;
    }

    @Override
    public void onFinish() {
        this.interstitial.tv_countdown.setVisibility(View.GONE);
        this.interstitial.findViewById(R.id.img_close).setVisibility(View.VISIBLE);
        this.interstitial.findViewById(R.id.img_close).setOnClickListener(view -> {
            this.interstitial.close();
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows "4s".
        String sec = String.valueOf((int) (millisUntilFinished / 1000));
        sec += "s";
        this.interstitial.tv_countdown.setText(sec);
    }
}
