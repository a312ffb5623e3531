/*
 * Serves as the entry screen; it asks for all permissions through PermissionRequester and acts on
 * its callback. When permissions are granted it routes to LoginActivity if no access token is
 * stored, otherwise to HomeActivity, and finishes itself so it is not left on the back stack. If
 * the user cancels the request, it finishes and kills the app process.
 */
package com.dalveno.generic.ui;

import android.content.Intent;
import android.os.Bundle;

import app.helpers.AuthPrefs;
import app.helpers.PermissionCallback;
import app.helpers.PermissionRequester;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.generic.ui.login.LoginActivity;

/**
 * Main activity that requests permissions and opens the first activity.
 */
public class MainActivity extends DalveNoBaseActivity implements PermissionCallback {
    /**
     * Kept as a field because the permission result from the system must be forwarded to the same
     * helper that started the request.
     */
    private PermissionRequester permissionHelper;

    /**
     * Helper method to open the activity after main activity
     */
    private void routeToStartScreen() {
        // Any non-null stored token counts as logged in; the token is not validated here.
        boolean isLoggedIn = AuthPrefs.getAccessToken(this) != null;
        if (!isLoggedIn) {
            openLogin();
        } else {
            openHome();
        }
    }

    private void initPermissionHelper() {
        permissionHelper = new PermissionRequester(this);
        permissionHelper.requestAllPermissions(this);
    }

    private void openHome() {
        Intent dashBoardIntent = new Intent(this, DashboardActivity.class);
        Intent mainActivityIntent = new Intent(this, HomeActivity.class);
        startActivity(mainActivityIntent);
        finish();
    }

    private void openLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
        // Killing the process ends the whole app, not just this screen, when the required
        // permissions are refused.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onGranted() {
        routeToStartScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Routing does not start here; it waits for onGranted or onCancel from the permission
        // helper.
        initPermissionHelper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
