/*
 * Wires clicks on the llRoot view to SelectFragment.onClick through a debouncing listener and
 * detaches that listener on unbind; the view itself is never stored on the fragment.
 */
package com.android.ttdown.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ttdown.tiktok.nowatermark.video.R;

public class SelectFragment_ViewBinding implements Unbinder {
  public SelectFragment target;

  public View llRootView;

  @UiThread
  public SelectFragment_ViewBinding(final SelectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llRoot, "method 'onClick'");
    llRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llRootView.setOnClickListener(null);
    llRootView = null;
  }
}
