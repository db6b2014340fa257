/*
 * Rx consumer with two modes for EventLogGroupPresenter. Kind 0 takes a list of event log groups
 * and keeps those EventLogFilter kind 0 accepts. It appends one item per kept group through
 * ItemAdder, then attaches a fresh adapter over the presenter's items. Any other kind ignores the
 * value and only calls BaseScreen.initLogger.
 */
package app.ui.report;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;
import app.model.EventLogGroup;
import core.OpportunityItem;
import opportunities.OpportunitiesAdapter;
import ui.screens.BaseScreen;

public final class EventLogGroupConsumer implements Consumer<Object> {

    public final int kind;
    public final EventLogGroupPresenter owner;

    public EventLogGroupConsumer(final EventLogGroupPresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                List<EventLogGroup> groups = (List) value;
                // Items are appended to the presenter's existing list without clearing it, so a
                // second delivery adds the groups again.
                groups.stream()
                        .filter(new EventLogFilter(0))
                        .forEach(new ItemAdder(owner, 0));

                ArrayList<OpportunityItem> items = owner.items;
                var activity = owner.activity;
                var adapter = new OpportunitiesAdapter(activity, items, owner);
                owner.recyclerView.setAdapter(adapter);
                break;
            }

            default: {
                BaseScreen.initLogger();
                break;
            }
        }

    }
}
