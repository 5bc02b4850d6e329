package com.android.ttdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.ttdown.bean.TTResultBean;
import com.android.ttdown.bean.TTResultBeanBackup;
import com.android.ttdown.ui.DownloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.Downloader;
import app.model.DownloadItem;
import app.util.DurationFormat;
import app.util.FileUtils;
import app.util.LinkUtils;
import app.util.ResultMapper;

/**
 * The rules the jobs rest on: formats, link checks, media kinds, file names, orders and the
 * mapping of the services' answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void durationsAndSizes() {
        assertEquals("0:01", DurationFormat.formatDuration(500));
        assertEquals("0:45", DurationFormat.formatDuration(45000));
        assertEquals("02:05", DurationFormat.formatDuration(125000));
        assertEquals("1:02:05", DurationFormat.formatDuration(3725000));
        assertEquals("10:00:00", DurationFormat.formatDuration(36000000));
        assertEquals("", DurationFormat.formatDurationString("15 s"));
        assertEquals("0K", FileUtils.formatFileSize(0));
        assertEquals("512.00Byte", FileUtils.formatFileSize(512));
        assertEquals("1.50K", FileUtils.formatFileSize(1536));
        assertEquals("5.00M", FileUtils.formatFileSize(5242880));
    }

    @Test
    public void linksAreFoundInTextAndOnlyTheVideoPlatformIsSupported() {
        assertEquals("https://vm.tiktok.com/ZMabc/", LinkUtils.extractLink("look https://vm.tiktok.com/ZMabc/ now"));
        assertEquals("no link", LinkUtils.extractLink("no link"));
        assertTrue(LinkUtils.isSupportedLink("https://vm.tiktok.com/ZMabc/"));
        assertTrue(LinkUtils.isSupportedLink("https://tiktok.com/@a/video/1"));
        assertFalse(LinkUtils.isSupportedLink("https://nottiktok.com/@a/video/1"));
        assertFalse(LinkUtils.isSupportedLink("www.tiktok.com/@a/video/1"));
        assertFalse(LinkUtils.isLink("hello"));
    }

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
        assertEquals(0, item("http://h/v.mp4").getType());
        assertEquals(1, item("http://h/wm.mp4").getType());
        assertEquals(2, item("http://h/m.mp3").getType());
        assertFalse(new DownloadItem().isValid());
        DownloadItem copy = item(null).clone();
        copy.setTitle("copy");
        assertTrue(copy.isValid());

        Downloader downloader = Downloader.getInstance();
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
        assertEquals("http://h/oc.jpg", item.getCoverUrl());
        assertEquals("http://h/hd.mp4", item.getNoWMVideoUrl());
        assertEquals("15000", item.getVideoDuration());
        assertEquals("73", item.getPostId());
        assertEquals("https://www.tiktok.com/@a/video/73", item.getPostUrl());
        assertFalse(ResultMapper.toTaskItem("https://www.tiktok.com/@a/video/73", new TTResultBean()).isValid());

        TTResultBeanBackup failed = new TTResultBeanBackup();
        failed.data = new TTResultBeanBackup.Data();
        assertNull(ResultMapper.toTaskItemFromBackup("x", failed));
        assertFalse(failed.isValid());
    }
}
