/*
 * Resolves a uri to a filesystem path. A file uri gives its path part, and a content uri is
 * queried for the MediaStore DATA column of its first row. A null uri, another scheme, an empty
 * cursor or a query that throws gives null.
 */
package com.youzan.edward.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

/**
 * Finds the file path behind a file or media content uri.
 */
public final class UriPathUtils {

    private UriPathUtils() {
    }

    @Nullable
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // A provider without a DATA column makes getColumnIndexOrThrow throw
                // IllegalArgumentException, which the catch turns into null. The finally block
                // closes the cursor on every path out.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (RuntimeException ignore) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
