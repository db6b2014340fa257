/*
 * One page of the tariff schedule. onCreate reads its tab index from the arguments and takes the
 * presenter from the hosting activity, onCreateView binds the shimmer, row and timeline views, and
 * onViewCreated attaches two TariffScheduleObserver instances that redraw those views. The order
 * matters because the observers use both the presenter and the bound views.
 */
package app.ui.tariff;

import app.device.TariffSchedulePresenter;
import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.facebook.shimmer.ShimmerFrameLayout;

import ru.quaririx.monitor.ui.tariffschedule.view.TariffScheduleExpandableItemView;
import ru.quaririx.monitor.ui.tariffschedule.view.TariffScheduleTimelineView;
import ru.quaririx.monitor.ui.tariffschedule.view.TariffScheduleView;
import ru.quaririx.monitor.R;

public class TariffScheduleTabFragment extends Fragment {
    public TariffScheduleExpandableItemView expandableItemView;
    public int tabPosition;
    public ShimmerFrameLayout shimmerPrimary;
    public ShimmerFrameLayout shimmerSecondary;
    public TariffSchedulePresenter viewModel;
    public TariffScheduleTimelineView timelineView;

    /**
     * Android recreates fragments through a public no-argument constructor, so the tab index
     * travels in the arguments Bundle instead.
     */
    public TariffScheduleTabFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // Without arguments tabPosition keeps 0 and the page shows the first tab's data.
            this.tabPosition = args.getInt("tab_position", 0);
        }

        if (this.getActivity() instanceof TariffScheduleView) {
            this.viewModel = ((TariffScheduleView)this.getActivity()).presenter;
        } else {
            throw new IllegalStateException("Activity must be instance of TariffScheduleView");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tariff_schedule_tab, container, false);
        this.shimmerPrimary = root.findViewById(R.id.shimmer_rows);
        this.shimmerSecondary = root.findViewById(R.id.shimmer_timeline);
        this.expandableItemView = root.findViewById(R.id.tariff_rows);
        this.timelineView = root.findViewById(R.id.tariff_timeline);
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter must hold live data under this tab index, otherwise view creation throws
        // IllegalArgumentException.
        if (this.viewModel.pageLiveDatas.containsKey(this.tabPosition)) {
            MutableLiveData pageLiveData = (MutableLiveData)this.viewModel.pageLiveDatas.get(this.tabPosition);
            // The view's lifecycle owner ties the observer to this view, so it stops when the view
            // is destroyed and a new view gets a new observer.
            pageLiveData.observe(this.getViewLifecycleOwner(), new TariffScheduleObserver(this, 0));
        } else {
            throw new IllegalArgumentException();
        }

        this.viewModel.monthLoadingLiveData.observe(this.getViewLifecycleOwner(), new TariffScheduleObserver(this, 1));
    }
}
