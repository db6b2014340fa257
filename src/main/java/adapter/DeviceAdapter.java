/*
 * Turns a list of found modems into rows. onCreateViewHolder inflates item_found_device, and
 * onBindViewHolder writes each modem's address and signal text. A tap on a row hands that row's
 * modem to the screen's presenter along with the screen's current connection comment. The screen
 * activity is cast once in the constructor, but its presenter and comment field are read only when
 * a row is tapped.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.usb.FoundModem;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;

import java.util.List;

/**
 * The radio modems a search found: each row shows the modem's address (hex) and its signal level;
 * a tap connects to the meter behind it.
 */
public final class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
    public final Activity activity;
    public final Context context;
    public final List<FoundModem> items;
    public final ConnectionFoundRadioModemView screen;

    public DeviceAdapter(Activity activity, Context context, List<FoundModem> items, Activity screen) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        // The activity passed as screen must be a ConnectionFoundRadioModemView, since it is cast
        // here and its presenter is used on every tap.
        this.screen = (ConnectionFoundRadioModemView) screen;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_device, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FoundModem item = items.get(position);
        StringBuilder address = new StringBuilder();
        // Each byte is masked to 0..255, so it prints as exactly two uppercase hex digits; bytes
        // 0x0A and 0xFF give 0AFF.
        for (byte b : item.address) {
            address.append(String.format("%02X", b & 0xFF));
        }
        holder.address.setText(address);
        holder.rssi.setText(context.getString(R.string.found_device_rssi, item.rssi));
        // The lambda reads screen.connectionComment when the row is tapped, not when it is bound,
        // so the comment sent is the one on screen at that moment.
        holder.itemView.setOnClickListener(view -> screen.presenter.sendRawCommand(screen, item, screen.connectionComment));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView address;
        final TextView rssi;

        Holder(View view) {
            super(view);
            address = view.findViewById(R.id.found_device_address);
            rssi = view.findViewById(R.id.found_device_rssi);
        }
    }
}
