package com.android.ttdown.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ttdown.tiktok.nowatermark.video.R;

import app.ads.AdManager;
import app.model.DownloadItem;
import app.util.IntentUtils;
import d.c.b.b.a3;
import d.c.b.b.a4.b_2;
import d.c.b.b.b4.x;
import d.c.b.b.f4.y;
import d.c.b.b.n2;
import d.c.b.b.o2;
import d.c.b.b.o3;
import d.c.b.b.p3;
import d.c.b.b.w2;
import d.c.b.b.y2;
import d.c.b.b.z1;
import d.c.b.b.z2;
import d.c.b.b.z3.e1;
import d.c.e.e_2;
import d.d.a.h;
import d.e.a.m;

import java.io.File;
import java.util.List;

/**
 * Full-screen player for one downloaded item passed as JSON in the intent. The title bar is shown
 * and hidden together with the player controls.
 */
public class TTPlayActivity extends BaseActivity implements View.OnClickListener, StyledPlayerControlView.m {
    @Override
    public void b(int visibility) {
        if (llTitle != null) {
            llTitle.setVisibility(visibility);
        }
    }

    @Override
    public void applyStatusBarStyle() {
        h statusBar = h.b(this);
        statusBar.e(R.color.black);
        statusBar.w();
    }

    @ColorInt
    public int getBlackColor() {
        return ContextCompat.getColor(this, R.color.black);
    }

    /**
     * Returns without building a player when no item was parsed. player then stays null, which is
     * why every lifecycle method checks for it.
     */
    public final void initPlayer() {
        if (video == null) {
            return;
        }
        player = new ExoPlayer.Builder(this).a();
        File file = new File(video.getFilePath());
        // A missing file still gets a player, listener and view, but no media item. onCreate has
        // already shown the deleted-file message in that case.
        if (file.isFile() && file.exists()) {
            Uri videoUri = Uri.fromFile(file);
            player.a(n2.a(videoUri));
        }
        // Every callback forwards to a3 with its own arguments. Only the two error callbacks do
        // anything more.
        player.b(new z2.d_2() {
            @Override
            public void a(z2.e_2 first, z2.e_2 second, int value) {
                a3.a(this, first, second, value);
            }

            @Override
            public void a(z1 info) {
                a3.a(this, info);
            }

            @Override
            public void c(boolean value) {
                a3.a(this, value);
            }

            @Override
            @Deprecated
            public void b(boolean value) {
                a3.c(this, value);
            }

            @Override
            public void a(boolean value) {
                a3.e(this, value);
            }

            @Override
            @Deprecated
            public void a(e1 groups, x selections) {
                a3.a(this, groups, selections);
            }

            @Override
            public void a(p3 tracks) {
                a3.a(this, tracks);
            }

            @Override
            public void a(z2 source, z2.c_2 events) {
                a3.a(this, source, events);
            }

            @Override
            public void a(int value) {
                a3.b(this, value);
            }

            @Override
            public void a(int first, int second) {
                a3.a(this, first, second);
            }

            @Override
            public void a(TrackSelectionParameters trackSelectionParameters) {
                a3.a(this, trackSelectionParameters);
            }

            @Override
            public void c(int value) {
                a3.d(this, value);
            }

            @Override
            public void a(w2 error) {
                a3.a(this, error);
                // The error is only passed to m.a when it is non-null. Its message can still be
                // null.
                if (error != null) {
                    m.a(error.getMessage());
                }
            }

            @Override
            public void a(int value, boolean flag) {
                a3.a(this, value, flag);
            }

            @Override
            public void d(boolean value) {
                a3.d(this, value);
            }

            @Override
            public void d() {
                a3.a(this);
            }

            @Override
            public void a(List<b_2> list) {
                a3.a(this, list);
            }

            @Override
            public void a(Metadata metadata) {
                a3.a(this, metadata);
            }

            @Override
            public void b(@Nullable w2 error) {
                a3.b(this, error);
                if (error != null) {
                    m.a(error.getMessage());
                }
            }

            @Override
            public void a(o2 mediaData) {
                a3.a(this, mediaData);
            }

            @Override
            public void a(@Nullable n2 item, int value) {
                a3.a(this, item, value);
            }

            @Override
            public void a(o3 timeline, int value) {
                a3.a(this, timeline, value);
            }

            @Override
            public void a(z2.b_2 commands) {
                a3.a(this, commands);
            }

            @Override
            @Deprecated
            public void a(boolean flag, int value) {
                a3.b(this, flag, value);
            }

            @Override
            public void b(boolean flag, int value) {
                a3.a(this, flag, value);
            }

            @Override
            @Deprecated
            public void b() {
                a3.b(this);
            }

            @Override
            @Deprecated
            public void d(int value) {
                a3.c(this, value);
            }

            @Override
            public void e(int value) {
                a3.a(this, value);
            }

            @Override
            public void e(boolean value) {
                a3.b(this, value);
            }

            @Override
            public void a(y2 parameters) {
                a3.a(this, parameters);
            }

            @Override
            public void a(y size) {
                a3.a(this, size);
            }
        });
        player.e();
        player.f();
        playerView.setControllerVisibilityListener(this);
        playerView.setPlayer(player);
        player.b(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is null when the intent held no parsable item.
        if (player != null) {
            player.b();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.a();
        }
        // Runs even when no player was built.
        AdManager.getInstance().release();
    }

    @BindView
    public StyledPlayerView playerView;

    @BindView
    public ViewGroup llTitle;

    public ExoPlayer player;
    public DownloadItem video;

    @Override
    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.ivShare) {
            // Sharing does nothing when no item was parsed.
            if (video != null) {
                IntentUtils.openUrl(this, "", video.getFilePath());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getBlackColor());
        setContentView(R.layout.activity_play_video);
        // The title bar starts hidden. b(int) is registered as the controller visibility listener,
        // and it shows the bar again.
        llTitle.setVisibility(View.GONE);
        String json = getIntent().getStringExtra("KEY_POST_REQUEST_RESULT");
        e_2 parser = new e_2();
        // When this yields null, no player is built and the screen stays empty.
        video = parser.a(json, DownloadItem.class);
        // A stale path still reaches initPlayer. The user only gets the message.
        if (video != null && !new File(video.getFilePath()).exists()) {
            m.a(getString(R.string.this_file_has_deleted));
        }
        initPlayer();
    }
}
