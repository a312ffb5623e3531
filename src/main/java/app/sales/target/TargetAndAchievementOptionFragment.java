package app.sales.target;

import androidx.lifecycle.ViewModelProvider;

import report.ReportTab;

/**
 * The target options: the Primary, Secondary, Dealer, Daily and user product tabs
 * TargetPermissionViewModel builds from the user's permissions.
 */
public class TargetAndAchievementOptionFragment extends TargetAndAchievementTabFragment {

    @Override
    protected void buildTabs() {
        for (ReportTab tab : new ViewModelProvider(requireActivity()).get(TargetPermissionViewModel.class).getTabs()) {
            titles.add(tab.getTitle());
            pages.add(tab.getFragment());
        }
    }
}
