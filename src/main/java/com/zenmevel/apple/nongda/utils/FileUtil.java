/*
 * Helpers for files picked by the user: a size that is 0 for a missing file, and a path lookup
 * that first reads document ids to rewrite the Uri and then asks the content resolver for the DATA
 * column.
 */
package com.zenmevel.apple.nongda.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    /**
     * 文件大小（字节），文件不存在时为0
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * Turns a picked file's Uri (file://, a storage or media document, or a content:// Uri of the
     * media store) into a file path; null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        // file Uris already carry the path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form "kind:value"; e.g. "primary:DCIM/a.jpg" gives split[1] =
            // "DCIM/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The part before the colon is not used; the path is always placed under the
                // primary external storage directory.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("raw".equals(split[0])) {
                // raw ids carry the path itself after the colon.
                return split[1];
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Any kind other than image or audio is looked up as video; e.g. "image:42"
                // queries the images table with _id = 42.
                if ("image".equals(split[0])) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The last colon-separated part is used, so an id without a colon, e.g. "123", is
                // taken whole as the download id.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1]));
            }
        }
        // Non-document Uris, and the media and download cases, all read the DATA column of the
        // possibly rewritten Uri; the first row wins.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Any failure of the query is printed and ends in null.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the return from inside the try.
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
