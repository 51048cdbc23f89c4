/*
 * Turns a picked image's Uri into a readable file path, trying cheaper routes first. File Uris
 * return their own path. Media-document and content Uris are looked up in the media DATA column.
 * If no readable path comes back, the content is copied into the app cache and that copy's path is
 * returned.
 */
package com.torbevo.backend;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path of an image picked from the gallery.
 */
public class Get_Image_Path {

    /** The picked file's path; a copy in the cache when the provider gives no path; null if unreadable. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        // A file Uri already carries its path, so no lookup is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // "image:<id>"
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // The document id selects the matching row in the external images table.
            path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A stored path is used only if the app can actually read that file; otherwise the content
        // is copied.
        if (path != null && new File(path).canRead())
            return path;
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Query failures are printed and treated as no path, so the caller falls back to copying.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The name is made unique by the current milliseconds and always ends in ".jpg", whatever
        // the content type.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null)
                return null;
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
