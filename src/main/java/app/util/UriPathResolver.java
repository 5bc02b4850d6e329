/*
 * Turns content, document and file URIs into local file-system paths. getPath picks a strategy by
 * URI kind: a path rewrite for two specific providers, document-ID parsing for external storage,
 * downloads and media documents, or a _data query through queryFilePath. When no path is stored,
 * it makes a copy into the cache directory through copyDriveFile. Copies are remembered in the
 * static pathCache keyed by the URI string, so a later call for the same URI reuses the copy while
 * that file still exists. Unresolvable URIs give null.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

public class UriPathResolver {
    /**
     * Maps a content URI string to the path of its cached copy; getPath adds entries and reuses
     * one only while its file exists.
     */
    public static final Map<String, String> pathCache;

    static {
        Uri.parse("content://media/external/audio/albumart");
        pathCache = new TreeMap<>();
    }

    public static String getPath(final Context context, final Uri uri) {
        if (isAudioEditorUri(uri)) {
            // Replaces the "external_files" segment of the URI path with the external storage
            // root, so "/external_files/Music/a.mp3" becomes "<root>/Music/a.mp3".
            return uri.getPath().replace("external_files", Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        boolean isDocumentUri = DocumentsContract.isDocumentUri(context, uri);
        Uri contentUri = null;
        if (isDocumentUri) {
            if (isExternalStorageDocument(uri)) {
                // Document IDs look like "primary:Download/a.mp4", which gives the external
                // storage root + "/Download/a.mp4"; a volume other than primary falls through to
                // return null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else {
                if (isDownloadsDocument(uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    long id = -1L;
                    // A non-numeric ID such as "raw:..." or "msf:..." fails to parse and leaves id
                    // at -1, which the checks below rely on.
                    try {
                        id = Long.parseLong(documentId);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (documentId.startsWith("raw:")) {
                        // A "raw:" ID already holds the file path after the prefix.
                        return documentId.replaceFirst("raw:", "");
                    }
                    // On Q and later, "msf:123" is looked up in the Downloads table with _id 123.
                    if (BuildUtils.isAtLeastQ() && documentId.startsWith("msf:")) {
                        String[] selectionArgs = {documentId.split(":")[1]};
                        return queryFilePath(context, MediaStore.Downloads.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                    }
                    // Any other non-numeric ID cannot be resolved and gives null.
                    if (id < 0L) {
                        return null;
                    }
                    // A numeric ID, for example 57, is queried as public_downloads/57.
                    return queryFilePath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id),
                            null, null);
                }
                if (isMediaDocument(uri)) {
                    // Media document IDs look like "image:42": the prefix picks the images, video
                    // or audio table, and 42 becomes the _id selection argument.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return queryFilePath(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Providers that keep _data give the path directly; otherwise the content is copied
            // into the cache, or an earlier copy is reused.
            String path = queryFilePath(context, uri, null, null);
            if (TextUtils.isEmpty(path)) {
                String key = uri.toString();
                // A cached path is reused only if its file still exists, so a cleared cache
                // directory leads to a fresh copy.
                if (pathCache.containsKey(key) && new File(pathCache.get(key)).exists()) {
                    return pathCache.get(key);
                }
                path = copyDriveFile(uri, context);
                // Only non-empty copy paths are cached.
                if (!TextUtils.isEmpty(path)) {
                    pathCache.put(key, path);
                }
            }
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file URIs already carry the path.
            return uri.getPath();
        }
        return null;
    }

    public static String getTempPath(Context context, String name) {
        // The suffix marks the copy in progress: "v.mp4" gives "<cacheDir>/v.mp4_temp".
        name = name + "_temp";
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }

    /**
     * Each authority check calls equals on the literal, so a URI with no authority gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * "v.mp4" becomes "<cacheDir>/v.mp4". A null name gives "null", as getTempPath gives
     * "null_temp".
     */
    public static String getCopyPath(Context context, String name) {
        return new File(context.getCacheDir(), String.valueOf(name)).getAbsolutePath();
    }

    // Copies the content behind the URI into the cache directory and returns the local file path
    public static String copyDriveFile(Uri uri, Context context) {
        if (uri != null && context != null) {
            // The provider is queried with no projection just to read the display name; an
            // exception from query reaches the caller.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return "";
            }
            int index = cursor.getColumnIndex("_display_name");
            if (!cursor.moveToFirst()) {
                cursor.close();
                return "";
            }

            // Without a display-name column the name is null, as when the provider gives none.
            String name = index >= 0 ? cursor.getString(index) : null;
            cursor.close();
            if (name != null) {
                // getName keeps only the last path element, so a name like "dir/../x.mp4" becomes
                // "x.mp4" and the copy stays inside the cache directory. "." and ".." are refused
                // because they would name the cache directory or its parent.
                name = new File(name).getName();
                if (".".equals(name) || "..".equals(name)) {
                    return "";
                }
            }
            String tempPath = getTempPath(context, name);
            boolean ret = false;
            int count = 0;
            InputStream in = null;
            FileOutputStream out = null;

            try {
                in = context.getContentResolver().openInputStream(uri);
                out = new FileOutputStream(tempPath);
                // The content is written to the temp path first and moved to its final name only
                // afterwards.
                count = IoUtils.copyStream(in, out);
            } catch (Throwable e) {
                e.printStackTrace();
                count = -1;
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            }
            // A failed copy gives "", so a partial file is never taken, or cached, for the content.
            if (count < 0) {
                return "";
            }

            String copyPath = getCopyPath(context, name);
            // Renaming happens only when bytes were copied. For example, 5000 bytes from
            // "song.mp3" move from "<cacheDir>/song.mp3_temp" to "<cacheDir>/song.mp3", which is
            // returned. A zero count or a failed rename returns the temp path instead.
            if (count > 0) {
                ret = IoUtils.renameFile(new File(tempPath), copyPath);
            }

            return ret ? copyPath : tempPath;
        } else {
            return "";
        }
    }

    /**
     * Returns the _data value of the first row, or null when there is no cursor or no row. Any
     * Throwable, including getColumnIndexOrThrow finding no _data column, is printed and also
     * gives null. The cursor is closed in finally on every path.
     */
    public static String queryFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[]{column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, (String)null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return null;
    }

    // URIs from the audio editor apps' providers map "external_files" to external storage
    public static boolean isAudioEditorUri(Uri uri) {
        return "com.appzcloud.audioeditor.provider".equals(uri.getAuthority()) || "com.andromania.audioeditor.provider".equals(uri.getAuthority());
    }
}
