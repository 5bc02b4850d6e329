/*
 * Shows the how-to-download screen and reports its visibility to an optional listener. A click on
 * the open row calls AppUtils.openTikTok, and any other click pops this fragment through
 * FragmentNav. setUserVisibleHint, onHiddenChanged and onResume each pass a visible flag to
 * visibilityListener when one is set, so a listener can get several true calls in a row.
 */
package com.android.ttdown.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ttdown.tiktok.nowatermark.video.R;

import app.util.AppUtils;
import app.util.FragmentNav;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Null unless a caller assigns it, so each callback checks it before use.
     */
    public OnVisibilityChangeListener visibilityListener;

    @BindView(R.id.iv_back)
    public AppCompatImageView iv_back;

    @BindView(R.id.ll_open_tiktok)
    public ViewGroup ll_open_tiktok;

    @Override
    public int getLayoutId() {
        return R.layout.layout_how_download;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view keeps only one click listener, so whichever is set last runs: these plain ones or
        // the binding's debounced ones.
        iv_back.setOnClickListener(this);
        ll_open_tiktok.setOnClickListener(this);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.ll_open_tiktok) {
            AppUtils.openTikTok(getActivity());
        } else {
            // Any id other than ll_open_tiktok ends up here, so only the back icon and the open
            // row should use this listener.
            FragmentNav.popFragment(getActivity(), GuideFragment.class);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (visibilityListener != null) {
            // hidden is inverted so the listener always receives a "visible" flag.
            visibilityListener.onVisibilityChanged(!hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibilityListener != null) {
            // Reports true on every resume without checking isHidden().
            visibilityListener.onVisibilityChanged(true);
        }
    }
}
