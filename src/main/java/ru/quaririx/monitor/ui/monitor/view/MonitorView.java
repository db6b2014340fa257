/*
 * Builds the phase monitor screen. It inflates activity_monitor through data binding and creates a
 * ResultScreen presenter with a stub phase source, section labels, column headers and an item
 * limit of 20. It then links the presenter and the binding in both directions before calling
 * bindViews. Back clears the presenter's busy flag before the default handling.
 */
package ru.quaririx.monitor.ui.monitor.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Arrays;

import app.databinding.MonitorBinding;

import app.phase.PhaseSourceStub;

import app.ui.ResultScreen;

import ru.quaririx.monitor.R;

public class MonitorView extends AppCompatActivity {

    public ResultScreen presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MonitorBinding views = DataBindingUtil.setContentView(
                this, R.layout.activity_monitor
        );

        ResultScreen screen = new ResultScreen(this);
        screen.repository = new PhaseSourceStub();
        screen.firstLoad = true;
        screen.fullSections = Arrays.asList("Фаза\n1", "Фаза\n2", "Фаза\n3", "Трехфазная\nсеть");
        screen.shortSections = Arrays.asList("Фаза 1", "Провод „0“", "Учет");
        screen.columnHeaders = Arrays.asList("P, Вт", "Q, вар", "S , ВА", "I, мА", "Uф, В", "F, Гц");
        screen.rateText = new String();
        screen.expanded = false;
        // selectedList below is given the same 20 as its initial capacity, so the limit and the
        // list size start out matching.
        screen.maxItems = 20;
        screen.selectedList = new ArrayList<>(20);
        presenter = screen;
        // The layout receives the presenter first, then the presenter keeps the binding. Both
        // links exist before bindViews runs.
        views.setPresenter(presenter);
        presenter.presenter = views;
        presenter.bindViews();

    }

    @Override
    public final void onBackPressed() {

        // busy is cleared before super.onBackPressed() finishes the activity.
        presenter.busy = false;
        super.onBackPressed();
    }
}
