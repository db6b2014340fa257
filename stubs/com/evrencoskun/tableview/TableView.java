// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry serves: a scrollable grid with
// the corner, the column headers across the top, the row headers down the left and the cells, all as text views of
// the adapter's models (String.valueOf), laid out by a TableLayout so that each column takes its widest text.
package com.evrencoskun.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.List;

public class TableView extends FrameLayout {
    private static final int HEADER_COLOR = 0xFFE0E0E0;
    private final TableLayout grid;
    private AbstractTableAdapter<?, ?, ?> adapter;
    private ITableViewListener tableViewListener;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScrollView vertical = new ScrollView(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        grid = new TableLayout(context);
        horizontal.addView(grid);
        vertical.addView(horizontal);
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setTableView(this);
        }
        refresh();
    }

    public void setTableViewListener(ITableViewListener listener) {
        this.tableViewListener = listener;
    }

    /** Lays the adapter's items out again. */
    public void refresh() {
        grid.removeAllViews();
        if (adapter == null) {
            return;
        }
        TableRow top = new TableRow(getContext());
        top.addView(cell(adapter.getCornerText(), true));
        List<?> columns = adapter.getColumnHeaderItems();
        for (int c = 0; c < columns.size(); c++) {
            TextView header = cell(String.valueOf(columns.get(c)), true);
            final int column = c;
            header.setOnClickListener(v -> {
                if (tableViewListener != null) tableViewListener.onColumnHeaderClicked(v, column);
            });
            top.addView(header);
        }
        grid.addView(top);
        List<?> rows = adapter.getRowHeaderItems();
        List<? extends List<?>> cells = adapter.getCellItems();
        int rowCount = Math.max(rows.size(), cells.size());
        for (int r = 0; r < rowCount; r++) {
            final int row = r;
            TableRow line = new TableRow(getContext());
            TextView header = cell(r < rows.size() ? String.valueOf(rows.get(r)) : "", true);
            header.setOnClickListener(v -> {
                if (tableViewListener != null) tableViewListener.onRowHeaderClicked(v, row);
            });
            line.addView(header);
            List<?> values = r < cells.size() ? cells.get(r) : List.of();
            for (int c = 0; c < values.size(); c++) {
                final int column = c;
                TextView text = cell(String.valueOf(values.get(c)), false);
                // Only a plain tap reaches the listener here, with the tapped TextView; the
                // library's listener also reports long presses and double taps and receives the
                // cell's view holder.
                text.setOnClickListener(v -> {
                    if (tableViewListener != null) tableViewListener.onCellClicked(v, column, row);
                });
                line.addView(text);
            }
            grid.addView(line);
        }
    }

    private TextView cell(String text, boolean header) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextColor(Color.BLACK);
        // every cell of a row takes the row's height, so the header backgrounds line up
        view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));

        if (header) {
            view.setBackgroundColor(HEADER_COLOR);
        }
        return view;
    }
}
