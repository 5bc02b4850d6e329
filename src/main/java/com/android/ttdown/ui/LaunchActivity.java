/*
 * Runs the splash screen: it styles the system bars, then either opens HomeActivity at once or
 * waits four seconds and asks the application to show a splash ad. Home opens when that ad reports
 * dismissal. The activity registers itself as the application's ad-dismiss listener in onCreate
 * and clears that registration in both openHome and onDestroy. Every call on the application is
 * guarded against a null instance.
 */
package com.android.ttdown.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.android.ttdown.BaseApplication;
import com.android.ttdown.TTDownApp;
import com.android.ttdown.util.SplashUtils;
import com.ttdown.tiktok.nowatermark.video.R;

import com.gyf.immersionbar.ImmersionBar;

public class LaunchActivity extends AppCompatActivity
    implements TTDownApp.OnAdDismissListener, TTDownApp.OnAdShowListener {
  public TTDownApp application;
  /**
   * Seconds still left on the countdown, rounded up; onTick sets it and onFinish zeroes it.
   */
  public long countdownSeconds;
  public CountDownTimer countDownTimer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    application = (TTDownApp) BaseApplication.getInstance();
    if (application != null) {
      application.setAdDismissListener(this);
    }
    // Both branches make the same calls and differ only in the colour resource and the extra
    // statusBarDarkFont(true, 1f) call.
    if (ImmersionBar.isSupportStatusBarDarkFont()) {
      ImmersionBar bar = ImmersionBar.with(this);
      bar.statusBarColor(R.color.background_color, 1.0f);
      bar.fitsSystemWindows(true);
      bar.navigationBarColor(R.color.background_color);
      bar.keyboardEnable(true);
      bar.navigationBarDarkIcon(true);
      bar.statusBarDarkFont(true);
      bar.statusBarDarkFont(true, 1f);
      bar.init();
    } else {
      ImmersionBar bar = ImmersionBar.with(this);
      bar.statusBarColor(R.color.white, 1.0f);
      bar.fitsSystemWindows(true);
      bar.navigationBarColor(R.color.white);
      bar.keyboardEnable(true);
      bar.navigationBarDarkIcon(true);
      bar.statusBarDarkFont(true);
      bar.init();
    }
    // When the skip check passes, no timer is created, so the cancel in onDestroy is passed over
    // by its null check.
    if (SplashUtils.shouldSkipSplash(this)) {
      openHome();
    } else {
      startCountdown(4);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A splash left before its countdown ends neither opens home nor stays the dismiss listener.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (application != null) {
      application.setAdDismissListener((TTDownApp.OnAdDismissListener) null);
    }
  }

  /**
   * The timer runs for seconds * 1000 ms with 1000 ms ticks; for 4 this is 4000 ms, after which
   * onFinish requests the splash ad.
   */
  public final void startCountdown(long seconds) {
    countDownTimer =
        new CountDownTimer(seconds * 1000, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 1 is added: 2500 ms left gives 2 + 1 = 3
            // seconds.
            countdownSeconds = millisUntilFinished / 1000 + 1;
          }

          @Override
          public void onFinish() {
            countdownSeconds = 0;
            if (application != null) {
              application.showSplashAd(LaunchActivity.this, LaunchActivity.this);
            }
          }
        };
    countDownTimer.start();
  }

  @Override
  public void showAd() {
    if (application != null) {
      application.showSplashAd(this, this);
    }
  }

  /**
   * Reached through the dismiss listener registered in onCreate; this is the only path from a
   * finished countdown to the home screen.
   */
  @Override
  public void onAdDismissed() {
    openHome();
  }

  public void openHome() {
    Intent intent = new Intent(LaunchActivity.this, HomeActivity.class);
    startActivity(intent);
    // The splash is finished, so back from home does not return to it.
    finish();
    if (application != null) {
      application.setAdDismissListener((TTDownApp.OnAdDismissListener) null);
    }
  }
}
