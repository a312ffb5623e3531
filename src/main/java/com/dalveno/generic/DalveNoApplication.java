package com.dalveno.generic;

import android.app.Application;

/**
 * The application: gives the app-wide context and shared components.
 */
public class DalveNoApplication extends Application {
    private static DalveNoApplication instance;

    public static DalveNoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
