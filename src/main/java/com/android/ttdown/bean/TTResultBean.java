/*
 * Gson target for the first parse service's JSON. Snake_case keys are mapped through
 * SerializedName, and the other keys by field name.
 */
package com.android.ttdown.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The first parse service's answer. duration values are in seconds.
 */
public class TTResultBean {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        @SerializedName("aweme_id")
        public String awemeId;
        public String title;
        public String cover;
        @SerializedName("origin_cover")
        public String originCover;
        public String play;
        public String hdplay;
        public String wmplay;
        /**
         * A key missing from the JSON leaves 0 here and null in the object and string fields,
         * since none of them has an initializer.
         */
        public long duration;
        public Author author;
        @SerializedName("music_info")
        public MusicInfo musicInfo;
    }

    public static class Author {
        public String avatar;
        public String nickname;
        @SerializedName("unique_id")
        public String uniqueId;
    }

    public static class MusicInfo {
        public String title;
        public String cover;
        public String play;
        public long duration;
    }
}
