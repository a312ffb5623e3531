package com.dalveno.generic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.bizFmcg.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.helpers.AppPrefs;
import app.helpers.AuthPrefs;
import app.helpers.NavigationListener;
import com.dalveno.generic.workmanager.WorkScheduler;
import home.HomeListener;

import model.MenuItem2;

/**
 * The home screen: hosts the navigation graph, starting at the dashboard. Other screens open a
 * destination here by sending AS_MIDDLEWARE with a MenuItem2 under MIDDLEWARE_BUNDLE. The bottom
 * navigation bar goes to the dashboard; the dashboard turns it off and on (NavigationListener) and
 * ends the session at logout (HomeListener).
 */
public class HomeActivity extends DalveNoBaseActivity implements HomeListener, NavigationListener {
    /**
     * Set before this screen is started again; the dashboard reads and clears it.
     */
    public static boolean restartRequested = false;
    private NavController navController;
    private BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        navController = host.getNavController();
        bottomNavigation = findViewById(R.id.bottom_nav_view);
        bottomNavigation.setOnItemSelectedListener(item -> {
            // A tab names its destination: go back to it when it is on the stack, else open it.
            if (!navController.popBackStack(item.getItemId(), false)) navController.navigate(item.getItemId());
            return true;
        });
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> onFragmentResumed());
        if (savedInstanceState == null) {
            openMiddlewareDestination(getIntent());
        }
        WorkScheduler.scheduleBackgroundPuller(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openMiddlewareDestination(intent);
    }

    private void openMiddlewareDestination(Intent intent) {
        if (!intent.getBooleanExtra("AS_MIDDLEWARE", false)) return;
        MenuItem2 item = (MenuItem2) intent.getSerializableExtra("MIDDLEWARE_BUNDLE");
        if (item != null) {
            navController.navigate(item.getDestinationId(), item.getArguments());
        }
    }

    /**
     * Called by each hosted screen when it resumes: the title and menu follow the destination shown.
     */
    public void onFragmentResumed() {
        NavDestination destination = navController.getCurrentDestination();
        if (destination != null && destination.getLabel() != null) {
            setTitle(destination.getLabel());
        }
        invalidateOptionsMenu();
    }

    /** Shows this title in the toolbar. */
    public void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    /**
     * Turns the bottom navigation's tabs on or off.
     */
    @Override
    public void setNavigationEnabled(boolean enabled) {
        Menu menu = bottomNavigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(enabled);
        }
    }

    /**
     * Ends the session (the tokens go, so the next start asks for a login) and starts the app
     * again at its launcher, which opens the login.
     */
    @Override
    public void refresh() {
        AuthPrefs.setAccessToken(this, null);
        AuthPrefs.setRefreshToken(this, null);
        AppPrefs.setLoggedIn(this, false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp() || super.onSupportNavigateUp();
    }
}
