/*
 * Finds iv_back and ll_open_tiktok in the source view, casts them into GuideFragment's fields and
 * sends their clicks through ButterKnife's debouncing listener to GuideFragment.onClick. It keeps
 * its own references to both views, so unbind can still remove their listeners after the target's
 * fields are nulled. unbind works once; a second call throws IllegalStateException.
 */
package com.android.ttdown.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ttdown.tiktok.nowatermark.video.R;

public class GuideFragment_ViewBinding implements Unbinder {
	public GuideFragment target;

	public View viewIvBack;

	public View viewLlOpenTiktok;

	@UiThread
	public GuideFragment_ViewBinding(final GuideFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is missing, and the message names the field and
		// method for that error.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
		target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", AppCompatImageView.class);
		viewIvBack = view;
		// The debouncing listener lets one click through and ignores clicks that follow it too
		// quickly.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_open_tiktok, "field 'll_open_tiktok' and method 'onClick'");
		target.ll_open_tiktok = Utils.castView(view, R.id.ll_open_tiktok, "field 'll_open_tiktok'", ViewGroup.class);
		viewLlOpenTiktok = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		GuideFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before any other step, so the null check above fails on every later
		// call.
		this.target = null;

		target.iv_back = null;
		target.ll_open_tiktok = null;

		viewIvBack.setOnClickListener(null);
		viewIvBack = null;
		viewLlOpenTiktok.setOnClickListener(null);
		viewLlOpenTiktok = null;
	}
}
