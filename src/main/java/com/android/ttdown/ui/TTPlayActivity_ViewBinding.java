package com.android.ttdown.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ttdown.tiktok.nowatermark.video.R;

/**
 * Binds the player view and title bar into the activity. Both buttons are routed to the same
 * onClick, which tells them apart by view id.
 */
public class TTPlayActivity_ViewBinding implements Unbinder {
    public TTPlayActivity target;

    public View ivShareView;

    public View ivBackView;

    @UiThread
    public TTPlayActivity_ViewBinding(TTPlayActivity target, View view) {
        this.target = target;

        target.playerView = c_2.b(view, R.id.player_view, "field 'playerView'", StyledPlayerView.class);
        target.llTitle = c_2.b(view, R.id.llTitle, "field 'llTitle'", ViewGroup.class);
        this.ivShareView = c_2.a(view, R.id.ivShare, "method 'onClick'");
        ivShareView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        this.ivBackView = c_2.a(view, R.id.ivBack, "method 'onClick'");
        ivBackView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void a() {
        TTPlayActivity target = this.target;
        // target is cleared before anything else, so a second a() call fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.llTitle = null;

        // Removing the listeners drops the anonymous classes that hold the captured activity.
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
