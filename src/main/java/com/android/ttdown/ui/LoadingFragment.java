/*
 * Shows a spinning loading icon: the rotation starts each time the fragment resumes, and it is
 * stopped and reset when the view is destroyed.
 */
package com.android.ttdown.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.ttdown.tiktok.nowatermark.video.R;

public class LoadingFragment extends BaseFragment {
  @BindView(R.id.ivLoading) public AppCompatImageView ivLoading;

  public Animation rotateAnimation;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_loading;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    stopRotation();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    startRotation();
  }

  public final void startRotation() {
    // A fresh animation is loaded on every resume, replacing the one kept from the previous
    // resume.
    rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
    ivLoading.setAnimation(rotateAnimation);
    ivLoading.startAnimation(rotateAnimation);
  }

  public final void stopRotation() {
    ivLoading.clearAnimation();
    // This is null when the view is destroyed before any resume has started a rotation.
    if (rotateAnimation != null) {
      rotateAnimation.cancel();
      rotateAnimation.reset();
    }
  }
}
