package com.dalveno.generic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric against the backend stand-in, logs in with
 * a seeded user (-Duser=, -Dpassword=) and prints each screen as the app moves on.
 */
public class AppLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Robolectric's main thread is not a daemon and would keep the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            System.out.println("Backend stand-in at " + TestApp.prepare().url());
            follow(show(Robolectric.buildActivity(MainActivity.class).setup().get()));
            System.out.println("-- start again");
            follow(show(Robolectric.buildActivity(MainActivity.class).setup().get()));
        }

        /** Shows each screen the app moves on to, logging in with the seeded user on the login screen. */
        private static void follow(Activity screen) throws Exception {
            for (int step = 0; step < 8 && screen != null; step++) {
                if (screen.findViewById(R.id.btn_login) != null) {
                    String user = System.getProperty("user", "rahim");
                    System.out.println("-- log in as " + user);
                    ((EditText) screen.findViewById(R.id.et_user_name)).setText(user);
                    ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", "field123"));
                    screen.findViewById(R.id.btn_login).performClick();
                    Activity login = screen;
                    TestApp.waitFor(() -> login.isFinishing() || ((TextView) login.findViewById(R.id.tv_login_error)).length() > 0);
                    if (!login.isFinishing()) return;
                }
                Activity current = screen;
                // a screen that works in the background (the sync) finishes when it is done
                if (!TestApp.settle(() -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null)) return;
                Activity next = TestApp.next(current);
                if (next == null) return;
                screen = show(next);
            }
        }

        private static Activity show(Activity a) {
            System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
            dump(a.getWindow().getDecorView());
            return a;
        }

        private static void dump(View v) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
                if (!text.isEmpty()) System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
            }
        }
    }
}
