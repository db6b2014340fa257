/*
 * Shows a list of DataSource readings through EntryViewHolder. Each bind passes the item and both
 * ResultScreen actions to the holder, which does the wiring. The list is used as given, so after
 * changing it the owner calls refresh to redraw every card.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.phase.DataSource;
import app.ui.ResultScreen;
import ru.quaririx.monitor.R;

import java.util.ArrayList;

/**
 * The monitor's saved readings, one card each: tapping a card shows it in the table, its button
 * removes it.
 */
public final class MonitorHistoryAdapter extends RecyclerView.Adapter<EntryViewHolder> {
    public final ArrayList<DataSource> items;
    public final ResultScreen primaryAction;
    public final ResultScreen secondaryAction;

    public MonitorHistoryAdapter(ArrayList<DataSource> items, ResultScreen primaryAction, ResultScreen secondaryAction) {
        this.items = items;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder also receives this adapter.
        return new EntryViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        holder.bind(items.get(position), primaryAction, secondaryAction);
    }

    @Override
    public int getItemCount() {
        // items must be non-null here, since its size is read without a check.
        return items.size();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }
}
