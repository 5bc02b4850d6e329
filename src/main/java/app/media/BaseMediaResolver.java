/*
 * Base for resolvers that turn a file path into a content uri, giving subclasses a shared media
 * store lookup by path and a cachedUri slot.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public abstract class BaseMediaResolver {
    /**
     * Subclasses return this ahead of any query when it is non-null; nothing shown here assigns
     * it.
     */
    public Uri cachedUri;

    public abstract Uri resolve(Context context, String path);

    // Looks up the content uri of the media row whose _data column equals the given path.
    public Uri queryMediaUri(Context context, Uri contentUri, String path) {
        Cursor cursor = null;

        try {
            String[] projection = new String[]{"_id"};
            String[] selectionArgs = new String[]{path};
            cursor = context.getContentResolver().query(contentUri, projection, "_data= ?", selectionArgs, null);
            // Only the first matching row is used; for id 42 the result is the collection uri
            // followed by /42. No match or any exception gives null, and finally closes the cursor
            // either way.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                return Uri.withAppendedPath(contentUri, "" + id);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
