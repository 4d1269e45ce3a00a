/*
 * Maps file paths to MIME types through Android's MimeTypeMap.
 */
package app.image;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeUtil {

    /**
     * MIME type from the file's extension; the any-type wildcard when the extension is unknown.
     */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            // The extension is lower-cased, so "report.PDF" gives application/pdf. A dot only in a
            // folder name yields a nonsense extension, and so the wildcard.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return type != null ? type : "*/*";
    }
}
