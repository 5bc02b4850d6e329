/*
 * Resolves an audio file path to a content uri: cachedUri if set, otherwise a MediaStore audio
 * lookup by path, otherwise a FileProvider uri built from the File.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.ttdown.fileProvider.FileProvider;

import java.io.File;

public class AudioUriResolver extends BaseMediaResolver {
    @Override
    public Uri resolve(Context context, String path) {
        Uri audioUri = getAudioUri(context, path);
        // The FileProvider fallback covers paths that have no media store audio row.
        if (audioUri == null) {
            audioUri = FileProvider.getUriForFile(context, new File(path));
        }
        return audioUri;
    }

    public Uri getAudioUri(Context context, String path) {
        Uri uri = this.cachedUri;
        if (uri == null) {
            uri = this.queryMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
        }

        return uri;
    }
}
