package utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/** Downloaded files kept in the app's files folder under a name. */
public class StorageUtils {
    public static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static boolean fileExists(Context context, String name) {
        return name != null && getFile(context, name).exists();
    }

    /** Writes the body under the name; false when there is no body or it cannot be written. */
    public static boolean saveResponseBody(Context context, ResponseBody body, String name) {
        if (body == null || name == null) return false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(getFile(context, name))) {
            in.transferTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
