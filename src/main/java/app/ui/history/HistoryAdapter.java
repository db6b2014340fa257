/*
 * Shows each CommandRecord in the list as a row. The row gives device name, serial, short address,
 * comment, channel with a colour, and date and time. Tapping a row goes to ActionClickListener and
 * a long press goes to ItemLongClickListener, both with the same host and record. The empty-state
 * view is hidden only when the list is non-empty at construction.
 */
package app.ui.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import channel.ChannelType;
import app.util.Constants;
import records.CommandRecord;
import ui.screens.ActionClickListener;
import app.model.ConnectionSettingsEntity;
import app.status.MessageRegistrar;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import ru.quaririx.monitor.R;

public final class HistoryAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Context context;
    public final LayoutInflater inflater;
    public final SettingsHost listener;
    public final ConstraintLayout emptyView;
    /**
     * Patterns give, for example, "05.03.2024" and "14:07".
     */
    public final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    public final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm");

    public HistoryAdapter(final Context context, final List items, final SettingsHost listener, final LayoutInflater inflater, final View view) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        // The empty view comes from the view passed in, which holds the list, not from a row.
        this.emptyView = view.findViewById(R.id.history_empty_view);
        // Visibility is set only here, so later changes to the list do not show or hide the empty
        // view.
        if (!items.isEmpty()) emptyView.setVisibility(View.GONE);
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Every item must be a CommandRecord, or the cast throws ClassCastException.
        final CommandRecord record = (CommandRecord) items.get(position);
        viewHolder.deviceNameView.setText(record.device.name);
        String data = Constants.formatData(record.device.serialNum);
        viewHolder.serialView.setText(data);
        // The address byte is read as unsigned, so a stored -1 is shown as "255".
        String value = String.valueOf(Byte.toUnsignedInt(record.device.shortNetAddr));
        viewHolder.shortAddressView.setText(value);
        ConnectionSettingsEntity settings = record.settings;
        viewHolder.commentView.setText(settings.comment);
        // Interface types 1 to 4 map to RS-485, TCP, optical port and radio labels.
        int type = MessageRegistrar.getInterfaceType(settings.connectionType);
        String channel;
        switch (type) {
            case 1:
                channel = "RS-485";
                break;
            case 2:
                channel = "TCP";
                break;
            case 3:
                channel = "Оптопорт";
                break;
            case 4:
                channel = "Радио канал";
                break;
            default:
                // Any other type throws NullPointerException, which stops binding of the row.
                throw null;
        }
        TextView channelView = viewHolder.channelView;
        channelView.setText(channel);
        // TCP adds " host:port," after the label; all others add only a comma.
        if (ChannelType.codeOf(type) == 1)
            channelView.append(String.format(" %s:%d,", settings.ipOrDomain, settings.port));
        else channelView.append(",");

        // An index from ChannelType.ordinalOf outside 0 to 3 gives colour 0.
        viewHolder.iconView.setColorFilter(getColorFinal(type));

        // dateTime is epoch milliseconds, shown in the device's current time zone.
        LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(settings.dateTime), ZoneId.systemDefault());
        String date = dateTime.format(dateFormat);
        viewHolder.dateView.setText(date);
        String time = dateTime.format(timeFormat);
        viewHolder.timeView.setText(time);

        viewHolder.itemView.setOnClickListener(new ActionClickListener(listener, record));
        // Both listeners are made anew on each bind, so a recycled row always acts on its current
        // record.
        viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(listener, record));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_history, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.deviceNameView = view.findViewById(R.id.history_device_name);
        viewHolder.serialView = view.findViewById(R.id.history_serial);
        viewHolder.commentView = view.findViewById(R.id.history_comment);
        viewHolder.shortAddressView = view.findViewById(R.id.history_short_address);
        viewHolder.channelView = view.findViewById(R.id.history_channel);
        viewHolder.dateView = view.findViewById(R.id.history_date);
        viewHolder.timeView = view.findViewById(R.id.history_time);
        viewHolder.iconView = view.findViewById(R.id.history_icon);
        return viewHolder;
    }

    /**
     * Picks the channel colour from the index that ChannelType.ordinalOf returns for the interface
     * type.
     */
    private int getColorFinal(int type) {
        switch (ChannelType.ordinalOf(type)) {
            case 0:
                return context.getResources().getColor(R.color.channel_rs485);
            case 1:
                return context.getResources().getColor(R.color.channel_tcp);
            case 2:
                return context.getResources().getColor(R.color.channel_oid);
            case 3:
                return context.getResources().getColor(R.color.channel_radio_modem);
            default:
                return 0;
        }
    }
}
