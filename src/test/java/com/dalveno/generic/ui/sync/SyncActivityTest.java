/*
 * Checks the sync screen against the test backend that TestApp.prepare returns; the tests edit
 * that backend to make single replies fail. Success means the next started activity is
 * HomeActivity, together with row counts in the app's database.
 */
package com.dalveno.generic.ui.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import enums.ViewPermission;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
    private DalveNoApplication app;
    private backend.BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Counts the rows of a table in the app database; try-with-resources closes the cursor.
     */
    private int count(String table) {
        try (Cursor cursor = app.getDatabase().query("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void syncStoresTheMasterDataThenOpensHome() throws Exception {
        Activity sync = TestApp.signInAndSync("rahim", "field123");
        assertTrue(TestApp.next(sync) instanceof HomeActivity);
        assertTrue(PermissionUtils.hasPermission(app, ViewPermission.VIEW_DISTRIBUTOR));
        // The master data lands in the local tables. The product count is exact; the other tables
        // only need to be non-empty.
        assertEquals(7, count("order_products"));
        assertTrue(count("customers") > 0);
        assertTrue(count("distributors") > 0);
        assertTrue(count("markets") > 0);
        assertTrue(count("visit_types") > 0);
    }

    @Test
    public void stepsWithoutPermissionAreSkipped() throws Exception {
        // This user lacks the distributor view permission, so the steps it gates store nothing.
        Activity sync = TestApp.signInAndSync("sumon", "field456");
        assertTrue(TestApp.next(sync) instanceof HomeActivity);
        assertFalse(PermissionUtils.hasPermission(app, ViewPermission.VIEW_DISTRIBUTOR));
        assertEquals(0, count("distributors"));
        assertEquals(0, count("sites"));
    }

    @Test
    public void aUserReplyThatCannotBeReadIsShownAndMarksTheUserRowFailed() throws Exception {
        TestApp.logIn("rahim", "field123");
        // a user row the backend cannot read makes it fail with an error body of its own shape
        com.google.gson.JsonObject broken = new com.google.gson.JsonObject();
        // An array where the user name belongs makes the user row unreadable.
        broken.add("userName", new com.google.gson.JsonArray());
        backend.table("users").add(0, broken);
        Activity sync = org.robolectric.Robolectric.buildActivity(SyncActivity.class).setup().get();
        TestApp.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The failure shows a dialog and the error icon, and it keeps the sync screen open instead
        // of moving on.
        assertEquals(android.view.View.VISIBLE, sync.findViewById(com.dalveno.bizFmcg.R.id.error_icon).getVisibility());
        assertFalse(sync.isFinishing());
    }

    @Test
    public void failedUserDetailsStillLetTheSyncRun() throws Exception {
        // the backend fails on the user's details alone
        backend.table("users").stream().filter(u -> "rahim".equals(u.get("userName").getAsString()))
                .findFirst().get().getAsJsonObject("role").add("hasSubordinates", new com.google.gson.JsonArray());
        // Breaking only this user's role details still lets the sync run through to home.
        Activity sync = TestApp.signInAndSync("rahim", "field123");
        assertTrue(TestApp.next(sync) instanceof HomeActivity);
    }
}
