package com.dalveno.generic;

import android.app.Application;

import androidx.room.Room;
import androidx.work.Configuration;

import com.dalveno.generic.database.AppDatabase;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * The application: gives the app-wide context and shared components.
 */
public class DalveNoApplication extends Application implements Configuration.Provider {
    private static DalveNoApplication instance;
    private AppDatabase database;
    private GoogleApiClient googleApiClient;

    public static DalveNoApplication getInstance() {
        return instance;
    }

    /**
     * The local database. Its stores may be called from the main thread, as their callers do.
     */
    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(this, AppDatabase.class, "dalveno.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    /**
     * WorkManager's own start-up provider is not merged into this app: WorkManager starts on first
     * use with this configuration.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * The folder of the app's log files.
     */
    public java.io.File getLogDirectory() {
        return new java.io.File(getFilesDir(), "logs");
    }

    /**
     * A location client, connected on first use.
     */
    public synchronized GoogleApiClient getGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            googleApiClient.connect();
        }
        return googleApiClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Picasso.get() needs the app's context, which Picasso's own content provider would give
        // where its manifest is merged in; here the app gives it. A process keeps one instance.
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier Application in this process (tests)
        }
    }
}
