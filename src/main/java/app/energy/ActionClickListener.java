/*
 * Click handler for the energy-arrays screen whose kind picks the action: kind 0 opens the
 * landscape table activity for the presenter's selectedIndex, and any other kind pops up a menu
 * with one entry per key of the presenter's periodMap. Menu labels are built from the presenter's
 * shared monthName, month and year, and item clicks go to a CallbackDispatcher bound to the same
 * presenter.
 */
package app.energy;

import android.content.Intent;
import android.view.View;

import android.widget.PopupMenu;

import app.ui.dispatch.CallbackDispatcher;

import java.util.Set;

import ru.quaririx.monitor.ui.energyarrays.view.EnergyArraysLandscapeTableViewView;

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
                this.presenter.activity.startActivity(new Intent(this.presenter.activity, EnergyArraysLandscapeTableViewView.class)
                        .putExtra("selectedIndex", this.presenter.selectedIndex));

                return;
            default:
                PopupMenu popupMenu = new PopupMenu(this.presenter.activity, view);
                popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(14, this.presenter));
                String str2 = this.presenter.monthName == null ? "месяц" : this.presenter.monthName;
                String str3;
                if (this.presenter.monthName == null) {
                    str3 = "месяца";
                } else {
                    // month must be 1 to 12 whenever monthName is set, since it indexes the
                    // month-name array; month 5 yields "Мая".
                    str3 = new String[]{"Января", "Февраля", "Марта", "Апреля", "Мая", "Июня", "Июля", "Августа", "Сентября", "Октября", "Ноября", "Декабря"}[this.presenter.month.intValue() - 1];
                }
                int i = 0;
                // Item ids follow periodMap's insertion order, so "на начало", "за" and "всего"
                // get ids 0, 1 and 2.
                for (String str4 : (Set<String>) this.presenter.periodMap.keySet()) {
                    if (str4.startsWith("на начало")) {
                        // With month 5 chosen, "на начало" becomes "на начало мая" plus the year,
                        // lower-cased; without a month only "месяца" is appended.
                        str4 = this.presenter.monthName == null ? str4 + " " + str3 : String.format("%s %s %d", str4, str3, this.presenter.year).toLowerCase();
                    } else if (str4.startsWith("за")) {
                        str4 = str4 + " " + str2;
                        if (this.presenter.monthName != null) {
                            str4 = str4 + " " + this.presenter.year;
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
