/*
 * Turns connectivity callbacks into an RxJava stream of connected and not-connected values, one
 * registration per subscriber.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import io.reactivex.Observable;

/**
 * Emits whether the device has a connected network: at once, then on each change.
 */
public class NetworkMonitor {

    public static Observable<Boolean> observe(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return Observable.create(emitter -> {
            // Emitted on subscribe, before the callback is registered, so a subscriber learns the
            // current state at once.
            emitter.onNext(isConnected(manager));
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    emitter.onNext(true);
                }

                @Override
                public void onLost(Network network) {
                    // Losing one network does not mean the device is offline, so the state is read
                    // again instead of sending false.
                    emitter.onNext(isConnected(manager));
                }
            };
            manager.registerDefaultNetworkCallback(callback);
            // Disposing a subscription unregisters its callback, since each subscription registers
            // its own.
            emitter.setCancellable(() -> manager.unregisterNetworkCallback(callback));
        });
    }

    private static boolean isConnected(ConnectivityManager manager) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
