/*
 * Plays one downloaded video full screen. onCreate reads a DownloadItem from a JSON intent extra
 * and warns if its file is gone, then initPlayer builds an ExoPlayer, loads the file if it exists,
 * turns playback errors into toasts and attaches the player to playerView. The title bar follows
 * the controller: onVisibilityChange shows and hides it with the playback controls. The player is
 * paused in onPause, stopped in onStop and released in onDestroy, which also asks AdManager to
 * preload an interstitial.
 */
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
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ttdown.tiktok.nowatermark.video.R;

import app.ads.AdManager;
import app.model.DownloadItem;
import app.util.IntentUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import toast.ToastUtils;

import java.io.File;

public class TTPlayActivity extends BaseActivity implements View.OnClickListener, StyledPlayerControlView.VisibilityListener {
    /**
     * Registered in initPlayer as the controller's visibility listener. The null check covers
     * calls after the binding's unbind has cleared llTitle.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (llTitle != null) {
            llTitle.setVisibility(visibility);
        }
    }

    /**
     * ImmersionBar applies its settings in init, so the color call must come before it.
     */
    @Override
    public void applyStatusBarStyle() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.navigationBarColor(R.color.black);
        statusBar.init();
    }

    @ColorInt
    public int getBlackColor() {
        return ContextCompat.getColor(this, R.color.black);
    }

    /**
     * Returns before creating a player when the intent held no item, so player stays null and
     * every lifecycle method checks for that. If the path is not an existing regular file, the
     * player is still built, prepared and attached, just with no media item.
     */
    public final void initPlayer() {
        if (video == null) {
            return;
        }
        player = new ExoPlayer.Builder(this).build();
        File file = new File(video.getFilePath());
        // isFile is already false for a missing path, so the exists check adds nothing.
        if (file.isFile() && file.exists()) {
            Uri videoUri = Uri.fromFile(file);
            player.setMediaItem(MediaItem.fromUri(videoUri));
        }
        // Only the two error callbacks are handled; the others keep the listener's defaults.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // The error is only passed to the toast when it is non-null. Its message can still
                // be null.
                if (error != null) {
                    ToastUtils.show(error.getMessage());
                }
            }

            @Override
            public void onPlayerErrorChanged(@Nullable PlaybackException error) {
                if (error != null) {
                    ToastUtils.show(error.getMessage());
                }
            }
        });
        // play has already asked for playback when ready, so the setPlayWhenReady call below
        // repeats that request.
        player.prepare();
        player.play();
        // The visibility listener is set before the player is attached, so controller changes are
        // reported from the start.
        playerView.setControllerVisibilityListener(this);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop keeps the instance; it is only released in onDestroy.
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
            player.release();
        }
        // Runs whether or not a player was ever created.
        AdManager.getInstance().preloadInterstitial();
    }

    @BindView(R.id.player_view)
    public StyledPlayerView playerView;

    @BindView(R.id.llTitle)
    public ViewGroup llTitle;

    public ExoPlayer player;
    public DownloadItem video;

    @Override
    @OnClick
    public void onClick(View v) {
        // The back icon closes the screen; the share icon passes the file path to
        // IntentUtils.openUrl with an empty first string.
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.ivShare) {
            if (video != null) {
                IntentUtils.openUrl(this, "", video.getFilePath());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getBlackColor());
        setContentView(R.layout.activity_play_video);
        // The title bar starts hidden. onVisibilityChange is registered as the controller visibility listener,
        // and it shows the bar again.
        llTitle.setVisibility(View.GONE);
        // Gson returns null for a null string, so a missing extra leaves video null and initPlayer
        // returns at once.
        String json = getIntent().getStringExtra("KEY_POST_REQUEST_RESULT");
        Gson parser = new Gson();
        video = parser.fromJson(json, DownloadItem.class);
        // A deleted file only produces a toast; initPlayer still runs and sets no media item for
        // it.
        if (video != null && !new File(video.getFilePath()).exists()) {
            ToastUtils.show(getString(R.string.this_file_has_deleted));
        }
        initPlayer();
    }
}
