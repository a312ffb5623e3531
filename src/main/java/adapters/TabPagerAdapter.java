/*
 * Keeps two parallel lists filled by addFragment, so index i holds both a page's fragment and its
 * title. ViewPager2 reads the page count and pages from the fragment list; getPageTitle reads the
 * title at the same index.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 pages made of the fragments added, each with its tab title.
 */
public class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * Indexes match titles; both lists only ever grow together in addFragment.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(@NonNull Fragment host) {
        super(host);
    }

    /**
     * Appends at the same index in both lists and sends no change notification itself.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * A position outside the added range throws IndexOutOfBoundsException.
     */
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Hands back the instance given to addFragment rather than building a new fragment.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
