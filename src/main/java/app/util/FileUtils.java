/*
 * Helpers for local files and the Android media store: formatting byte counts, taking path pieces,
 * preparing directories, deleting files, copying streams, registering saved media and turning
 * content URIs back into file paths. insertFileToMediaStore picks insertVideo, insertAudio or
 * insertImage by file type. Each of these creates the parent directory, creates an empty file when
 * BuildUtils.isAtLeastR() is false, then inserts a row under a fixed subfolder of DCIM, Pictures
 * or Music. getFilePath tries queryDataPath, queryMediaDataColumn and queryDataColumn in turn,
 * each reading the _data column of the URI's first row. Most failures are printed and turned into
 * null, "", false or -1 rather than thrown.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Scales by powers of 1024 and keeps two decimals: 512 gives "512.00Byte", 1536 gives
     * 1536/1024 = "1.50K", and 1048576 gives "1.00M". String.format uses the default locale, so
     * the decimal mark can be a comma.
     */
    public static String formatFileSize(long fileSize) {
        // Zero and negative sizes both give "0K" rather than a byte count.
        if (fileSize <= 0L) {
            return "0K";
        }

        double fsize = fileSize;
        double k = 1024.0D;
        String sizeText;

        // Each branch is tried only after the smaller unit failed, so the first unit that keeps
        // the quotient under 1024 is used; anything from 1024^4 bytes up is shown in T.
        if (fsize / k < 1.0D && fsize / k > 0.0D) {
            sizeText = String.format("%.2fByte", fsize);
        } else if (fsize / k / k < 1.0D) {
            sizeText = String.format("%.2fK", fsize / k);
        } else if (fsize / k / k / k < 1.0D) {
            sizeText = String.format("%.2fM", fsize / k / k);
        } else if (fsize / k / k / k / k < 1.0D) {
            sizeText = String.format("%.2fG", fsize / k / k / k);
        } else {
            sizeText = String.format("%.2fT", fsize / k / k / k / k);
        }

        return sizeText;
    }

    /**
     * Keeps the dot: "clip.mp4" gives ".mp4" and "a.tar.gz" gives ".gz". The path must contain a
     * dot, since lastIndexOf returns -1 otherwise and substring(-1) throws
     * StringIndexOutOfBoundsException.
     */
    public static String getFileExtension(String path) {
        return path.substring(path.lastIndexOf("."));
    }

    public static Uri insertVideo(Context context, String path, String mime) {
        // A null context or an empty or null path returns null without touching the disk or the
        // media store.
        if (context != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            File fileParent = file.getParentFile();
            // Missing parent directories are created first; the result of mkdirs is not checked.
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }

            // When BuildUtils.isAtLeastR() is false, an empty file is created if none exists; an
            // IOException is only printed and the insert still goes ahead.
            if (!BuildUtils.isAtLeastR() && !file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // title and display name get the bare file name, while _data carries the full path
            // given by the caller.
            ContentValues values = new ContentValues();
            values.put("title", file.getName());
            values.put("_display_name", file.getName());
            values.put("mime_type", mime);
            values.put("_data", path);
            // relative_path is set only when BuildUtils.isAtLeastQ() is true, placing the entry in
            // a fixed subfolder of DCIM.
            if (BuildUtils.isAtLeastQ()) {
                values.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "SnapTik");
            }

            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();

            Uri result;
            // Any Throwable from insert is printed and mapped to null, so callers must check the
            // returned Uri.
            try {
                result = mContentResolver.insert(uri, values);
            } catch (Throwable e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * If the path names a plain file, that file is deleted so a directory can take its place;
     * mkdirs then runs unless a directory is already there. Exceptions are printed, and the
     * results of delete and mkdirs are not reported.
     */
    public static void resetDir(String dirString) {
        try {
            File dir = new File(dirString);
            if (dir.exists() && dir.isFile()) {
                dir.delete();
            }

            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the last path element is kept: "/a/b/v.mp4" gives the cache folder from SettingsUtils
     * plus "/v.mp4". Files with the same name in different source folders therefore map to the
     * same cache path.
     */
    public static String getCacheFilePath(final Context context, final String path) {
        final File file = new File(path);
        final StringBuilder builder = new StringBuilder();
        final String cacheFolderPath = SettingsUtils.getCacheFolderPath(context);
        return builder.append(cacheFolderPath).append(File.separator).append(file.getName()).toString();
    }

    /**
     * Same steps as insertVideo, but against the images table and under a subfolder of Pictures.
     */
    public static Uri insertImage(Context context, String path, String mime) {
        if (context != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            File fileParent = file.getParentFile();
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }

            if (!BuildUtils.isAtLeastR() && !file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ContentValues values = new ContentValues();
            values.put("title", file.getName());
            values.put("_display_name", file.getName());
            values.put("mime_type", mime);
            values.put("_data", path);
            if (BuildUtils.isAtLeastQ()) {
                values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "SnapTik");
            }

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();

            Uri result;
            try {
                result = contentResolver.insert(uri, values);
            } catch (Throwable e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        } else {
            return null;
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // ^ binds tighter than &&, so the test reads exists && !isDirectory: only an existing
        // non-directory is deleted, and a missing path or a directory gives false without an
        // attempt.
        return file.exists() && file.isDirectory() ^ true ? file.delete() : false;
    }

    /**
     * The cursor is closed in finally on every path. No cursor or no row gives "". An exception
     * from query or getColumnIndexOrThrow reaches the caller.
     */
    public static String queryDataColumn(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"_data"};
            cursor = context.getContentResolver().query(contentUri, columns, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            // A null value stored in the column is returned as null, which getFilePath treats as
            // empty.
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns 0 when either stream is null. Otherwise it copies in 1024-byte chunks until read
     * returns 0 or less. A failed read or write gives -1, so a partial copy is never counted.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream) {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int byteCount = 0;
        if (inputStream == null) {
            return 0;
        } else if (outputStream == null) {
            return 0;
        } else {
            try {
                while(true) {
                    int readCount = inputStream.read(buffer);
                    if (readCount <= 0) {
                        return byteCount;
                    }

                    // Only readCount bytes are written, since a read may fill the buffer only
                    // partly.
                    outputStream.write(buffer, 0, readCount);
                    byteCount += readCount;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                byteCount = -1;
            } finally {
                // Both streams are closed on every path, including the normal return from inside
                // the loop, so callers cannot keep using them.
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
            }

            return byteCount;
        }
    }

    /**
     * Same steps as insertVideo, using the audio table and a subfolder of Music.
     */
    public static Uri insertAudio(Context context, String audioPath, String mime) {
        if (context != null && !TextUtils.isEmpty(audioPath)) {
            File audioFile = new File(audioPath);
            File audioFileParent = audioFile.getParentFile();
            if (audioFileParent != null && !audioFileParent.exists()) {
                audioFileParent.mkdirs();
            }

            if (!BuildUtils.isAtLeastR() && !audioFile.exists()) {
                try {
                    audioFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ContentValues values = new ContentValues();
            values.put("title", audioFile.getName());
            values.put("_display_name", audioFile.getName());
            values.put("mime_type", mime);
            values.put("_data", audioPath);
            if (BuildUtils.isAtLeastQ()) {
                values.put("relative_path", Environment.DIRECTORY_MUSIC + File.separator + "SnapTik");
            }

            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();

            Uri result;
            try {
                result = contentResolver.insert(uri, values);
            } catch (Throwable e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the first non-empty result of the three lookups. It gives "" when context or uri is
     * null or when all three lookups come back null or empty. Exceptions thrown by the lookups are
     * not caught here and reach the caller.
     */
    public static String getFilePath(final Context context, final Uri uri) {
        if (uri != null && context != null) {
            String dataPath = queryDataPath(context, uri);
            if (!TextUtils.isEmpty(dataPath)) {
                return dataPath;
            } else {
                String mediaPath = queryMediaDataColumn(context, uri);
                if (!TextUtils.isEmpty(mediaPath)) {
                    return mediaPath;
                } else {
                    String columnPath = queryDataColumn(context, uri);
                    return !TextUtils.isEmpty(columnPath) ? columnPath : "";
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Reads _data from the first row: "" when the query gives no cursor or no row, otherwise the
     * stored value, which may be null. The cursor is closed in finally and exceptions propagate.
     */
    public static String queryMediaDataColumn(Context context, Uri contentUri) {
        Cursor cursor = null;
        String data = "";
        try {
            String[] columns = new String[]{"_data"};
            cursor = context.getContentResolver().query(contentUri, columns, null,null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return data;
            }
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            data = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * null and "" both give false without creating a File.
     */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            return new File(path).exists();
        }
    }

    /**
     * The type checks run in the order video, audio, image, so the first match decides; a path
     * that matches none returns null. The MIME type comes from FileTypeUtils.getMediaInfo.
     */
    public static Uri insertFileToMediaStore(Context context, String path) {
        FileTypeUtils.MediaInfo info = FileTypeUtils.getMediaInfo(path);
        Uri uri = null;
        if (FileTypeUtils.isVideo(path)) {
            uri = insertVideo(context, path, info.mimeType);
        } else if (FileTypeUtils.isAudio(path)) {
            uri = insertAudio(context, path, info.mimeType);
        } else if (FileTypeUtils.isImage(path)) {
            uri = insertImage(context, path, info.mimeType);
        }

        return uri;
    }

    /**
     * data starts as "" and stays so without a cursor or a row; else it holds whatever the first
     * row has, which may be null. Exceptions propagate after the cursor is closed.
     */
    public static String queryDataPath(Context context, Uri contentUri) {
        Cursor cursor = null;
        String data = "";
        try {
            String[] columns = new String[]{"_data"};
            cursor = context.getContentResolver().query(contentUri, columns, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return data;
            }
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            data = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
}
