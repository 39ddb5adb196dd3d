package com.bratatix.tpvand2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri handed back by a picker into a file path: a file Uri gives its own path, a content
 * Uri the DATA column of the media store; null when the Uri has no path there.
 */
public class FileChooser {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
