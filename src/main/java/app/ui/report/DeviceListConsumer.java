package app.ui.report;

import java.util.ArrayList;
import java.util.List;

import app.callback.ThrowingConsumer;
import app.model.EventLogGroup;
import core.OpportunityItem;
import opportunities.OpportunitiesAdapter;
import ui.screens.BaseScreen;

public final class DeviceListConsumer implements ThrowingConsumer {

    public final int kind;
    public final IconListFragment owner;

    public DeviceListConsumer(final IconListFragment owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public final void accept(Object response0) {
        switch (kind) {
            // Drops tags with codes 2 and 7 and appends the rest to owner.items, then sets a fresh
            // adapter. items is never cleared, so a second delivery lists the tags twice.
            case 0: {
                List<EventLogGroup> response = (List) response0;
                var owner = (IconListFragment) this.owner;
                response.stream()
                        .filter(new StatusFilter(0))
                        .forEach(new ItemAdder(owner, 0));

                ArrayList<OpportunityItem> outer = owner.items;
                var activity = owner.activity;
                var adapter0 = new OpportunitiesAdapter(activity, outer, owner);
                owner.recyclerView.setAdapter(adapter0);
                break;
            }

            // Only initializes the logger; the error is not shown to the user.
            default: {
                Throwable t = (Throwable) response0;
                BaseScreen.initLogger();
                break;
            }
        }

    }
}
