/*
 * Collects the tiles of every menu builder and opens each one: a tile with a target class is
 * started as an activity with its extras, and any other tile is navigated to in the home screen's
 * NavController. The dashboard menu is first counted with no flags granted, then every
 * ViewPermission and ModuleType flag is set, so the later menus are built with everything enabled
 * and must offer more dashboard tiles.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.ViewPermission;
import model.MenuItem2;

/**
 * Every tile the menus offer a user with every permission and module opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTilesTest {

    @Test
    public void menusFollowPermissionsAndEveryTileOpens() throws Exception {
        TestApp.prepare();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Baseline count, taken before any flag is set.
        int without = DashboardMenuProvider.buildDashboardMenu(app).size();
        for (ViewPermission permission : ViewPermission.values()) PermissionUtils.setBooleanPreference(app, permission.getName(), true);
        for (ModuleType module : ModuleType.values()) FeatureAccessUtils.setBooleanPreference(app, module.getName(), true);
        List<MenuItem2> tiles = new ArrayList<>(DashboardMenuProvider.buildDashboardMenu(app));
        // Granting every flag must add dashboard tiles.
        assertTrue(tiles.size() > without);
        tiles.addAll(DashboardMenuBuilder.buildMenu(app));
        tiles.addAll(ReportMenuFactory.getReportMenuItems(app));
        tiles.addAll(SummaryMenuItems.getSummaryMenuItems(app));
        tiles.addAll(OrderMenuProvider.buildOrderMenu(app));
        // The home activity supplies the NavController used for tiles without a target class.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment)).getNavController();
        for (MenuItem2 tile : tiles) {
            if (tile.getTargetClass() != null) {
                Intent intent = new Intent(app, tile.getTargetClass());
                if (tile.getExtras() != null) intent.putExtras(tile.getExtras());
                @SuppressWarnings("unchecked")
                Activity screen = Robolectric.buildActivity((Class<? extends Activity>) tile.getTargetClass(), intent).setup().get();
                // A screen that finishes right after setup counts as failing to open, for example
                // when it rejects its extras.
                assertFalse(screen.isFinishing());
            } else {
                nav.navigate(tile.getDestinationId(), tile.getArguments());
                // Navigation must land on exactly the tile's destination.
                assertEquals(tile.getDestinationId(), nav.getCurrentDestination().getId());
                // Popping returns to the start destination, so each tile is navigated from the
                // same place.
                nav.popBackStack();
            }
        }
    }
}
