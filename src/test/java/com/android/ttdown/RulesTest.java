/*
 * Exercises the app's helper rules directly: duration and size formats, link extraction and host
 * checks, the media kind and file name taken from a DownloadItem, the time comparators, the
 * mapping of both services' answers, content URI paths, image sharing and grid spacing. The
 * content tests register the nested Rows provider under an authority and steer it through its
 * static rowUri, columns and row fields. The content helper sets those fields together with an
 * input stream on the shadow resolver. The statics are shared by every query, so each test sets
 * them before the call it checks.
 */
package com.android.ttdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttdown.bean.TTResultBean;
import com.android.ttdown.bean.TTResultBeanBackup;
import com.android.ttdown.ui.DownloadFragment;
import com.android.ttdown.util.SpacesItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.Downloader;
import app.model.DownloadItem;
import app.util.DurationFormat;
import app.util.FileUtils;
import app.util.IntentUtils;
import app.util.LinkUtils;
import app.util.ResultMapper;
import app.util.UriPathResolver;

/**
 * The rules the jobs rest on: formats, link checks, media kinds, file names, orders, the
 * mapping of the services' answers, content paths, shared files and the list spacing.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void durationsAndSizes() {
        // Durations are in milliseconds. 500 ms rounds up to 0:01 and 45000 gives 0:45. 125000 (2
        // min 5 s) gives 02:05 with a padded minute, 3725000 (1 h 2 min 5 s) gives 1:02:05, and
        // 36000000 gives 10:00:00.
        assertEquals("0:01", DurationFormat.formatDuration(500));
        assertEquals("0:45", DurationFormat.formatDuration(45000));
        assertEquals("02:05", DurationFormat.formatDuration(125000));
        assertEquals("1:02:05", DurationFormat.formatDuration(3725000));
        assertEquals("10:00:00", DurationFormat.formatDuration(36000000));
        // Text that is not a plain millisecond count, such as "15 s", gives an empty result.
        assertEquals("", DurationFormat.formatDurationString("15 s"));
        // 0 gives 0K, and sizes under 1024 keep the Byte unit. 1536 is 1.5 × 1024, so 1.50K.
        // 5242880 is 5 × 1024 × 1024, so 5.00M.
        assertEquals("0K", FileUtils.formatFileSize(0));
        assertEquals("512.00Byte", FileUtils.formatFileSize(512));
        assertEquals("1.50K", FileUtils.formatFileSize(1536));
        assertEquals("5.00M", FileUtils.formatFileSize(5242880));
    }

    @Test
    public void linksAreFoundInTextAndOnlyTheVideoPlatformIsSupported() {
        // extractLink returns the URL found inside the text, and returns text with no link
        // unchanged.
        assertEquals("https://vm.tiktok.com/ZMabc/", LinkUtils.extractLink("look https://vm.tiktok.com/ZMabc/ now"));
        assertEquals("no link", LinkUtils.extractLink("no link"));
        assertTrue(LinkUtils.isSupportedLink("https://vm.tiktok.com/ZMabc/"));
        // Both the vm.tiktok.com short host and the bare domain are accepted. A host that only
        // ends in the same letters is refused, and so is a URL without a scheme.
        assertTrue(LinkUtils.isSupportedLink("https://tiktok.com/@a/video/1"));
        assertFalse(LinkUtils.isSupportedLink("https://nottiktok.com/@a/video/1"));
        assertFalse(LinkUtils.isSupportedLink("www.tiktok.com/@a/video/1"));
        assertFalse(LinkUtils.isLink("hello"));
    }

    /**
     * All three URLs are filled, so the picked download URL alone decides the kind.
     */
    static DownloadItem item(String picked) {
        DownloadItem item = new DownloadItem();
        item.setNoWMVideoUrl("http://h/v.mp4");
        item.setWmVideoUrl("http://h/wm.mp4");
        item.setMusicUrl("http://h/m.mp3");
        item.setDownloadUrl(picked);
        return item;
    }

    @Test
    public void thePickedUrlGivesTheKindAndTheFileName() {
        // The kind comes from which URL the picked one equals: 0 for the no-watermark video, 1 for
        // the watermarked video, 2 for the music.
        assertEquals(0, item("http://h/v.mp4").getType());
        assertEquals(1, item("http://h/wm.mp4").getType());
        assertEquals(2, item("http://h/m.mp3").getType());
        // An empty item is not valid. A clone of the filled item, with no URL picked, is valid
        // once it has a title, so clone carries the URLs over.
        assertFalse(new DownloadItem().isValid());
        DownloadItem copy = item(null).clone();
        copy.setTitle("copy");
        assertTrue(copy.isValid());

        Downloader downloader = Downloader.getInstance();
        // A null or empty name falls back to audio_ or video_ by kind, while a given name becomes
        // the prefix. After the prefix come an 8-digit number, an underscore, a 9-digit number and
        // the kind's extension.
        assertTrue(downloader.buildFilePath("", item("http://h/m.mp3")).matches(".*/audio_\\d{8}_\\d{9}\\.mp3"));
        assertTrue(downloader.buildFilePath(null, item("http://h/wm.mp4")).matches(".*/video_\\d{8}_\\d{9}\\.mp4"));
        assertTrue(downloader.buildFilePath("clips", item("http://h/v.mp4")).matches(".*/clips_\\d{8}_\\d{9}\\.mp4"));
    }

    @Test
    public void newestFirstAndOldestFirstKeepEmptyEntriesApart() {
        DownloadItem older = new DownloadItem();
        older.setCreateTime(100);
        DownloadItem newer = new DownloadItem();
        newer.setCreateTime(200);
        List<DownloadItem> items = new ArrayList<>(Arrays.asList(older, null, newer));
        // Newest first puts the null entry at the front and oldest first puts it at the end.
        // Between them, the items follow createTime 200 then 100, or 100 then 200.
        Collections.sort(items, DownloadFragment.timeDescComparator);
        assertEquals(Arrays.asList(null, newer, older), items);
        Collections.sort(items, DownloadFragment.timeAscComparator);
        assertEquals(Arrays.asList(older, newer, null), items);
    }

    @Test
    public void theServicesAnswersAreMapped() {
        TTResultBean answer = new TTResultBean();
        answer.data = new TTResultBean.Data();
        answer.data.awemeId = "73";
        answer.data.cover = "http://h/c.jpg";
        answer.data.originCover = "http://h/oc.jpg";
        answer.data.play = "http://h/play.mp4";
        answer.data.hdplay = "http://h/hd.mp4";
        answer.data.duration = 15;
        DownloadItem item = ResultMapper.toTaskItem("https://www.tiktok.com/@a/video/73", answer);
        // originCover is used over cover and hdplay over play. A duration of 15 seconds becomes
        // the text "15000" in milliseconds. The post id comes from awemeId, and the post URL is
        // the link passed in.
        assertEquals("http://h/oc.jpg", item.getCoverUrl());
        assertEquals("http://h/hd.mp4", item.getNoWMVideoUrl());
        assertEquals("15000", item.getVideoDuration());
        assertEquals("73", item.getPostId());
        assertEquals("https://www.tiktok.com/@a/video/73", item.getPostUrl());
        // An answer with no data still maps to an item, but that item is not valid.
        assertFalse(ResultMapper.toTaskItem("https://www.tiktok.com/@a/video/73", new TTResultBean()).isValid());

        TTResultBeanBackup failed = new TTResultBeanBackup();
        failed.data = new TTResultBeanBackup.Data();
        // A backup answer with an empty Data maps to null, and the answer itself is not valid.
        assertNull(ResultMapper.toTaskItemFromBackup("x", failed));
        assertFalse(failed.isValid());
    }

    /** A provider whose queries give one row of the given columns for rowUri, and none for others. */
    public static class Rows extends ContentProvider {
        /**
         * These fields are static so the test can steer the instance Robolectric creates. They are
         * shared by every authority Rows is registered under.
         */
        static Uri rowUri;
        static String[] columns;
        static Object[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor always has the current columns, and only rowUri gets the row, so any
            // other URI gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.equals(rowUri)) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Uri content(String name, String[] columns, Object[] row, InputStream stream) {
        Rows.rowUri = Uri.parse("content://docs/" + name);
        Rows.columns = columns;
        Rows.row = row;
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Rows.rowUri, stream);
        return Rows.rowUri;
    }

    @Test
    public void contentIsFoundByItsPathOrCopiedAndAFailedCopyGivesNoPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Rows.class, "docs");
        // No row for the URI gives no path.
        Rows.columns = new String[]{"_data"};
        assertEquals("", FileUtils.getFilePath(context, Uri.parse("content://docs/a")));

        // Content without a display name, in the provider's columns or in its row, is copied.
        Uri noNameColumn = content("b", new String[]{"_size"}, new Object[]{5}, new ByteArrayInputStream("hello".getBytes()));
        // The returned path names a copy whose bytes, read back through Files, equal the stream's
        // "hello".
        assertEquals("hello", new String(Files.readAllBytes(Paths.get(UriPathResolver.getPath(context, noNameColumn)))));
        // This time the display name column exists, but its value in the row is null.
        Uri nullName = content("c", new String[]{"_display_name", "_size"}, new Object[]{null, 5}, new ByteArrayInputStream("world".getBytes()));
        assertEquals("world", new String(Files.readAllBytes(Paths.get(UriPathResolver.getPath(context, nullName)))));

        // A read that fails midway, as when the connection resets, leaves no partial copy as the path.
        InputStream failing = new InputStream() {
            int left = 10;

            @Override
            public int read() throws IOException {
                if (left-- > 0) {
                    return 1;
                }
                throw new IOException("connection reset");
            }
        };
        // getPath gives null rather than the path of the partly written file.
        assertNull(UriPathResolver.getPath(context, content("d", new String[]{"_display_name"}, new Object[]{"d.mp4"}, failing)));
    }

    @Test
    public void aSharedImageIsHandedOnByItsMediaStoreEntry() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With Rows under the media authority, the MediaStore image query answers with one row
        // whose _id is 42.
        Robolectric.setupContentProvider(Rows.class, "media");
        Rows.rowUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Rows.columns = new String[]{"_id"};
        Rows.row = new Object[]{42};
        File image = new File(activity.getExternalCacheDir(), "cover.jpg");
        Files.write(image.toPath(), new byte[16]);
        IntentUtils.shareFile(activity, "", image.getPath());
        // The started activity is a chooser, and the actual share intent travels in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The stream is the MediaStore URI with 42 appended, not a file URI for the image path.
        assertEquals(Uri.withAppendedPath(Rows.rowUri, "42"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gridItemsGetTheGridSpacing() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // A RecyclerView creates no children until it is measured and laid out, so getChildAt(4)
        // needs this 900 by 900 layout.
        list.measure(0, 0);
        list.layout(0, 0, 900, 900);
        Rect offsets = new Rect();
        // In a three-column grid, position 4 is the middle cell of the second row, and it gets 10
        // on all four sides.
        new SpacesItemDecoration(10).getItemOffsets(offsets, list.getChildAt(4), list, new RecyclerView.State());
        assertEquals(new Rect(10, 10, 10, 10), offsets);
    }
}
