/*
 * Resolves a picture URI to a file-system path. Document URIs are taken apart by their provider
 * authority, and other content URIs are looked up through getDataColumn, which reads the first
 * row's _data column. File URIs yield their own path.
 */
package com.rennotec.zw.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ImageUtil {

    /**
     * The file path behind an image URI: a file URI, a content URI of the media store, or (API 19+)
     * a document URI of the external-storage, downloads or media providers. Null when the URI
     * names no file on this device.
     */
    @TargetApi(19)
    public static String getPath(Context context, Uri uri) {
        // Document URIs are only recognised on API 19 and up, where DocumentsContract exists;
        // older devices fall through to the scheme checks.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:value, e.g. "primary:DCIM/a.jpg" splits into
            // {"primary", "DCIM/a.jpg"}; an id without a colon yields a single element.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, onto the external storage directory; ids
                    // naming other volumes give null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already carries the absolute path after the colon.
                    if ("raw".equals(split[0]) && split.length > 1) {
                        return split[1];
                    }
                    long downloadId;
                    try {
                        // Otherwise the id must be a numeric download row id; anything else gives
                        // null rather than a parse exception.
                        downloadId = Long.parseLong(docId);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), downloadId);
                    return getDataColumn(context, contentUri, null, null);
                case "com.android.providers.media.documents":
                    Uri mediaUri;
                    // The type part picks the media table, and any type other than video or audio
                    // is looked up among images; the part after the colon is the row _id.
                    if ("video".equals(split[0])) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, mediaUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // A content URI that is not a document URI is queried directly for its data column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null; the finally block closes
            // the cursor even when getColumnIndexOrThrow throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
