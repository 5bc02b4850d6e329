/*
 * Holds one download: the post's data, its author, the three candidate media URLs, the chosen URL
 * and the saved file's path. getType compares the chosen downloadUrl with the music and watermark
 * URLs to classify it. isValid checks that any media URL exists, and clone makes a field-by-field
 * copy. Plain getters and setters pair with the public fields, and a few of them use other names
 * than their fields.
 */
package app.model;

import android.text.TextUtils;

import app.util.Checker;

/**
 * A parsed post; once its download completes it is the row of table tt_result_info. The fields
 * are the table's 29 columns, in ResultDaoImpl's order.
 */
public class DownloadItem implements Checker, Cloneable {
    /**
     * Row key, stored in the table's INTEGER PRIMARY KEY AUTOINCREMENT column.
     */
    public long id;
    /** The link the user pasted. */
    public String postUrl;
    /**
     * Cover image URL of the post, read and written through getCoverUrl and setCoverUrl.
     */
    public String cover;
    public String title;
    public String desc;
    public String postId;
    /** The author's avatar URL. */
    public String userUrl;
    public String userName;
    public String userId;
    /**
     * Kept in an INTEGER NOT NULL column, so it defaults to 0 rather than null; its accessors are
     * getCreateTime and setCreateTime.
     */
    public long requestTimeStamp;
    public String responseStr;
    /** The media URL the user picked. */
    public String downloadUrl;
    /** Milliseconds, as a decimal string. */
    public String videoDuration;
    public String wmVideoUrl;
    public String noWMVideoUrl;
    public String musicDuration;
    public String musicUrl;
    public String musicTitle;
    public String musicCover;
    /**
     * Path of the saved file, accessed through getFilePath and setFilePath.
     */
    public String savePath;
    /**
     * Nine spare text values, each with its own column, reserve1 to reserve9, in the table.
     */
    public String reserve1, reserve2, reserve3, reserve4, reserve5, reserve6, reserve7, reserve8, reserve9;
    /**
     * userType and contentUri are not among the columns created in AppDatabase_Impl.
     */
    public String userType;
    public String contentUri;

    /**
     * 0 no watermark video, 1 watermark video, 2 audio: which of the three media URLs was picked.
     */
    public int getType() {
        // Music is checked before the watermark video, so a downloadUrl equal to both musicUrl and
        // wmVideoUrl yields 2. The emptiness check also keeps equals from being called on null. A
        // null or empty downloadUrl, or one matching neither URL, falls through to 0. Example:
        // downloadUrl "a", musicUrl "b" and wmVideoUrl "a" give 1.
        if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(musicUrl)) {
            return 2;
        }
        if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(wmVideoUrl)) {
            return 1;
        }
        return 0;
    }

    /** Valid when there is at least one media URL to download. */
    @Override
    public boolean isValid() {
        // Music-only items pass: both video URLs null and musicUrl "m" returns true. All three
        // null or empty returns false.
        return !TextUtils.isEmpty(noWMVideoUrl) || !TextUtils.isEmpty(wmVideoUrl) || !TextUtils.isEmpty(musicUrl);
    }

    @Override
    public DownloadItem clone() {
        try {
            // Object.clone makes a shallow copy. Every field is a long or an immutable String, so
            // the copy shares no mutable state with the source.
            return (DownloadItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable. Wrapping the exception in
            // AssertionError keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPostUrl() { return postUrl; }
    public void setPostUrl(String postUrl) { this.postUrl = postUrl; }
    public String getCoverUrl() { return cover; }
    public void setCoverUrl(String cover) { this.cover = cover; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public String getUserUrl() { return userUrl; }
    public void setUserUrl(String userUrl) { this.userUrl = userUrl; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getCreateTime() { return requestTimeStamp; }
    public void setCreateTime(long requestTimeStamp) { this.requestTimeStamp = requestTimeStamp; }
    public String getResponseStr() { return responseStr; }
    public void setResponseStr(String responseStr) { this.responseStr = responseStr; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getVideoDuration() { return videoDuration; }
    public void setVideoDuration(String videoDuration) { this.videoDuration = videoDuration; }
    public String getWmVideoUrl() { return wmVideoUrl; }
    public void setWmVideoUrl(String wmVideoUrl) { this.wmVideoUrl = wmVideoUrl; }
    public String getNoWMVideoUrl() { return noWMVideoUrl; }
    public void setNoWMVideoUrl(String noWMVideoUrl) { this.noWMVideoUrl = noWMVideoUrl; }
    public String getMusicDuration() { return musicDuration; }
    public void setMusicDuration(String musicDuration) { this.musicDuration = musicDuration; }
    public String getMusicUrl() { return musicUrl; }
    public void setMusicUrl(String musicUrl) { this.musicUrl = musicUrl; }
    public String getMusicTitle() { return musicTitle; }
    public void setMusicTitle(String musicTitle) { this.musicTitle = musicTitle; }
    public String getMusicCover() { return musicCover; }
    public void setMusicCover(String musicCover) { this.musicCover = musicCover; }
    public String getFilePath() { return savePath; }
    public void setFilePath(String savePath) { this.savePath = savePath; }
    public String getReserve1() { return reserve1; }
    public void setReserve1(String reserve1) { this.reserve1 = reserve1; }
    public String getReserve2() { return reserve2; }
    public void setReserve2(String reserve2) { this.reserve2 = reserve2; }
    public String getReserve3() { return reserve3; }
    public void setReserve3(String reserve3) { this.reserve3 = reserve3; }
    public String getReserve4() { return reserve4; }
    public void setReserve4(String reserve4) { this.reserve4 = reserve4; }
    public String getReserve5() { return reserve5; }
    public void setReserve5(String reserve5) { this.reserve5 = reserve5; }
    public String getReserve6() { return reserve6; }
    public void setReserve6(String reserve6) { this.reserve6 = reserve6; }
    public String getReserve7() { return reserve7; }
    public void setReserve7(String reserve7) { this.reserve7 = reserve7; }
    public String getReserve8() { return reserve8; }
    public void setReserve8(String reserve8) { this.reserve8 = reserve8; }
    public String getReserve9() { return reserve9; }
    public void setReserve9(String reserve9) { this.reserve9 = reserve9; }
    public String getUserType() { return userType; }
    public void setContentUri(String contentUri) { this.contentUri = contentUri; }
}
