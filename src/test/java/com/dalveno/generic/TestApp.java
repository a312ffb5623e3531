package com.dalveno.generic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalveno.bizFmcg.R;

import api.AuthApi;
import api.UserSelfApi;
import app.helpers.ApiServiceFactory;
import app.helpers.RoleChecker;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.sync.SyncActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import network.TokenRefresher;
import utils.PrefStore;

/** Runs the app under Robolectric against the backend stand-in, as the start command and the tests do. */
public class TestApp {
    private static BackendStub backend;

    /** Starts the stand-in once, points the app's base URL setting at it and grants the permissions asked at start. */
    public static BackendStub prepare() throws IOException {
        if (backend == null) backend = BackendStub.start(0);
        backend.reset();
        // Retrofit hands replies to the main thread only on a Dalvik VM: pass as one while it picks its platform.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        PrefStore.putString(RuntimeEnvironment.getApplication(), "PREF_BASE_URL", backend.url());
        // Each test has a new Application, but the AndroidViewModelFactory that builds every
        // AndroidViewModel is one per process and keeps the first: let the next one be made afresh.
        try {
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class
                    .getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            // FileProvider likewise keeps the file folders of the first application it served
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE_LOCATION);
        // ... and has let the app run unrestricted in the background, which the dashboard asks for
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.os.PowerManager) app.getSystemService(android.content.Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        return backend;
    }

    /** Logs in and stores the user as the sync would, with the role's permissions and these added. */
    public static void signIn(String user, String password, String... morePermissions) throws IOException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        logIn(user, password);
        UserDTO self = ApiServiceFactory.createFmcgwsService(app).create(UserSelfApi.class)
                .getSelf().execute().body().getData().getUser();
        self.getUserRole().getPermissions().addAll(Arrays.asList(morePermissions));
        RoleChecker.saveUser(app, self);
    }

    /** Logs in and runs the sync; the sync screen once it has finished. */
    public static Activity signInAndSync(String user, String password) throws IOException {
        logIn(user, password);
        Activity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        waitFor(sync::isFinishing);
        return sync;
    }

    /** Logs in and stores the tokens, as the login screen does. */
    public static void logIn(String user, String password) throws IOException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TokenRefresher.saveTokens(app, ApiServiceFactory.createBaseService(app).create(AuthApi.class)
                .login("password", user, password).execute().body());
    }

    /** Writes a small black picture in the given format (png, jpg) to the file. */
    public static void writePicture(java.io.File file, String format) throws IOException {
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), format, file);
    }

    /**
     * Before the next test sets up its application: waits, for at most five seconds, until the
     * stand-in has had no request for half a second, so that no reply of the last test's screens
     * lands on the main looper while the next one is being set up.
     */
    public static void awaitQuiet() {
        long end = System.currentTimeMillis() + 5_000;
        while (backend != null && System.currentTimeMillis() - backend.lastRequest() < 500 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        if (!settle(condition)) throw new AssertionError("timed out waiting");
    }

    /** Runs the main looper until the condition holds or ten seconds pass; whether it holds. */
    public static boolean settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** The fragment that the home screen's navigation host shows now. */
    public static Fragment current(FragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The screen that the given one started, created and shown; null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
