/*
 * Shows the connection kinds as a RecyclerView list of cards. Each holder inflates
 * item_connection_type and looks up its icon and title views once. Binding fills those views from
 * the MethodInfo at that position and sets a tap that calls the item's method through reflection,
 * passing the activity given to the constructor.
 */
package connectionlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.usb.MethodInfo;
import ru.quaririx.monitor.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * The cards of the connection kinds: each shows its title (MethodInfo.titleRes, a string id)
 * and icon (iconRes, a drawable id); a tap runs its launcher method with the activity.
 */
public final class ConnectionTypeAdapter extends RecyclerView.Adapter<ConnectionTypeAdapter.Holder> {
    public final Context context;
    public final ArrayList<MethodInfo> items;
    public final Activity activity;

    public ConnectionTypeAdapter(Context context, ArrayList<MethodInfo> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connection_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MethodInfo item = items.get(position);
        holder.title.setText(item.titleRes);
        holder.icon.setImageResource(item.iconRes);
        // The listener is set again on every bind, so a recycled card runs the method of the item
        // it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(view -> {
            try {
                // The null receiver means the method must be static and take one parameter that
                // accepts an Activity; an instance method would throw NullPointerException here.
                item.method.invoke(null, activity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Access failures and exceptions thrown by the launcher method are rethrown
                // unchecked, so a failing launcher crashes the app on the tap.
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.connection_type_icon);
            title = view.findViewById(R.id.connection_type_title);
        }
    }
}
