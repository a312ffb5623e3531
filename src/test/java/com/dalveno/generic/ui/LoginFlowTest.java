package com.dalveno.generic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import app.helpers.AuthPrefs;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
    }

    /**
     * Returns straight after the click. Checks done without waiting, as in
     * emptyFieldStaysWithMessage, see only what the click handler sets at once.
     */
    private static Activity login(String user, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static String error(Activity login) {
        return ((TextView) login.findViewById(R.id.tv_login_error)).getText().toString();
    }

    @Test
    public void goodPasswordStoresTokenAndOpensHome() throws Exception {
        Activity login = login("rahim", "field123");
        // A finishing login screen is the success signal. Only after it does the token exist and
        // the next screen get started.
        TestApp.waitFor(login::isFinishing);
        assertNotNull(AuthPrefs.getAccessToken(login));
        assertTrue(TestApp.next(login) instanceof HomeActivity);
    }

    @Test
    public void wrongPasswordStaysWithMessage() {
        Activity login = login("rahim", "wrong");
        TestApp.waitFor(() -> error(login).length() > 0);
        assertEquals(login.getString(R.string.login_error_invalid_credentials), error(login));
        assertFalse(login.isFinishing());
        // A rejected login must leave no access token behind.
        assertNull(AuthPrefs.getAccessToken(login));
    }

    @Test
    public void emptyFieldStaysWithMessage() {
        // A single space counts as an empty user name. No waiting is needed here, because the
        // message is already set when the click returns.
        Activity noUser = login(" ", "field123");
        assertEquals(noUser.getString(R.string.login_error_user_name_empty), error(noUser));
        Activity noPassword = login("rahim", "");
        assertEquals(noPassword.getString(R.string.login_error_password_empty), error(noPassword));
        assertFalse(noPassword.isFinishing());
    }

    @Test
    public void startRoutesByStoredToken() throws Exception {
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored access token, the start screen sends the user to log in.
        assertTrue(TestApp.next(first) instanceof LoginActivity);
        // Only a token is stored, with no backend call, so routing to HomeActivity depends on the
        // token being present.
        AuthPrefs.setAccessToken(RuntimeEnvironment.getApplication(), "stored");
        Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestApp.next(second) instanceof HomeActivity);
    }

    @Test
    public void settingsAskedBeforeLoginAreTheOrganizationsNamedOnes() {
        java.util.List<loader.ApiResponse> replies = new java.util.ArrayList<>();
        // The loader is given an organization code and a single setting name, and it hands each
        // reply to replies::add. The test waits until the first reply arrives.
        new app.settings.OrganizationSettingsLoader(RuntimeEnvironment.getApplication(), replies::add, "DLV",
                java.util.Collections.singletonList("CALCULATE_SUB_TOTAL_WITH_DISCOUNT")).load();
        TestApp.waitFor(() -> !replies.isEmpty());
        java.util.List<?> settings = (java.util.List<?>) replies.get(0).getData();
        // The backend must return only the named setting, nothing more.
        assertEquals(1, settings.size());
        assertEquals("CALCULATE_SUB_TOTAL_WITH_DISCOUNT",
                ((com.dalveno.generic.dto.OrganizationSettingsDTO) settings.get(0)).getName());
    }
}
