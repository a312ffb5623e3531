/*
 * Tests the target-versus-achievement screens under Robolectric against the test backend. Most
 * tests go through targetScreen: it signs in the manager account, stores the market levels a sync
 * would store, turns on the primary-in-amount and secondary-in-unit settings, and navigates home
 * to the target destination. A few tests sign in and sync fully, so the organisation settings come
 * from the backend. Screens are read as flattened text after waiting with TestApp.waitFor, because
 * data arrives asynchronously. List contents are also checked through the ViewModels of the shown
 * fragment's first child.
 */
package com.dalveno.generic.ui.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.helpers.AppSettingsHelper;
import app.helpers.ReportMenuFactory;
import app.sales.target.MarketTargetViewModel;
import app.sales.target.TargetAndAchievementOptionFragment;
import app.sales.target.TargetAndAchievementTabFragment;
import app.sales.target.TargetListViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.DistributorSalesTargetDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.UserProductTargetDTO;
import com.dalveno.generic.dto.targetAndAchievement.MarketTargetDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.BackendStub;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.TargetLoader;
import model.MenuItem2;
import producttarget.UserProductTargetPresenter;
import store.MarketLevelRepository;
import ui.model.MarketFilter;

/**
 * Targets against achievement: the market target screen of the dashboard menu for the
 * current month, another month from the filter, the drill-down by market level, and the user's
 * product targets.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetTest {
    private DalveNoApplication app;
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs in and stores the user and the market levels as the sync would. */
    private void signIn(String user, String password, String... morePermissions) throws Exception {
        TestApp.signIn(user, password, morePermissions);
        // Copies each market_levels row of the backend into a level with its id, name and rank,
        // then saves them all through the repository. Screens that build chips from stored levels
        // then find them without a sync.
        List<SolnoToDTO> levels = new ArrayList<>();
        for (JsonObject row : backend.table("market_levels")) {
            SolnoToDTO level = new SolnoToDTO();
            level.setId(row.get("id").getAsLong());
            level.setSolnoToName(row.get("name").getAsString());
            level.setRank(row.get("levelRank").getAsInt());
            levels.add(level);
        }
        new MarketLevelRepository(app).saveMarketLevels(levels);
    }

    /** The manager's target screen, opened from the dashboard menu's destination. */
    private HomeActivity targetScreen() throws Exception {
        signIn("karim", "manager123");
        // These two settings choose the metrics shown: primary targets as amounts and secondary
        // ones as units.
        AppSettingsHelper.setSettingFromString(app, "VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT", "true", "BOOLEAN");
        AppSettingsHelper.setSettingFromString(app, "VIEW_SECONDARY_ACHIEVEMENT_IN_UNIT", "true", "BOOLEAN");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        nav(home).navigate(R.id.dest_target_achievement);
        return home;
    }

    private static NavController nav(HomeActivity home) {
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getNavController();
    }

    /**
     * Gives the nav host's primary navigation fragment, the screen shown now; tests poll it to
     * know which screen has opened.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Flattens the view tree depth first into one string, one line per TextView, so row order and
     * exact line pairs can be checked with startsWith and contains.
     */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void targetScreenShowsTheMonthsMarketTargetsInTheSetMetrics() throws Exception {
        HomeActivity home = targetScreen();
        TestApp.waitFor(() -> shown(home) instanceof TargetAndAchievementTabFragment);
        View root = home.findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(root).contains("Dhaka South (DS)"));
        String screen = text(root);
        // The market tab and the aggregate tab the manager may see; the area's targets of this
        // month: primary in amount, secondary in units, as the settings say.
        assertTrue(screen, screen.contains("Market aggregate"));
        // Pairs read as achieved over target. The area's amount pair and unit pair are shown,
        // while last month's pair and the sub-market name are not.
        assertTrue(screen, screen.contains("Amount") && screen.contains("87,000 / 125,000"));
        assertTrue(screen, screen.contains("1,320 / 2,200"));
        assertFalse(screen, screen.contains("44,000 / 45,000"));
        assertFalse(screen, screen.contains("Dhanmondi"));
        // one chip per market level from the user's own down
        assertTrue(screen, screen.contains("Area") && screen.contains("Territory") && !screen.contains("Zone"));
    }

    @Test
    public void anotherMonthFromTheFilterReloadsTheList() throws Exception {
        HomeActivity home = targetScreen();
        View root = home.findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(root).contains("87,000 / 125,000"));
        // The filter button opens a dialog fragment tagged TargetFilterDialog in the shown
        // fragment's child manager; the wait needs both the fragment and its view.
        root.findViewById(R.id.target_filter_button).performClick();
        TestApp.waitFor(() -> shown(home).getChildFragmentManager().findFragmentByTag("TargetFilterDialog") != null
                && shown(home).getChildFragmentManager().findFragmentByTag("TargetFilterDialog").getView() != null);
        View dialog = shown(home).getChildFragmentManager().findFragmentByTag("TargetFilterDialog").getView();
        // The month spinner index is the 0-based Calendar month, and the year index is 1 plus the
        // year difference. A previous month in the same year gives index 1; in January the
        // previous month falls in the year before, which gives 0.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        ((Spinner) dialog.findViewById(R.id.filter_layout).findViewById(R.id.month_layout).findViewById(R.id.spinner))
                .setSelection(last.get(Calendar.MONTH));
        ((Spinner) dialog.findViewById(R.id.filter_layout).findViewById(R.id.year_layout).findViewById(R.id.spinner))
                .setSelection(1 + last.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        // Applying the filter reloads the list for the chosen month.
        dialog.findViewById(R.id.btn_apply).performClick();
        // last month held one target, in Dhanmondi under the area
        TestApp.waitFor(() -> text(root).contains("44,000 / 45,000"));
        // The current month's pair is gone, so the list was replaced rather than added to.
        assertFalse(text(root).contains("87,000 / 125,000"));
    }

    @Test
    public void theFilterOffersTwelveMonths() throws Exception {
        HomeActivity home = targetScreen();
        View root = home.findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> shown(home) instanceof TargetAndAchievementTabFragment);
        root.findViewById(R.id.target_filter_button).performClick();
        TestApp.waitFor(() -> shown(home).getChildFragmentManager().findFragmentByTag("TargetFilterDialog") != null
                && shown(home).getChildFragmentManager().findFragmentByTag("TargetFilterDialog").getView() != null);
        View dialog = shown(home).getChildFragmentManager().findFragmentByTag("TargetFilterDialog").getView();
        Spinner months = dialog.findViewById(R.id.filter_layout).findViewById(R.id.month_layout).findViewById(R.id.spinner);
        // The month spinner holds exactly twelve entries, one per month.
        assertEquals(12, months.getCount());
    }

    @Test
    public void aMarketLevelChipShowsTheSubMarkets() throws Exception {
        HomeActivity home = targetScreen();
        View root = home.findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(root).contains("Territory"));
        Chip territory = null;
        ViewGroup chips = root.findViewById(R.id.chip_group);
        // Finds the chip whose text is Territory among the chip group's children.
        for (int i = 0; i < chips.getChildCount(); i++) {
            if ("Territory".contentEquals(((Chip) chips.getChildAt(i)).getText())) territory = (Chip) chips.getChildAt(i);
        }
        territory.performClick();
        // the list fragment's targets: one row per territory under the area that holds targets
        Fragment list = shown(home).getChildFragmentManager().getFragments().get(0);
        TestApp.waitFor(() -> text(root).contains("Dhanmondi (DS-DHN)"));
        List<String> markets = new ArrayList<>();
        // ViewModelProvider with the list fragment as owner returns the ViewModel that fragment
        // already holds, so these are the targets it loaded.
        for (MarketTargetDTO target : new ViewModelProvider(list).get(MarketTargetViewModel.class).getTargets().getValue()) {
            markets.add(target.getMarket().getMarketName());
        }
        // There is one entry per territory holding targets, in the ViewModel's order, and the
        // area's own row is no longer shown.
        assertEquals(Arrays.asList("Dhanmondi", "Mohammadpur", "Lalbagh"), markets);
        assertTrue(text(root).contains("41,000 / 70,000"));
        assertFalse(text(root).contains("Dhaka South (DS)"));
    }

    @Test
    public void targetOptionsShowTheChannelTabsThePermissionsAllow() throws Exception {
        // Grants the market-wise primary permission on top of the user's own.
        signIn("karim", "manager123", "VIEW_MARKET_WISE_PRIMARY_TARGET_ACHIEVEMENT");
        AppSettingsHelper.setSettingFromString(app, "VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT", "true", "BOOLEAN");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        nav(home).navigate(R.id.dest_target_and_achievement_option);
        TestApp.waitFor(() -> shown(home) instanceof TargetAndAchievementOptionFragment);
        View root = home.findViewById(R.id.my_nav_host_fragment);
        // the Primary tab only, holding the market targets of the first level
        TestApp.waitFor(() -> text(root).contains("87,000 / 125,000"));
        String screen = text(root);
        // The flattened text begins with the filter label and then a single Primary tab; the
        // secondary dealer and daily tabs are absent.
        assertTrue(screen, screen.startsWith("Filter\nPrimary\n"));
        assertFalse(screen, screen.contains("Secondary\nDealer") || screen.contains("Daily"));
    }

    @Test
    public void targetLoaderHandsAnErrorWithoutASignedInUser() throws Exception {
        // No one is signed in here, since setUp only prepares the backend.
        List<ApiResponse> answers = new ArrayList<>();
        TargetLoader loader = new TargetLoader(app, answers::add);
        // Sets a null filter and no progress display; the answer arrives through the callback.
        loader.setFilter(null);
        loader.setShowProgress(false);
        loader.load();
        TestApp.waitFor(() -> !answers.isEmpty());
        assertTrue(answers.get(0).getData() instanceof ErrorResponse);
        // The answer carries the loader's request code, which lets a listener serving several
        // requests tell it apart.
        assertEquals(TargetLoader.REQUEST_TARGETS, answers.get(0).getRequestCode());
    }

    @Test
    public void userProductTargetsOfTheMonthAndNoneOfAnEmptyMonth() throws Exception {
        signIn("rahim", "field123");
        List<ApiResponse> answers = new ArrayList<>();
        UserProductTargetPresenter presenter = new UserProductTargetPresenter(app, answers::add);
        MarketFilter month = new MarketFilter();
        month.setDate(Calendar.getInstance());
        // The filter holds today's date, so the presenter asks for the current month.
        presenter.setCriteria(month);
        presenter.execute();
        TestApp.waitFor(() -> answers.size() == 1);
        List<?> targets = (List<?>) answers.get(0).getData();
        assertEquals("Atta 1 kg", ((UserProductTargetDTO) targets.get(0)).getProductName());

        // Moves the filter's date back three years and asks again; that month holds no targets, so
        // the second answer is an empty list.
        month.getDate().add(Calendar.YEAR, -3);
        presenter.execute();
        TestApp.waitFor(() -> answers.size() == 2);
        assertTrue(((List<?>) answers.get(1).getData()).isEmpty());
    }

    @Test
    public void distributorTabListsEachDistributorsTargetsAndAchievement() throws Exception {
        // the synced organisation settings turn on the primary amount
        HomeActivity home = (HomeActivity) TestApp.next(TestApp.signInAndSync("karim", "manager123"));
        // After a full sync, the manager reaches the target screen with the synced settings rather
        // than ones set by hand.
        nav(home).navigate(R.id.dest_target_achievement);
        View root = home.findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(root).contains("Dhaka South (DS)"));
        // The tab bar is the second child of the shown fragment's root view, and its third tab is
        // the distributor tab.
        TabLayout tabs = (TabLayout) ((ViewGroup) shown(home).getView()).getChildAt(1);
        assertEquals("Distributor", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        TestApp.waitFor(() -> text(root).contains("Dhanmondi Distribution House (D-041)"));
        assertTrue(text(root), text(root).contains("Primary\nAmount\n41,000 / 70,000"));
        // this month's targets of the distributors under the area, summed over their products
        Fragment list = shown(home).getChildFragmentManager().getFragments().get(0);
        List<String> rows = new ArrayList<>();
        // The list fragment's ViewModel holds one row per distributor under the area, summed over
        // its products.
        for (DistributorSalesTargetDTO target : new ViewModelProvider(list).get(TargetListViewModel.class).getTargets().getValue()) {
            // Each row reads code, achieved amount and target amount. A distributor whose
            // achievement exceeds its target is still listed.
            rows.add(target.getDistributor().getCode() + " " + target.getPrimaryAchievedAmount() + " / " + target.getPrimaryTargetAmount());
        }
        assertEquals(Arrays.asList("D-041 41000.0 / 70000.0", "D-042 41000.0 / 40000.0", "D-043 5000.0 / 15000.0"), rows);
    }

    @Test
    public void userProductTargetTabListsTheUsersTargetsOfTheMonth() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (MenuItem2 item : ReportMenuFactory.getReportMenuItems(home)) {
            // Navigates to the option screen only through an entry the report menu offers this
            // user.
            if (item.getDestinationId() == R.id.dest_target_and_achievement_option) nav(home).navigate(item.getDestinationId());
        }
        View root = home.findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(root).contains("Soybean Oil 1 L (Mohammadpur)"));
        String screen = text(root);
        // For a field user, the first tab after the filter is Product rather than Primary.
        assertTrue(screen, screen.startsWith("Filter\nProduct\n"));
        // Each product row holds the product with its market, then a primary and a secondary
        // achieved-over-target line.
        assertTrue(screen, screen.contains("Atta 1 kg (Dhanmondi)\nPrimary: 12,500 / 20,000\nSecondary: 14,000 / 25,000"));
        assertFalse(screen, screen.contains("Maida"));
    }

    @Test
    public void theChosenTabAndItsPageStayWhenTheScreenIsRecreated() throws Exception {
        TestApp.next(TestApp.signInAndSync("karim", "manager123"));
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        nav(screen.get()).navigate(R.id.dest_target_achievement);
        View root = screen.get().findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(root).contains("Dhaka South (DS)"));
        ((TabLayout) ((ViewGroup) shown(screen.get()).getView()).getChildAt(1)).getTabAt(2).select();
        TestApp.waitFor(() -> text(root).contains("Dhanmondi Distribution House (D-041)"));
        // Recreating the activity replaces its views, so the root is looked up again on the new
        // instance.
        screen.recreate();
        View again = screen.get().findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(again).contains("Dhanmondi Distribution House (D-041)"));
        // The distributor tab, index 2, is still selected after recreation.
        assertEquals(2, ((TabLayout) ((ViewGroup) shown(screen.get()).getView()).getChildAt(1)).getSelectedTabPosition());
    }

    @Test
    public void theTargetScreenShowsItsListAgainOnReturn() throws Exception {
        HomeActivity home = targetScreen();
        View root = home.findViewById(R.id.my_nav_host_fragment);
        TestApp.waitFor(() -> text(root).contains("Dhaka South (DS)"));
        nav(home).navigate(R.id.dest_target_and_achievement_option);
        TestApp.waitFor(() -> shown(home) instanceof TargetAndAchievementOptionFragment);
        // Popping the back stack returns to the target screen, which must show its list again.
        nav(home).popBackStack();
        TestApp.waitFor(() -> !(shown(home) instanceof TargetAndAchievementOptionFragment) && text(root).contains("Dhaka South (DS)"));
    }
}
