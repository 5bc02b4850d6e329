/*
 * Base for Robolectric tests that run the app against a local parse and media server. Before each
 * test it writes one post's files to a temporary folder and starts the server. It then points both
 * server settings at it, reports Wi-Fi as connected, and sets up FileDownloader with its service
 * running in this process. Last, it waits for Downloader to finish loading saved tasks. After each
 * test it stops the server and resets the singletons and static flags the app keeps across tests
 * in one JVM.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import butterknife.internal.DebouncingOnClickListener;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.Downloader;
import app.download.DownloadManager;
import app.parser.AbstractParser;
import app.util.AdPreferences;
import app.util.IntentUtils;
import app.util.SettingsUtils;
import standin.ParseServer;

/**
 * Starts the app's stand-in parse and media server on 127.0.0.1 with one post (id 7300000000000000001),
 * points the app's server settings at it and plays the host's part for FileDownloader's service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Name of the post's folder and the last path segment of LINK.
     */
    public static final String POST_ID = "7300000000000000001";
    public static final String LINK = "https://www.tiktok.com/@dancer/video/" + POST_ID;
    /**
     * The no-watermark video written as video.mp4, 307,200 bytes; a downloaded copy can be
     * compared with it.
     */
    public static final byte[] VIDEO = bytes(300 * 1024, 7);

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    public ParseServer server;
    public Application app;

    @Before
    public void startStandIns() throws Exception {
        // Every other host is sent to a closed local SOCKS port, so nothing leaves this machine.
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", "9");
        app = RuntimeEnvironment.getApplication();
        // butterknife re-enables clicks from a main-looper post that a finished test may not have run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The server is built on the folder tree that writePosts fills. start returns the base URL
        // that both server settings then receive, so first and backup parse requests reach the
        // same server.
        server = new ParseServer(writePosts(temp.newFolder("posts")));
        server.latencyMillis = 300;
        String base = server.start();
        // commit writes synchronously, so both URLs are stored before setup goes on.
        SettingsUtils.getPreferences(app).edit()
                .putString(SettingsUtils.KEY_PARSE_SERVER, base)
                .putString(SettingsUtils.KEY_BACKUP_SERVER, base).commit();
        setNetwork(true);
        FileDownloader.setup(app);
        // The device's storage has room for what FileDownloader writes to the app's cache dir.
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 100_000, 100_000, 100_000);
        // Creates FileDownloadService in this process and delivers one start command, with flags 0
        // and start id 1, as the system would on a device.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        // Downloader.loadTasks runs from BaseApplication.onCreate, and tests begin only once
        // loaded is true.
        waitFor(() -> Downloader.getInstance().loaded);
    }

    @After
    public void stopStandIns() throws Exception {
        server.stop();
        // The app's singletons outlive one test in this JVM: start the next one from an empty list.
        Downloader.getInstance().tasks.clear();
        // clearAllTables refuses the main thread, so it runs on Downloader's executor. get blocks
        // until the table is empty and rethrows any failure.
        Downloader.getInstance().executor.submit(() -> Downloader.getInstance().database.clearAllTables()).get();
        DownloadManager.taskCache.clear();
        AbstractParser.resultCache.clear();
        // Puts IntentUtils.displayMode back to -1, and on the next line puts adFree back to its
        // declared false.
        IntentUtils.displayMode = -1;
        AdPreferences.adFree = false;
    }

    /**
     * Lays out dir/POST_ID/ with post.properties and five media files of distinct sizes and seeds,
     * then returns dir itself for the server.
     */
    public static File writePosts(File dir) throws IOException {
        File post = new File(dir, POST_ID);
        post.mkdirs();
        Files.write(new File(post, "post.properties").toPath(), String.join("\n",
                "title=Dance on the beach", "nickname=Dancer", "uniqueId=dancer", "duration=15",
                "musicTitle=Beach song", "musicDuration=15").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(post, "video.mp4").toPath(), VIDEO);
        Files.write(new File(post, "video_wm.mp4").toPath(), bytes(200 * 1024, 3));
        Files.write(new File(post, "music.mp3").toPath(), bytes(100 * 1024, 5));
        Files.write(new File(post, "cover.jpg").toPath(), bytes(1024, 1));
        Files.write(new File(post, "avatar.jpg").toPath(), bytes(1024, 2));
        return dir;
    }

    /**
     * Fills size bytes with i times seed, wrapped to a byte: for seed 7, index 40 gives 280, which
     * is stored as 24. Different seeds make the files' contents differ.
     */
    static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * seed);
        }
        return data;
    }

    /** The device's Wi-Fi, connected or not. */
    public void setNetwork(boolean connected) {
        // Builds a Wi-Fi NetworkInfo, connected or disconnected. Every network the shadow already
        // lists is then renamed OTHER and marked disconnected, and finally the new Wi-Fi entry is
        // installed. As a result, connectivity follows the Wi-Fi entry.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // getTypeName returns mTypeName, so code that compares type names sees WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", "OTHER");
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, moving its clock, until the condition holds or 30 s have passed. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round advances the main looper's clock by 100 ms and sleeps 20 ms of real time so
        // background threads can progress. The 30 s deadline is measured in real time.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final check lets a condition that becomes true on the last round still pass.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public Intent nextStartedActivity() {
        // Returns and removes the oldest activity intent started through the application, or null
        // when there is none.
        return shadowOf(app).getNextStartedActivity();
    }
}
