package helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel the background workers post on.
 */
public class NotificationHelper {
    public static final String CHANNEL_BACKGROUND_PULLER = "BACKGROUND_PULLER";

    /** Creates the channel; creating it again changes nothing. Before Android 8 there are no channels. */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_BACKGROUND_PULLER, "Background updates",
                NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
