/*
 * Turns picker uris into plain file paths. It prefers the provider's own file and otherwise copies
 * the content into the cache folder, so callers get a java.io path.
 */
package app.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * File path of a picked uri: a file uri's own path, a content uri's _data path when the
     * provider still gives a readable one, else a copy of the content in the cache folder under
     * its display name. "" when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Cursors are closed by try-with-resources, which skips a null cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A reported path the app can't read falls through to the copy step.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // providers without a _data column refuse the query: the content is copied below
        }
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // keep the generated name
        }
        // The copy is named by its display name, so picking another file with the same name
        // replaces the earlier copy.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // A provider that can't open the uri throws FileNotFoundException, an IOException, so
            // missing content also lands here.
            return "";
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
