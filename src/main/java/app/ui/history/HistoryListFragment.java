/*
 * Shows the command history in a vertical RecyclerView backed by HistoryAdapter. items and
 * listener are public fields that must be set before onCreateView, because they are handed to the
 * adapter there. The scroll state is kept in savedLayoutState when the fragment pauses and applied
 * again when it resumes.
 */
package app.ui.history;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import ru.quaririx.monitor.R;

/**
 * Fragment to show scrollable list of commands.
 *
 * @see HistoryAdapter
 */
public class HistoryListFragment extends Fragment {
    public List items;
    public SettingsHost listener;
    /**
     * Null until the first onPause, so the first onResume restores nothing.
     */
    public Parcelable savedLayoutState;
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;

    public HistoryListFragment() {}

    @Override
    public final void onResume() {
        super.onResume();
        // This restores the position saved in onPause after returning from another screen.
        if (savedLayoutState != null)
            recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
    }


    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // The layout manager state is stored under the key "recycler_view_state".
        outState.putParcelable("recycler_view_state", recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_list, container, false);
        recyclerView = rootView.findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The root view is passed in so the adapter can find the empty-state view inside it.
        adapter = new HistoryAdapter(inflater.getContext(), items, listener, inflater, rootView);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // recyclerView must have been set by onCreateView before this runs.
        savedLayoutState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    public HistoryListFragment(int ignored) {}
}
