package app.ui.report;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.device.BaseFragment;
import app.model.Snapshot;
import app.model.EventLogGroup;
import core.OpportunityItem;
import ui.screens.BaseScreen;

public final class ItemAdder implements Consumer {

    public final int kind;
    public final BaseScreen owner;

    public ItemAdder(BaseScreen base, int type) {
        this.kind = type;
        this.owner = base;
    }

    /**
     * Kind 0 turns a tag into an item with its type's icon on an IconListFragment. Other kinds
     * turn a snapshot into an item with no icon on an EventLogPresenter. The owner must be the
     * matching type, or the cast throws.
     */
    @Override
    public final void accept(Object tag0) {
        switch (kind) {
            case 0: {
                EventLogGroup tag = (EventLogGroup) tag0;
                IconListFragment activity = (IconListFragment) this.owner;

                Integer iconId = (Integer) IconListFragment.iconResIds.get(Integer.valueOf(tag.id));
                ArrayList<OpportunityItem> items0 = activity.items;
                items0.add(new OpportunityItem(tag.name, iconId,
                        new BaseFragment(activity, 7, tag)));

            }break;
            default: {
                Snapshot snapshot = (Snapshot) tag0;
                EventLogPresenter presenter = (EventLogPresenter) this.owner;
                ArrayList someList = presenter.items;
                someList.add(new OpportunityItem(snapshot.label, null,
                        new BaseFragment(presenter, 8, snapshot)));
            }break;
        }
    }
}
