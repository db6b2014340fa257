package app.ui.report;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.protocol.ProtocolHandlerV1;
import app.status.StateLabelMap;
import core.OpportunityItem;
import androidx.appcompat.app.AppCompatActivity;
import opportunities.OpportunityClickListener;
import ui.screens.BaseScreen;

public final class IconListFragment extends BaseScreen
        implements OpportunityClickListener {

    public static final StateLabelMap iconResIds = new StateLabelMap();
    public ProtocolHandlerV1 viewModel;
    public ArrayList<OpportunityItem> items;
    public RecyclerView recyclerView;


    /**
     * index must lie within items; the click runs that item's stored action.
     */
    @Override
    public final void onItemClick(int index) {
        ((OpportunityItem) items.get(index)).action.run();
    }

    public IconListFragment(final AppCompatActivity activity_) {
        super(activity_);
    }

    /** Toolbar back arrow and the list's layout. */
    public void initialize() {
        setupToolbar();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    static {
        // Maps tag type codes 1 to 9 to icon resource ids. The map is filled once when the class
        // loads and shared by every instance.
        iconResIds.put(1, 2131165392);
        iconResIds.put(2, 2131165391);
        iconResIds.put(3, 2131165386);
        iconResIds.put(4, 2131165385);
        iconResIds.put(5, 2131165387);
        iconResIds.put(6, 2131165389);
        iconResIds.put(7, 2131165390);
        iconResIds.put(8, 2131165384);
        iconResIds.put(9, 2131165388);
    }
}
