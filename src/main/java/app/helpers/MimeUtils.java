package app.helpers;

import android.webkit.MimeTypeMap;

/**
 * MIME types of file names.
 */
class MimeUtils {
    /**
     * The type for the name's extension, or null when none is known.
     */
    static String getMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
