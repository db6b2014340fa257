package tabs;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.ui.history.HistoryListFragment;

/**
 * The start screen's pages: one HistoryListFragment per tab, with its title.
 */
public final class TabAdapter extends FragmentStatePagerAdapter {
    public final List<HistoryListFragment> fragments;
    public final List<String> titles;

    public TabAdapter(final FragmentManager manager, final List<HistoryListFragment> fragments, final List<String> titles) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles.get(position);
    }

    /** Nothing to restore: the pages are rebuilt from the database when the screen is recreated. */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
