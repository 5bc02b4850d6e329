package com.android.ttdown.fileProvider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The app's file provider, declared in the manifest under the authority below.
 */
public class FileProvider extends androidx.core.content.FileProvider {
    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
