package com.dalveno.generic.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.bizFmcg.R;

import model.MenuItem2;

/**
 * The home screen: hosts the navigation graph, starting at the dashboard. Other screens open a
 * destination here by sending AS_MIDDLEWARE with a MenuItem2 under MIDDLEWARE_BUNDLE.
 */
public class HomeActivity extends DalveNoBaseActivity {
    /**
     * Set before this screen is started again; the dashboard reads and clears it.
     */
    public static boolean restartRequested = false;
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = host.getNavController();
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> onFragmentResumed());
        if (savedInstanceState == null) {
            openMiddlewareDestination(getIntent());
        }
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

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp() || super.onSupportNavigateUp();
    }
}
