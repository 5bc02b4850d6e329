/*
 * Connects TTPlayActivity to its inflated layout. The constructor looks up the player view and
 * title group as required views, checks their types and stores them in the activity's public
 * fields. It routes clicks on the share and back icons to target.onClick through debouncing
 * listeners. unbind undoes all of this and may run only once.
 */
package com.android.ttdown.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ttdown.tiktok.nowatermark.video.R;

public class TTPlayActivity_ViewBinding implements Unbinder {
    /**
     * Null marks a binding that has already been cleared.
     */
    public TTPlayActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    public View ivShareView;

    public View ivBackView;

    @UiThread
    public TTPlayActivity_ViewBinding(TTPlayActivity target, View view) {
        this.target = target;

        // The description string names the field in the exception thrown when the view is missing
        // or of the wrong type.
        target.playerView = Utils.findRequiredViewAsType(view, R.id.player_view, "field 'playerView'", StyledPlayerView.class);
        target.llTitle = Utils.findRequiredViewAsType(view, R.id.llTitle, "field 'llTitle'", ViewGroup.class);
        this.ivShareView = Utils.findRequiredView(view, R.id.ivShare, "method 'onClick'");
        ivShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.ivBackView = Utils.findRequiredView(view, R.id.ivBack, "method 'onClick'");
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TTPlayActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.llTitle = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
