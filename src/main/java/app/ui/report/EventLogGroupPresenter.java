/*
 * Screen that lists event log groups in a RecyclerView; each entry carries an icon looked up by
 * group id and an action that runs when it is tapped. The items list and the adapter are supplied
 * by EventLogGroupConsumer, while this class provides the icon map, the layout manager and click
 * handling.
 */
package app.ui.report;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.protocol.EventLogGroupHandler;
import app.status.StateLabelMap;
import core.OpportunityItem;
import androidx.appcompat.app.AppCompatActivity;
import opportunities.OpportunityClickListener;
import ru.quaririx.monitor.R;
import ui.screens.BaseScreen;

public final class EventLogGroupPresenter extends BaseScreen
        implements OpportunityClickListener {

    /**
     * Shared by all instances and filled once by the static block for ids 1 to 9; ItemAdder looks
     * icons up here and gets null for any other id.
     */
    public static final StateLabelMap iconResIds = new StateLabelMap();
    public EventLogGroupHandler handler;
    public ArrayList<OpportunityItem> items;
    public RecyclerView recyclerView;


    @Override
    public final void onItemClick(int index) {
        // The index must be within items; the item's own action decides what the click does.
        items.get(index).action.run();
    }

    public EventLogGroupPresenter(final AppCompatActivity activity) {
        super(activity);
    }

    /** Toolbar back arrow and the list's layout. */
    public void initialize() {
        setupToolbar();
        // recyclerView has to be assigned before initialize is called, since it is dereferenced
        // here.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    static {
        iconResIds.put(1, R.drawable.ic_event_group_1);
        iconResIds.put(2, R.drawable.ic_event_group_2);
        iconResIds.put(3, R.drawable.ic_event_group_3);
        iconResIds.put(4, R.drawable.ic_event_group_4);
        iconResIds.put(5, R.drawable.ic_event_group_5);
        iconResIds.put(6, R.drawable.ic_event_group_6);
        iconResIds.put(7, R.drawable.ic_event_group_7);
        iconResIds.put(8, R.drawable.ic_event_group_8);
        iconResIds.put(9, R.drawable.ic_event_group_9);
    }
}
