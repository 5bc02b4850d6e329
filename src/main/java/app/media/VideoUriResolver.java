/*
 * Resolves a video file path to a content uri: cachedUri if set, otherwise a MediaStore video
 * lookup by path, otherwise a FileProvider uri built from the File.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.ttdown.fileProvider.FileProvider;

import java.io.File;

public class VideoUriResolver extends BaseMediaResolver {
    @Override
    public Uri resolve(Context context, String path) {
        Uri videoUri = getVideoUri(context, path);
        // The FileProvider fallback covers paths that have no media store video row.
        if (videoUri == null) {
            videoUri = FileProvider.getUriForFile(context, new File(path));
        }
        return videoUri;
    }

    public Uri getVideoUri(Context context, String path) {
        Uri uri = this.cachedUri;
        if (uri == null) {
            uri = this.queryMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
        }

        return uri;
    }
}
