/*
 * Finds nine views in the source view and stores them in HomeActivity's fields. The seven buttons
 * also get debounced click listeners that call HomeActivity.onClick, and the binding keeps its own
 * reference to each one. viewPager and rlLinkCtrl are only stored, so they have no listener and no
 * saved reference. unbind nulls the activity's fields, then removes each listener through the
 * saved references, and it may run only once.
 */
package com.android.ttdown.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ttdown.tiktok.nowatermark.video.R;

public class HomeActivity_ViewBinding implements Unbinder {
	public HomeActivity target;

	public View viewIvHavePro;

	public View viewIvHowUse;

	public View viewIvProLogo;

	public View viewIvPro;

	public View viewIvHome;

	public View viewIvSetting;

	public View viewIvDownload;

	@UiThread
	public HomeActivity_ViewBinding(final HomeActivity target, View source) {
		this.target = target;

		View view;
		// Each button follows the same steps: find the required view, cast it into the field, keep
		// the view for unbind, then attach the debounced listener.
		view = Utils.findRequiredView(source, R.id.ivHowUse, "field 'ivHowUse' and method 'onClick'");
		target.ivHowUse = Utils.castView(view, R.id.ivHowUse, "field 'ivHowUse'", AppCompatImageView.class);
		viewIvHowUse = view;
		// The field is set before the listener is attached, so HomeActivity.onClick can match this
		// view by instance when it is clicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivPro, "field 'ivPro' and method 'onClick'");
		target.ivPro = Utils.castView(view, R.id.ivPro, "field 'ivPro'", AppCompatImageView.class);
		viewIvPro = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivProLogo, "field 'ivProLogo' and method 'onClick'");
		target.ivProLogo = Utils.castView(view, R.id.ivProLogo, "field 'ivProLogo'", AppCompatImageView.class);
		viewIvProLogo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivHavePro, "field 'ivHavePro' and method 'onClick'");
		target.ivHavePro = Utils.castView(view, R.id.ivHavePro, "field 'ivHavePro'", AppCompatImageView.class);
		viewIvHavePro = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
		target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", AppCompatImageView.class);
		viewIvSetting = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// findRequiredViewAsType does the lookup and the cast in one call, and it throws when the
		// id is missing or the type does not match.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.ivHome, "field 'ivHome' and method 'onClick'");
		target.ivHome = Utils.castView(view, R.id.ivHome, "field 'ivHome'", AppCompatTextView.class);
		viewIvHome = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'onClick'");
		target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", AppCompatTextView.class);
		viewIvDownload = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// rlLinkCtrl only needs its visibility changed by updateTabSelection, so it gets no
		// listener.
		target.rlLinkCtrl = Utils.findRequiredViewAsType(source, R.id.rlLinkCtrl, "field 'rlLinkCtrl'", ViewGroup.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeActivity target = this.target;
		// A second unbind fails here, because the next line clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// From here on the activity holds none of these views, so its code that uses them must not
		// run after unbind.
		target.ivHowUse = null;
		target.ivPro = null;
		target.ivProLogo = null;
		target.ivHavePro = null;
		target.ivSetting = null;
		target.viewPager = null;
		target.ivHome = null;
		target.ivDownload = null;
		target.rlLinkCtrl = null;

		// Listeners are removed through the saved references, because the target's fields were
		// nulled just above.
		viewIvHowUse.setOnClickListener(null);
		viewIvHowUse = null;
		viewIvPro.setOnClickListener(null);
		viewIvPro = null;
		viewIvProLogo.setOnClickListener(null);
		viewIvProLogo = null;
		viewIvHavePro.setOnClickListener(null);
		viewIvHavePro = null;
		viewIvSetting.setOnClickListener(null);
		viewIvSetting = null;
		viewIvHome.setOnClickListener(null);
		viewIvHome = null;
		viewIvDownload.setOnClickListener(null);
		viewIvDownload = null;
	}
}
