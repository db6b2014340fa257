/*
 * Binds each OpportunityItem to an inflated opportunity_item row that shows its title and, when
 * the item has one, its icon. The items list is the caller's own list, held by reference, so
 * changes to it appear only after the adapter is notified. A click reports the holder's current
 * adapter position rather than the position it was bound at, and callers use it to index their own
 * list.
 */
package opportunities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import core.OpportunityItem;
import java.util.ArrayList;
import ru.quaririx.monitor.R;

/**
 * Rows of icon and title; a tap passes the row's position to the listener.
 */
public final class OpportunitiesAdapter extends RecyclerView.Adapter<OpportunitiesAdapter.RowHolder> {

    public final Context context;
    public final ArrayList<OpportunityItem> items;
    public final OpportunityClickListener listener;

    public OpportunitiesAdapter(Context context, ArrayList<OpportunityItem> items, OpportunityClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        RowHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.opportunity_icon);
            title = view.findViewById(R.id.opportunity_title);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.opportunity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        OpportunityItem item = items.get(position);
        holder.title.setText(item.title);
        // Both branches set visibility because a recycled holder may still carry the previous
        // item's icon state. GONE takes the icon out of the layout entirely.
        if (item.icon != null) {
            holder.icon.setImageResource(item.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // The position is NO_POSITION while a row is being removed or before the data change
            // is laid out, and such taps are ignored.
            if (pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
