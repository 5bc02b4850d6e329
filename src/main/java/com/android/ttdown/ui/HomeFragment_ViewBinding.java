/*
 * Binds the home screen's views into a HomeFragment and wires six clickable views to its single
 * onClick(View) handler. The constructor looks up each view in the inflated source tree and stores
 * typed references on the fragment. It also keeps the clickable views in its own fields, and
 * unbind later clears both sets. Because every listener forwards the same way, the fragment's
 * onClick must tell the six callers apart by view id. Construction runs on the UI thread after
 * inflation, and unbind may run only once.
 */
package com.android.ttdown.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ttdown.tiktok.nowatermark.video.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects a second
   * call.
   */
  public HomeFragment target;

  /**
   * The six View fields hold the views that got click listeners, so unbind can still detach those
   * listeners after the fragment's own fields are cleared.
   */
  public View ivPasteView;

  public View tvDownloadView;

  public View clDownloadingView;

  public View ivCloseView;

  public View ivClearView;

  public View ivTiktokView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each findRequired call throws when the id is absent from source, so a layout missing any of
    // these views fails here at bind time rather than on first use.
    target.etLink = Utils.findRequiredViewAsType(source, R.id.etLink, "field 'etLink'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivPaste, "field 'ivPaste' and method 'onClick'");
    // castView checks the found view's type, so a layout that declares ivPaste as another widget
    // class fails here.
    target.ivPaste = Utils.castView(view, R.id.ivPaste, "field 'ivPaste'", AppCompatImageView.class);
    ivPasteView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // it, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDownload, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = Utils.castView(view, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSavePath = Utils.findRequiredViewAsType(source, R.id.tvSavePath, "field 'tvSavePath'", TextView.class);
    target.rvRecent = Utils.findRequiredViewAsType(source, R.id.rvRecent, "field 'rvRecent'", RecyclerView.class);
    target.llRecentVisit = Utils.findRequiredViewAsType(source, R.id.llRecentVisit, "field 'llRecentVisit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clDownloading, "field 'clDownloading' and method 'onClick'");
    target.clDownloading = Utils.castView(view, R.id.clDownloading, "field 'clDownloading'", ConstraintLayout.class);
    clDownloadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPostCover = Utils.findRequiredViewAsType(source, R.id.rlPostCover, "field 'rlPostCover'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivPostCover = Utils.findRequiredViewAsType(source, R.id.ivPostCover, "field 'ivPostCover'", AppCompatImageView.class);
    target.ivUserLogo = Utils.findRequiredViewAsType(source, R.id.ivUserLogo, "field 'ivUserLogo'", AppCompatImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", AppCompatTextView.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tvPostTitle, "field 'tvPostTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", AppCompatImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivTiktok is looked up only for its click; the fragment gets no field for it, and unbind
    // detaches its listener through ivTiktokView alone.
    view = Utils.findRequiredView(source, R.id.ivTiktok, "method 'onClick'");
    ivTiktokView = view;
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
    // The target is copied to a local before the field is cleared, so this call can still null the
    // fragment's views while any later call sees null and throws.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLink = null;
    target.ivPaste = null;
    target.tvDownload = null;
    target.tvSavePath = null;
    target.rvRecent = null;
    target.llRecentVisit = null;
    target.clDownloading = null;
    target.rlPostCover = null;
    target.progressBar = null;
    target.ivPostCover = null;
    target.ivUserLogo = null;
    target.tvUserName = null;
    target.tvPostTitle = null;
    target.ivClose = null;
    target.ivClear = null;

    // Listeners are removed through the stored views, because the fragment fields were just nulled
    // and no longer reach them.
    ivPasteView.setOnClickListener(null);
    ivPasteView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    clDownloadingView.setOnClickListener(null);
    clDownloadingView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivTiktokView.setOnClickListener(null);
    ivTiktokView = null;
  }
}
