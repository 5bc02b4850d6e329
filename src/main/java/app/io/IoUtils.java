package app.io;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for closing, renaming and stream copying; each one treats null input as a no-op
 * or a failure result instead of throwing.
 */
public class IoUtils {

    /**
     * Null is ignored, and a failing close is only printed, so this can be called from finally
     * blocks without masking an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false without touching the file when either argument is null or empty; otherwise the
     * result is File.renameTo's result.
     */
    public static boolean renameFile(File file, String newPath) {
        if (file != null && !TextUtils.isEmpty(newPath)) {
            File newFile = new File(newPath);
            return file.renameTo(newFile);
        }

        return false;
    }

    /**
     * Copies until end of stream, then always closes both streams, even after an error. Returns
     * the number of bytes written, so 0 means nothing was copied, or -1 when a read or write
     * failed.
     */
    public static int copyStream(InputStream is, OutputStream os) {
        if (is == null || os == null) {
            return 0;
        }

        final byte[] buffer = new byte[65536];
        int count = 0;
        int n = 0;
        try {
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                count += n;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            count = -1;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }

        return count;
    }
}
