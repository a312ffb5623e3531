package com.dalveno.generic;

import android.app.Application;

import androidx.room.Room;

import com.dalveno.generic.database.AppDatabase;

/**
 * The application: gives the app-wide context and shared components.
 */
public class DalveNoApplication extends Application {
    private static DalveNoApplication instance;
    private AppDatabase database;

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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
