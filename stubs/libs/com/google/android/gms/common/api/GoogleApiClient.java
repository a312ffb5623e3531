package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for play-services-base's GoogleApiClient. The location APIs it is built with are served
 * by the platform's LocationManager on the device, so connect() always succeeds: the connection
 * callbacks hear onConnected on the main thread, as with Play services.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) return;
            connected = true;
            for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(@NonNull Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        /**
         * The API is neither kept nor checked here; with Play services a client can use only the
         * APIs added to it.
         */
        public Builder addApi(@NonNull Api<? extends Api.ApiOptions.NoOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /**
         * The failure listener is dropped, so onConnectionFailed is never heard here; with Play
         * services it is called when a connection fails.
         */
        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
