/*
 * Maps a file path to a content Uri, taking the external image store's entry when queryMediaUri
 * finds one, else a file-provider Uri.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.ttdown.fileProvider.FileProvider;

import java.io.File;

public class ImageUriResolver extends BaseMediaResolver {
    @Override
    public Uri resolve(Context context, String path) {
        Uri imageUri = this.queryMediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
        // A null lookup falls back so callers still get a shareable Uri.
        if (imageUri == null) {
            imageUri = FileProvider.getUriForFile(context, new File(path));
        }
        return imageUri;
    }
}
