/*
 * Rebuilds the start screen's tabs each time the observed value changes. For kind 2, the value is
 * a map of tab title to command records, and each entry becomes one history list page. A new
 * TabAdapter then replaces the old one on the view pager, and the tab layout is bound to it again.
 * Any other kind ignores the change.
 */
package app.listener;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.history.HistoryListFragment;
import app.ui2.MainFragment;
import records.CommandRecord;
import tabs.TabAdapter;

/**
 * kind 2: the start screen's tabs of saved connections (ConnectionTabMapper's map of title to list) are
 * rebuilt into the view pager each time the list changes.
 */
public final class TabsObserver implements Observer<Object> {
    public final int kind;
    public final Object target;

    public TabsObserver(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(final Object value) {
        switch (kind) {
            case 2 -> {
                final MainFragment fragment = (MainFragment) target;
                final List<HistoryListFragment> pages = new ArrayList<>();
                final List<String> titles = new ArrayList<>();
                // The map's insertion order sets the tab order; a value that is not a
                // LinkedHashMap fails the cast.
                for (final Map.Entry<String, List<CommandRecord>> tab : ((LinkedHashMap<String, List<CommandRecord>>) value).entrySet()) {
                    final HistoryListFragment page = new HistoryListFragment();
                    page.items = tab.getValue();
                    page.listener = fragment;
                    pages.add(page);
                    titles.add(tab.getKey());
                }
                fragment.adapter = new TabAdapter(fragment.activity.getSupportFragmentManager(), pages, titles);
                fragment.viewPager.setAdapter(fragment.adapter);
                fragment.tabLayout.setupWithViewPager(fragment.viewPager);
            }
        }
    }
}
