package app.ui.report;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.protocol.EventLogListHandler;
import core.OpportunityItem;
import opportunities.OpportunityClickListener;
import ui.screens.BaseScreen;

/** Presenter of the event logs of one group; a click opens the log's records. */
public final class EventLogPresenter extends BaseScreen implements OpportunityClickListener {
    public EventLogListHandler handler;
    public ArrayList<OpportunityItem> items;
    public int groupId;
    public RecyclerView recyclerView;

    public EventLogPresenter(AppCompatActivity activity) {
        super(activity);
    }

    /** Toolbar back arrow and the list's layout. */
    public void initialize() {
        setupToolbar();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onItemClick(int index) {
        items.get(index).action.run();
    }
}
