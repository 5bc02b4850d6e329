/*
 * Fills DownloadFragment's two bound views from the inflated layout and clears them again on
 * unbind, which the fragment's updateEmptyView guards against.
 */
package com.android.ttdown.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ttdown.tiktok.nowatermark.video.R;

public class DownloadFragment_ViewBinding implements Unbinder { // DownloadFragment 的 ButterKnife 视图绑定实现类
  public DownloadFragment target; // 目标 DownloadFragment

  @UiThread
  public DownloadFragment_ViewBinding(DownloadFragment target, View source) { // 构造方法，在 UI 线程执行
    this.target = target; // 设置目标

    // findRequiredViewAsType fails when either id is missing or of a different type, so a layout
    // without them cannot be bound.
    target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rvDownload, "field 'rvDownload'", RecyclerView.class); // 绑定下载列表视图
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", AppCompatImageView.class); // 绑定空状态视图
  }

  @Override
  @CallSuper // 注解，要求子类调用 super
  public void unbind() { // 解绑方法
    DownloadFragment target = this.target; // 获取目标
    // A second unbind throws, since the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); // 目标为空则抛异常
    this.target = null; // 清空目标

    target.rvDownload = null; // 清空列表引用
    target.tvEmpty = null; // 清空空状态视图引用
  }
}
