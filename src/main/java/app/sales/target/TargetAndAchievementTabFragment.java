/*
 * Hosts one target level's screen: a filter button, a tab strip and a frame that shows one tab's
 * fragment at a time. buildTabs fills the parallel titles and pages lists, here from
 * LevelFilterViewModel, and subclasses can override it. onCreateView turns those lists into tabs,
 * and selecting a tab replaces the fragment in the frame. A month applied in the filter dialog
 * reaches the pages in two steps: TargetPermissionViewModel raises a reload request, then
 * onViewCreated moves its report into DateFilterViewModel and sets the loading flag the pages
 * observe.
 */
package app.sales.target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import tabs.TabItem;
import ui.model.MarketFilter;

/**
 * The target screen of one level: a filter button and the tabs LevelFilterViewModel builds (market,
 * market aggregate, distributor), one shown at a time. A month applied in TargetFilterDialog
 * (TargetPermissionViewModel) is handed to the lists through DateFilterViewModel.
 */
public class TargetAndAchievementTabFragment extends Fragment {
    private static final String LEVEL = "TARGET_AND_ACHIEVEMENT_LEVEL";
    /**
     * titles and pages stay index-aligned, so tab i shows pages.get(i).
     */
    protected final List<String> titles = new ArrayList<>();
    protected final List<Fragment> pages = new ArrayList<>();
    /**
     * Key under which the selected tab's position survives recreation.
     */
    private static final String SELECTED_TAB = "TARGET_AND_ACHIEVEMENT_SELECTED_TAB";
    /**
     * Id of the frame that holds the pages; it is set in onCreateView before any page is shown.
     */
    private int containerId;
    private int selectedTab;

    public static TargetAndAchievementTabFragment newInstance(int level) {
        TargetAndAchievementTabFragment fragment = new TargetAndAchievementTabFragment();
        Bundle args = new Bundle();
        args.putInt(LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    /** The tabs of the level (1 when none is given). */
    protected void buildTabs() {
        LevelFilterViewModel levels = new ViewModelProvider(this).get(LevelFilterViewModel.class);
        levels.setLevel(getArguments() != null ? getArguments().getInt(LEVEL, 1) : 1);
        levels.buildItems(requireContext());
        for (TabItem item : levels.getItems()) {
            titles.add(item.getTitle());
            pages.add(item.getFragment());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button filter = new Button(inflater.getContext());
        filter.setId(R.id.target_filter_button);
        filter.setText(R.string.target_filter);
        filter.setOnClickListener(v -> TargetFilterDialog.newInstance().show(getChildFragmentManager(), "TargetFilterDialog"));
        root.addView(filter);
        TabLayout tabLayout = new TabLayout(inflater.getContext());
        root.addView(tabLayout);
        FrameLayout page = new FrameLayout(inflater.getContext());
        containerId = R.id.target_page;
        page.setId(containerId);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // These lists outlive the view, so a recreated view would list every tab twice if they
        // were not cleared.
        titles.clear();
        pages.clear();
        buildTabs();
        for (String title : titles) tabLayout.addTab(tabLayout.newTab().setText(title));
        // Restores the selected position, or 0 on a fresh screen; getTabAt returns null for a
        // position past the last tab, and then nothing is selected.
        selectedTab = savedInstanceState != null ? savedInstanceState.getInt(SELECTED_TAB, 0) : 0;
        TabLayout.Tab restored = tabLayout.getTabAt(selectedTab);
        // The tab is selected before the listener is added, so this restore does not show a page
        // by itself.
        if (restored != null) restored.select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Kept so that onSaveInstanceState can store it.
                selectedTab = tab.getPosition();
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On recreation the child fragment manager restores the page that was shown, so only a
        // fresh screen shows the first page here; with no tabs, nothing is shown.
        if (savedInstanceState == null && !pages.isEmpty()) showPage(0);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_TAB, selectedTab);
    }

    private void showPage(int position) {
        // replace swaps out whatever page the frame holds; commit carries it out asynchronously.
        getChildFragmentManager().beginTransaction().replace(containerId, pages.get(position)).commit();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TargetPermissionViewModel period = new ViewModelProvider(requireActivity()).get(TargetPermissionViewModel.class);
        DateFilterViewModel lists = new ViewModelProvider(requireActivity()).get(DateFilterViewModel.class);
        // Resetting the request to false keeps a redelivered TRUE from pushing the same month
        // again when a new view starts observing.
        period.getReloadRequested().observe(getViewLifecycleOwner(), reload -> {
            if (Boolean.TRUE.equals(reload)) {
                // The report applied in the dialog becomes the month the pages load with; setting
                // the loading flag next tells them to reload.
                lists.setDate(MarketFilter.copyOf(period.getReport().getValue()));
                lists.setLoading(true);
                period.setReloadRequested(false);
            }
        });
    }
}
