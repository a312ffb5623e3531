package tabs;

import androidx.fragment.app.Fragment;

/**
 * A tab: its title and the screen it shows.
 */
public class TabItem {
    private final String title;
    private final Fragment fragment;

    public TabItem(String title, Fragment fragment) {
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
