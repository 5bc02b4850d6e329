/*
 * Asks the system media scanner to index a saved file and falls back to a scan-file broadcast.
 * scanMediaFile requests the scan through MediaScannerConnection. If the completion callback
 * reports no Uri or no path, or the request itself throws, broadcastScanFile sends the
 * MEDIA_SCANNER_SCAN_FILE intent for the same path instead. Both methods ignore a null context or
 * an empty path.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class MediaScanner {
    public static void scanMediaFile(final Context context, final String filePath) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            try {
                // Null MIME types let the scanner infer the type from the file. The callback runs
                // later, so it uses the captured context and filePath.
                MediaScannerConnection.scanFile(context, new String[]{filePath}, (String[])null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (uri == null || TextUtils.isEmpty(path)) {
                            MediaScanner.broadcastScanFile(context, filePath);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                broadcastScanFile(context, filePath);
            }
        }
    }

    public static void broadcastScanFile(Context context, String filePath) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            try {
                Uri uri = Uri.fromFile(new File(filePath));
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(uri);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
