/*
 * Adapts a list of Notice items to picker rows. Each bind copies the title and message into the
 * row and switches its shimmer by the shared loading flag. When selectable is set, it also adds a
 * click that reports the row's position to listener. Callers change items, loading, selectable or
 * listener directly and then call refresh, which rebinds every row so the new values take effect.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import devicelist.StatusWordPresenter;
import java.util.ArrayList;
import ru.quaririx.monitor.R;
import ui.screens.Notice;

/**
 * List of Notice rows: the value (title) above its label (message). While loading, the rows shimmer.
 * A tap on a row of a selectable list opens its details in the listener.
 */
public class ItemPicker extends RecyclerView.Adapter<ItemPicker.RowHolder> {

    public ArrayList<Notice> items = new ArrayList<>();

    public boolean loading;

    public boolean selectable;

    public StatusWordPresenter listener;

    public static final class RowHolder extends RecyclerView.ViewHolder {
        final ShimmerFrameLayout shimmer;
        final TextView value;
        final TextView label;

        RowHolder(View view) {
            super(view);
            shimmer = view.findViewById(R.id.item_picker_shimmer);
            value = view.findViewById(R.id.item_picker_value);
            label = view.findViewById(R.id.item_picker_label);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Notice notice = items.get(position);
        holder.value.setText(notice.title);
        holder.label.setText(notice.message);
        // Every bound row follows the current loading flag, so a change to the flag shows on
        // screen only after refresh.
        if (loading) {
            holder.shimmer.showShimmer(true);
        } else {
            holder.shimmer.hideShimmer();
        }
        if (selectable) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so it stays right after rows move.
                // NO_POSITION, meaning a row no longer tied to data, is ignored, as is a missing
                // listener.
                int pos = holder.getBindingAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.showDetails(pos);
                }
            });
        } else {
            // Rows are recycled, so the listener must be cleared here; otherwise a holder bound
            // earlier while selectable would keep its old click.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }
}
