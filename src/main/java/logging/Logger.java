package logging;

import android.util.Log;

/**
 * Debug log of the app, under one tag.
 */
public class Logger {
    public static void log(String message) {
        Log.d("DalveNo", message);
    }
}
