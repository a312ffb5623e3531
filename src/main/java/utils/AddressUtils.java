package utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reverse geocoding of a position into an address line, off the main thread.
 */
public class AddressUtils {
    public interface AddressListener {
        void onAddress(String address);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Hands the listener, on the main thread, the position's first address line, or null when the
     * geocoder finds none or fails.
     */
    public static void fetchAddress(Context context, double latitude, double longitude, AddressListener listener) {
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String address = null;
            try {
                List<Address> addresses = new Geocoder(appContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) address = addresses.get(0).getAddressLine(0);
            } catch (Exception e) {
                // no geocoder or no network: the point is kept without an address
            }
            String result = address;
            main.post(() -> listener.onAddress(result));
        });
    }
}
