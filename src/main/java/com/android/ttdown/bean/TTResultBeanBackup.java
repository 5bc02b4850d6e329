/*
 * Holds the backup parse server's answer. isValid decides whether the answer can be used.
 */
package com.android.ttdown.bean;

import android.text.TextUtils;

/**
 * The backup parse server's answer.
 */
public class TTResultBeanBackup {
    public boolean success;
    public Data data;

    public boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * A successful answer with at least one video URL.
     */
    public boolean isValid() {
        // Requires success to be true, a data object and at least one video URL. A music-only
        // answer is rejected, although DownloadItem.isValid accepts one. Example: success true,
        // noWaterMarkUrl empty and waterMarkUrl "w" passes. success false fails whatever data
        // holds.
        return success && data != null
                && (!TextUtils.isEmpty(data.noWaterMarkUrl) || !TextUtils.isEmpty(data.waterMarkUrl));
    }

    public static class Data {
        public String desc;
        public String videoCover;
        public String noWaterMarkUrl;
        public String waterMarkUrl;
        public String avatar;
        public String nickName;
        public String awemeId;
        public String musicCover;
        public String musicUrl;
        public String musicTitle;

        public String getDesc() { return desc; }
        public String getVideoCover() { return videoCover; }
        public String getNoWaterMarkUrl() { return noWaterMarkUrl; }
        public String getWaterMarkUrl() { return waterMarkUrl; }
        public String getAvatar() { return avatar; }
        public String getNickName() { return nickName; }
        public String getAwemeId() { return awemeId; }
        public String getMusicCover() { return musicCover; }
        public String getMusicUrl() { return musicUrl; }
        public String getMusicTitle() { return musicTitle; }
    }
}
