package app.ui.report;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.device.ItemChosenAction;
import app.model.Snapshot;
import app.model.EventLogGroup;
import core.OpportunityItem;
import ui.screens.BaseScreen;

public final class ItemAdder implements Consumer {

    public final int kind;
    public final BaseScreen owner;

    public ItemAdder(BaseScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Kind 0 turns a tag into an item with its type's icon on an EventLogGroupPresenter. Other kinds
     * turn a snapshot into an item with no icon on an EventLogPresenter. The owner must be the
     * matching type, or the cast throws.
     */
    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0: {
                EventLogGroup tag = (EventLogGroup) item;
                EventLogGroupPresenter groupPresenter = (EventLogGroupPresenter) this.owner;

                Integer iconId = (Integer) EventLogGroupPresenter.iconResIds.get(Integer.valueOf(tag.id));
                ArrayList<OpportunityItem> items = groupPresenter.items;
                items.add(new OpportunityItem(tag.name, iconId,
                        new ItemChosenAction(groupPresenter, 7, tag)));

            }break;
            default: {
                Snapshot snapshot = (Snapshot) item;
                EventLogPresenter presenter = (EventLogPresenter) this.owner;
                ArrayList items = presenter.items;
                items.add(new OpportunityItem(snapshot.label, null,
                        new ItemChosenAction(presenter, 8, snapshot)));
            }break;
        }
    }
}
