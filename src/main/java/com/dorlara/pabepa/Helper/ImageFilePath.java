/*
 * Turns an image Uri from a picker into a file path the app can read. It tries the file scheme
 * first, then the provider's data column, and last a private copy of the content in the cache
 * directory.
 */
package com.dorlara.pabepa.Helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFilePath {

    /**
     * The file-system path of a picked image. A file Uri gives its own path. A content Uri gives
     * the path its provider reports in the data column; when the provider reports none, the
     * content is copied into a file in the cache directory and that file's path is returned.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already names the file, so no query is made; the scheme match ignores case.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // An empty cursor or a missing column leaves path null, which sends the flow on to the
            // copy step.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A provider that rejects the query is treated like one that reports no path.
            path = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A reported path is returned only if this app can read that file; otherwise the content
        // is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // The millisecond timestamp keeps the names of separate picks apart; the name always ends
        // in .jpg, whatever the content type.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and each write copies only the bytes
            // actually read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells the caller that neither a path nor a copy is available.
            return null;
        }
        return copy.getAbsolutePath();
    }
}
