/*
 * Maps a path's lowercased extension to a MIME type; the is-methods test the prefix of that type.
 */
package app.util;

import java.util.Locale;

/**
 * Tells media files apart by their extension.
 */
public class FileTypeUtils {
    public static class MediaInfo {
        public final String mimeType;

        public MediaInfo(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    public static String getExtension(String path) {
        // A null path, a path with no dot or one ending in a dot gives an empty extension. The
        // last dot is used even inside a folder name, so "/a.b/c" yields "b/c".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // The ENGLISH locale makes lowercasing the same whatever the device's locale, so
        // "Clip.MP4" gives "mp4".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public static boolean isVideo(String path) {
        return getMediaInfo(path).mimeType.startsWith("video/");
    }

    public static boolean isAudio(String path) {
        return getMediaInfo(path).mimeType.startsWith("audio/");
    }

    public static boolean isImage(String path) {
        return getMediaInfo(path).mimeType.startsWith("image/");
    }

    public static MediaInfo getMediaInfo(String path) {
        switch (getExtension(path)) {
            case "mp4":
                return new MediaInfo("video/mp4");
            case "mp3":
                return new MediaInfo("audio/mpeg");
            case "jpg":
            case "jpeg":
                return new MediaInfo("image/jpeg");
            case "png":
                return new MediaInfo("image/png");
            default:
                // Unknown and empty extensions land here, so isVideo, isAudio and isImage are all
                // false for them. Because getExtension never returns null, this switch does not
                // throw.
                return new MediaInfo("application/octet-stream");
        }
    }
}
