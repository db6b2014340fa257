/*
 * Pager adapter that builds every tab fragment up front: one per short weekday name plus one extra
 * title, each given its list index as tab_position so the fragment finds its live data in the
 * presenter's pageLiveDatas.
 */
package app.ui.tariff;

import app.accessibility.BindingAdapters;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.fragment.app.FragmentManager;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public final class TariffScheduleTabsAdapter extends FragmentPagerAdapter {
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    public TariffScheduleTabsAdapter(FragmentManager fm) {
        // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page reaches the resumed state.
        super(fm, 1);
        String[] monthsRu = BindingAdapters.shortWeekdayNames();
        ArrayList pageTitles = new ArrayList(Arrays.asList(monthsRu));
        // The appended title makes the page count one more than the number of weekday names.
        pageTitles.add("\u043f\u0440");

        for (int position = 0; position < pageTitles.size(); ++position) {
            Fragment fragment = new TariffScheduleTabFragment();
            Bundle args = new Bundle();
            args.putInt("tab_position", position);
            fragment.setArguments(args);
            this.fragments.add(fragment);
            String title = (String)pageTitles.get(position);
            this.titles.add(title);
        }

    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence)this.titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment)this.fragments.get(position);
    }
}
