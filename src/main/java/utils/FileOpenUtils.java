package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens a stored file in the app the system picks for it. */
public class FileOpenUtils {
    public static void openFile(Context context, File file) {
        // Another app can read the app's private file only through a content URI that it is granted.
        Intent intent = new Intent(Intent.ACTION_VIEW, contentUri(context, file));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.widget.Toast.makeText(context, file.getName(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The file of the app's files or cache folder as a content URI of the manifest's FileProvider. */
    public static Uri contentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
