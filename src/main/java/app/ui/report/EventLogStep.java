/*
 * Handles a delivered value for an EventLogPresenter: for kind 0 the snapshot list is filtered
 * with EventLogFilter(1), each kept snapshot goes to ItemAdder(presenter, 1), and a new adapter
 * over presenter.items is then set.
 */
package app.ui.report;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

import app.model.Snapshot;
import opportunities.OpportunitiesAdapter;
import ui.screens.BaseScreen;

/** Kind 0: the group's logs (the hidden kinds left out) become the list; any other kind: the error is only logged. */
public final class EventLogStep implements Consumer<Object> {
    public final EventLogPresenter presenter;
    public final int kind;

    public EventLogStep(EventLogPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: {
                ((List<Snapshot>) value).stream()
                        .filter(new EventLogFilter(1))
                        .forEach(new ItemAdder(presenter, 1));
                // This runs only after forEach has finished, so the new adapter starts with every
                // item just added; presenter.recyclerView must already be assigned.
                presenter.recyclerView.setAdapter(new OpportunitiesAdapter(presenter.activity, presenter.items, presenter));
                break;
            }
            default:
                BaseScreen.initLogger();
                break;
        }
    }
}
