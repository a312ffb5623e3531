/*
 * Keeps one logger per folder and appends each message, prefixed with its time, to a file named
 * after the current date, so each day gets its own file.
 */
package logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to a daily log file in the given folder.
 */
public class AppLogger {
    private static AppLogger instance;
    private final File directory;

    private AppLogger(File directory) {
        this.directory = directory;
    }

    public static synchronized AppLogger getInstance(File directory) {
        // A different folder replaces the shared instance; File.equals compares the paths.
        if (instance == null || !instance.directory.equals(directory)) instance = new AppLogger(directory);
        return instance;
    }

    public synchronized void log(String message) {
        Date now = new Date();
        directory.mkdirs();
        File file = new File(directory, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss", Locale.US).format(now) + " " + message + "\n");
        } catch (IOException e) {
            // Falls back to the debug log, without the time stamp.
            Logger.log(message);
        }
    }
}
