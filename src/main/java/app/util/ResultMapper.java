/*
 * Converts the two response bean shapes into DownloadItem records. It picks the best available
 * cover and video URLs and scales the primary bean's durations by 1000. The two converters differ
 * on bad input: the primary one returns an empty item and the backup one returns null.
 */
package app.util;

import android.text.TextUtils;

import com.android.ttdown.bean.TTResultBean;
import com.android.ttdown.bean.TTResultBeanBackup;

import app.model.DownloadItem;

public class ResultMapper {

    /**
     * Returns an empty string when any link from result to author is missing.
     */
    public static String getAvatarUrl(TTResultBean result) {
        if (result != null && result.data != null && result.data.author != null) {
            return result.data.author.avatar;
        }

        return "";
    }

    /**
     * Prefers originCover and falls back to cover. It returns an empty string when neither is set.
     */
    public static String getCoverUrl(TTResultBean result) {
        if (result == null || result.data == null) {
            return "";
        }

        if (!TextUtils.isEmpty(result.data.originCover)) {
            return result.data.originCover;
        }

        if (!TextUtils.isEmpty(result.data.cover)) {
            return result.data.cover;
        }

        return "";
    }

    public static DownloadItem toTaskItem(String url, TTResultBean result) {
        DownloadItem item = new DownloadItem();

        // Bad input still returns a new, empty DownloadItem rather than null.
        if (TextUtils.isEmpty(url) || result == null || result.data == null) {
            return item;
        }

        item.setPostUrl(url);
        item.setCreateTime(System.currentTimeMillis());

        item.setCoverUrl(getCoverUrl(result));

        item.setPostId(result.data.awemeId);
        item.setTitle(result.data.title);
        item.setDesc(result.data.title);

        // The HD play URL wins over the plain play URL. If both are empty, no watermark-free URL
        // is set.
        if (!TextUtils.isEmpty(result.data.hdplay)) {
            item.setNoWMVideoUrl(result.data.hdplay);
        } else if (!TextUtils.isEmpty(result.data.play)) {
            item.setNoWMVideoUrl(result.data.play);
        }

        // Multiplied by 1000 and stored as text, so 15 becomes "15000".
        item.setVideoDuration(String.valueOf(result.data.duration * 1000));
        if (!TextUtils.isEmpty(result.data.wmplay)) {
            item.setWmVideoUrl(result.data.wmplay);
        }

        item.setUserUrl(getAvatarUrl(result));

        // A missing author leaves both the user name and the user id as empty strings.
        item.setUserName(result.data.author == null ? "" : result.data.author.nickname);
        item.setUserId(result.data.author != null ? result.data.author.uniqueId : "");

        // Music fields are filled only when music info is present, and their duration is scaled by
        // 1000 in the same way.
        if (result.data.musicInfo != null) {
            item.setMusicTitle(result.data.musicInfo.title);
            item.setMusicCover(result.data.musicInfo.cover);
            item.setMusicUrl(result.data.musicInfo.play);
            item.setMusicDuration(String.valueOf(result.data.musicInfo.duration * 1000));
        }

        return item;
    }

    public static DownloadItem toTaskItemFromBackup(String url, TTResultBeanBackup result) {
        // Returns null on a missing bean, a false success flag or missing data.
        if (result == null || !result.getSuccess() || result.getData() == null) {
            return null;
        }

        DownloadItem item = new DownloadItem();
        item.setCreateTime(System.currentTimeMillis());
        item.setPostUrl(url);
        item.setTitle(result.getData().getDesc());
        item.setDesc(result.getData().getDesc());
        item.setCoverUrl(result.getData().getVideoCover());
        item.setNoWMVideoUrl(result.getData().getNoWaterMarkUrl());
        item.setWmVideoUrl(result.getData().getWaterMarkUrl());

        item.setUserUrl(result.getData().getAvatar());
        item.setUserName(result.getData().getNickName());
        // The user id is filled from the nickname, the same value as the user name.
        item.setUserId(result.getData().getNickName());
        item.setPostId(result.getData().getAwemeId());

        item.setMusicCover(result.getData().getMusicCover());
        item.setMusicUrl(result.getData().getMusicUrl());
        item.setMusicTitle(result.getData().getMusicTitle());

        return item;
    }

}
