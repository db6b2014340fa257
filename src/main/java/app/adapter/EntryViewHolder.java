/*
 * Binds one history entry to a row view: the entry's time parts are joined, parsed and reformatted
 * with BaseScreen.TIME_FORMAT, the count line shows the row's 1-based position against the
 * adapter's item total, and both click listeners are rebuilt for the current model. The holder
 * keeps the adapter only to read its item count.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ui.screens.ActionClickListener;

import app.list.ItemClickListener;

import java.time.LocalTime;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ResultScreen;

import app.phase.DataSource;

import app.util.Constants;

import ui.screens.BaseScreen;
import ru.quaririx.monitor.R;

public final class EntryViewHolder extends RecyclerView.ViewHolder {
	public final MonitorHistoryAdapter adapter;
	public final TextView timeView;
	public final TextView countView;
	public final ImageButton deleteButton;

	public EntryViewHolder(MonitorHistoryAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.timeView = itemView.findViewById(R.id.reading_time);
		this.countView = itemView.findViewById(R.id.reading_count);
		this.deleteButton = itemView.findViewById(R.id.reading_delete);
	}

	public final void bind(DataSource model, ResultScreen primaryAction, ResultScreen secondaryAction) {
		// Joins the first three timeParts, each passed through Constants.twoDigits, with colons.
		// LocalTime.parse throws DateTimeParseException if that string does not fit TIME_FORMAT.
		String timeStr = new String().concat(Constants.twoDigits(model.timeParts[0]) + ":" + Constants.twoDigits(model.timeParts[1]) + ":" + Constants.twoDigits(model.timeParts[2]));
		LocalTime parsedTime = LocalTime.parse(timeStr, BaseScreen.TIME_FORMAT);
		this.timeView.setText(parsedTime.format(BaseScreen.TIME_FORMAT));

		// The layout position (the pre-layout one while a layout is running). The display is
		// 1-based, so position 0 of 5 items shows 1 and 5.
		int relativePosition = this.getLayoutPosition();
		// The total is read at bind time, so rows already on screen keep their old total until
		// they are bound again.
		this.countView.setText(String.format(
				"Запись: %d\nВсего: %d",
				relativePosition + 1,
				this.adapter.items.size()));

		// Listeners are replaced on every bind, so a recycled holder acts on its current model,
		// not on the one it showed before.
		ItemClickListener clickListener = new ItemClickListener(this, primaryAction, model, 1);
		this.itemView.setOnClickListener(clickListener);

		ActionClickListener actionListener = new ActionClickListener(this, secondaryAction, model);
		this.deleteButton.setOnClickListener(actionListener);
	}
}
