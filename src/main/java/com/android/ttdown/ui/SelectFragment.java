/*
 * Shows one download result: its cover, author, description, duration and a list of selectable
 * media rows. It closes itself when a row or the root area is tapped. The result arrives through
 * setResult or from saved state as JSON, and bindViews fills the views whenever both a result and
 * a context exist. onViewCreated finds the views first and then binds again. A tapped row is
 * forwarded to the listener set with setItemListener after the fragment asks to remove itself.
 */
package com.android.ttdown.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.android.ttdown.adapter.MediaSelectAdapter;
import app.model.DownloadItem;
import app.util.DensityUtils;
import app.util.DurationFormat;
import app.util.FragmentNav;
import com.google.gson.Gson;
import com.ttdown.tiktok.nowatermark.video.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class SelectFragment extends BaseFragment implements MediaSelectAdapter.OnMediaClickListener {

  public MediaSelectAdapter mediaAdapter;
  public DownloadItem result;
  public AppCompatImageView ivPostMask, ivUserLogo;
  public AppCompatTextView tvUserName, tvPostContent, tvDuration;
  public RecyclerView rvMedia;

  /**
   * Receives media clicks after this fragment requests its own removal; if it stays null, a click
   * only closes the fragment.
   */
  public MediaSelectAdapter.OnMediaClickListener itemListener;

  public void setItemListener(MediaSelectAdapter.OnMediaClickListener itemListener) {
    this.itemListener = itemListener;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_media_select;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only a non-null result is written, so a fragment saved before setResult restores no key.
    if (result != null) {
      String json = new Gson().toJson(result);
      outState.putString("mRequestResult", json);
    }
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      String json = savedInstanceState.getString("mRequestResult");
      // With the key absent, json is null and Gson returns null, so bindViews below stops at its
      // guard.
      result = new Gson().fromJson(json, DownloadItem.class);
      bindViews();
    }
  }

  public void setResult(DownloadItem result) {
    this.result = result;
    bindViews();
  }

  public final void bindViews() {
    // Leaves the views untouched while no result is set or the fragment is detached; a later
    // setResult or onViewCreated binds again.
    if(result == null || getContext() == null)
      return;
    tvDuration.setVisibility(View.VISIBLE);
    tvDuration.setText(DurationFormat.formatDurationString(result.getVideoDuration()));
    tvUserName.setText(result.getUserName());
    tvPostContent.setText(result.getDesc());
    if (!TextUtils.isEmpty(result.getCoverUrl())) {
      // The corner radius is 5 dp converted to pixels for the current screen density.
      RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 5.0F)));
      RequestBuilder<Drawable> builder = Glide.with(getContext()).load(Uri.parse(result.getCoverUrl()));
      builder.apply(options);
      builder.into(ivPostMask);
    }
    // Without an author image URL the default user icon is set directly. With one, the same icon
    // serves as the placeholder while Glide loads, and the corners are rounded by 17 dp.
    if (!TextUtils.isEmpty(result.getUserUrl())) {
      RequestOptions options =
          RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(getContext(), 17.0F))).placeholder(R.mipmap.icon_default_user);
      RequestBuilder<Drawable> builder = Glide.with(getContext()).load(Uri.parse(result.getUserUrl()));
      builder.apply(options);
      builder.into(ivUserLogo);
    } else {
      ivUserLogo.setImageResource(R.mipmap.icon_default_user);
    }
    // A new adapter is built from the whole result on each bind, with this fragment as its click
    // listener so row taps reach onMediaClick.
    mediaAdapter = new MediaSelectAdapter(getContext(), result);
    mediaAdapter.setListener(this);
    rvMedia.setAdapter(mediaAdapter);
    rvMedia.addItemDecoration(
        new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ivPostMask = view.findViewById(R.id.ivPostMask);
    ivUserLogo = view.findViewById(R.id.ivUserLogo);
    tvUserName = view.findViewById(R.id.tvUserName);
    tvPostContent = view.findViewById(R.id.tvPostContent);
    rvMedia = view.findViewById(R.id.tvMedia);
    rvMedia.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    tvDuration = view.findViewById(R.id.tvDuration);

    bindViews();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @OnClick
  public void onClick(View view) {
    if (view.getId() == R.id.llRoot) {
      FragmentNav.removeFragment(getActivity(), SelectFragment.this);
    }
  }

  @Override
  public void onMediaClick(MediaSelectAdapter adapter, int position) {
    // Removal is requested before the click is forwarded, so the listener always runs after this
    // fragment has asked to close.
    FragmentNav.removeFragment(getActivity(), SelectFragment.this);
    if (itemListener != null) {
      itemListener.onMediaClick(adapter, position);
    }
  }
}
