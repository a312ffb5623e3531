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

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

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
        assertEquals(7, count("order_products"));
        assertTrue(count("customers") > 0);
        assertTrue(count("distributors") > 0);
        assertTrue(count("markets") > 0);
        assertTrue(count("visit_types") > 0);
    }

    @Test
    public void stepsWithoutPermissionAreSkipped() throws Exception {
        Activity sync = TestApp.signInAndSync("sumon", "field456");
        assertTrue(TestApp.next(sync) instanceof HomeActivity);
        assertFalse(PermissionUtils.hasPermission(app, ViewPermission.VIEW_DISTRIBUTOR));
        assertEquals(0, count("distributors"));
        assertEquals(0, count("sites"));
    }
}
