package com.dalveno.generic;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Robolectric calls this first when it sets up each test's application: see TestApp.awaitQuiet. */
public class QuietStart implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        TestApp.awaitQuiet();
    }
}
