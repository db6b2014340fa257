package app.energy;

import android.content.Intent;
import android.view.View;

import android.widget.PopupMenu;

import app.ui.dispatch.CallbackDispatcher;

import java.util.Set;

import ru.quaririx.monitor.ui.energyarrays.view.EnergyArraysLandscapeTableViewView;

/**
 * Kind 0 opens the landscape table. Any other kind opens the period menu anchored on the clicked
 * view.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final EnergyArraysPresenter presenter;

    public ActionClickListener(EnergyArraysPresenter energyArraysPresenter, int i) {
        this.kind = i;
        this.presenter = energyArraysPresenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EnergyArraysPresenter energyArraysPresenter = this.presenter;
                energyArraysPresenter.activity.startActivity(new Intent(energyArraysPresenter.activity, (Class<?>) EnergyArraysLandscapeTableViewView.class)
                        .putExtra("selectedIndex", energyArraysPresenter.selectedIndex));

                return;
            default:
                EnergyArraysPresenter energyArraysPresenter2 = this.presenter;
                PopupMenu popupMenu = new PopupMenu(energyArraysPresenter2.activity, view);
                popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(14, energyArraysPresenter2));
                String str = energyArraysPresenter2.monthName;
                String str2 = str == null ? "месяц" : str;
                String str3;
                // When monthName is set, month must also be set and lie in 1..12, since it indexes
                // the month table at month − 1.
                if (str == null) {
                    str3 = "месяца";
                } else {
                    str3 = new String[]{"Января", "Февраля", "Марта", "Апреля", "Мая", "Июня", "Июля", "Августа", "Сентября", "Октября", "Ноября", "Декабря"}[energyArraysPresenter2.month.intValue() - 1];
                }
                // Item ids follow periodMap's insertion order (0, 1, 2), so reordering the map
                // changes which id each period gets.
                int i = 0;
                for (String str4 : (Set<String>) energyArraysPresenter2.periodMap.keySet()) {
                    if (str4.startsWith("на начало")) {
                        // With a month chosen, the whole item, month word included, is lowercased.
                        str4 = energyArraysPresenter2.monthName == null ? str4 + " " + str3 : String.format("%s %s %d", str4, str3, energyArraysPresenter2.year).toLowerCase();
                    } else if (str4.startsWith("за")) {
                        str4 = str4 + " " + str2;
                        if (energyArraysPresenter2.monthName != null) {
                            str4 = str4 + " " + energyArraysPresenter2.year;
                        }
                    }
                    popupMenu.getMenu().add(0, i, 0, str4);
                    i++;
                }
                popupMenu.show();
                return;

        }
    }
}
