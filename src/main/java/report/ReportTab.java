package report;

import androidx.fragment.app.Fragment;

/**
 * A report tab: its title and the screen it shows.
 */
public class ReportTab {
    private final String title;
    private final Fragment fragment;

    public ReportTab(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
