/*
 * Rx consumer whose kind selects how a presenter read result or error is handled: kind 2 takes the
 * energy read result, kind 3 its error, kind 4 the second-stage int[] result, and the default kind
 * that stage's error, while kinds 0 and 1 show a custom toast and call BaseScreen.initLogger.
 * Results arrive on the main thread, so the table, labels and views are changed directly. Stage
 * two depends on currentData written by kind 2, and errors go to a confirm dialog whose
 * ReloadRunnables rerun a load or hide the shimmer.
 */
package app.energy;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import io.reactivex.rxjava3.functions.Consumer;
import app.device.ui.ErrorHandlerListener;
import app.meter.ProfileBuffer;
import app.modem.protocol.ResponseStatus;
import app.layout.TableLayoutHelper;
import app.table.TableAdapter;

import ru.quaririx.monitor.R;

import ui.screens.BaseScreen;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ResultConsumer implements Consumer<Object> {
    public final int kind;
    public final EnergyArraysPresenter presenter;

    public ResultConsumer(EnergyArraysPresenter energyArraysPresenter, int i) {
        this.kind = i;
        this.presenter = energyArraysPresenter;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 inflates the custom toast layout and shows it centred for a short time.
                View inflate = this.presenter.activity.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) this.presenter.activity.findViewById(R.id.llToast));
                Toast toast = new Toast(this.presenter.activity);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(inflate);
                toast.show();
                return;
            case 1:
                this.presenter.getClass();
                BaseScreen.initLogger();
                return;
            case 2:
                // Result of the energy read. A ProfileBuffer must be stored before loadYears runs,
                // because kind 4 reads currentData.entries. The title shows count + 1, so index
                // 0 reads as 1.
                this.presenter.getClass();
                if (obj instanceof ProfileBuffer) {
                    this.presenter.currentData = (ProfileBuffer) obj;
                    this.presenter.selectedIndex = this.presenter.currentData.count;
                    this.presenter.title = String.format("%s: %d", this.presenter.resources.getString(R.string.tariff), Integer.valueOf(this.presenter.selectedIndex + 1));
                    this.presenter.loadYears();
                }
                if (obj instanceof ResponseStatus) {
                    // A returned status goes to handleResult with a retry that reruns loadEnergy;
                    // the shimmer is hidden either way.
                    this.presenter.handleResult(obj, new ReloadRunnable(this.presenter, 0), new ErrorHandlerListener(5), this.presenter.activity);
                    this.presenter.shimmerLayout.hideShimmer();
                    return;
                }
                return;
            case 3:
                Throwable th2 = (Throwable) obj;
                this.presenter.getClass();
                BaseScreen.initLogger();
                // Retry reruns loadEnergy through ReloadRunnable 2; the other action only hides
                // the shimmer.
                this.presenter.showConfirmDialog(th2.getMessage(), new ReloadRunnable(this.presenter, 2), new ReloadRunnable(this.presenter, 3), this.presenter.activity);
                return;
            case 4:
                this.presenter.getClass();
                if (obj instanceof int[]) {
                    int[] iArr = (int[]) obj;
                    // The end slot is made exclusive, and the caller's array is changed in place.
                    // Example: [50, 53] becomes [50, 54], giving start 08:20 and end 09:00.
                    iArr[1] = iArr[1] + 1;
                    // Time slots are ten-minute steps, six to an hour
                    Object[] objArr = new Object[1];
                    objArr[0] = Integer.valueOf(iArr[0] / 6);
                    String format = String.format("%d", objArr);
                    Object[] objArr2 = new Object[1];
                    objArr2[0] = Integer.valueOf((iArr[0] % 6) * 10);
                    String format2 = String.format("%d", objArr2);
                    Object[] objArr3 = new Object[1];
                    objArr3[0] = Integer.valueOf(iArr[1] / 6);
                    String format3 = String.format("%d", objArr3);
                    Object[] objArr4 = new Object[1];
                    objArr4[0] = Integer.valueOf((iArr[1] % 6) * 10);
                    String format4 = String.format("%d", objArr4);
                    // Each part is padded to two digits, so 8 becomes "08" and 0 becomes "00".
                    if (format.length() == 1) {
                        format = "0".concat(format);
                    }
                    if (format2.length() == 1) {
                        format2 = "0".concat(format2);
                    }
                    if (format3.length() == 1) {
                        format3 = "0".concat(format3);
                    }
                    if (format4.length() == 1) {
                        format4 = "0".concat(format4);
                    }
                    this.presenter.summary = " (" + format + ":" + format2 + " - " + format3 + ":" + format4 + ")";
                    EnergyArraysPresenter.energyTable = this.presenter.currentData.entries;
                    int size = EnergyArraysPresenter.energyTable.size();
                    // The table is sized by the stored entries, one row per entry, with four type
                    // columns.
                    TableLayoutHelper tableLayoutHelper = new TableLayoutHelper(4, size, 6);
                    TableAdapter tableAdapter = new TableAdapter();
                    this.presenter.tableView.setAdapter(tableAdapter);
                    ArrayList arrayList = new ArrayList();
                    this.presenter.rowLabels.clear();
                    DecimalFormat decimalFormat = new DecimalFormat("0.0000");
                    for (int i = 0; i < size; i++) {
                        List list = (List) EnergyArraysPresenter.energyTable.get(i);
                        // Each value is formatted to four decimals, so 12.5 becomes "12.5000".
                        arrayList.add(list.stream().map(new FormatMapper(1, decimalFormat)).collect(Collectors.toList()));
                        String str = "▸" + (this.presenter.selectedIndex + 1) + "◂";
                        // The last row is "Сумма" and the selected row is marked; with 9 rows and
                        // selectedIndex 2 the labels read 1, 2, ▸3◂, 4 to 8, then "Сумма". The sum
                        // label wins when selectedIndex is the last index.
                        this.presenter.rowLabels.add(i == size + (-1) ? "Сумма" : i == this.presenter.selectedIndex ? str : String.valueOf(i + 1));
                    }
                    tableAdapter.setItems(tableLayoutHelper.columnHeaders(this.presenter.typeLabels), tableLayoutHelper.rowHeaders(this.presenter.rowLabels), tableLayoutHelper.cells(arrayList, false));
                    tableAdapter.setCornerText("Тариф");
                    this.presenter.shimmerLayout.hideShimmer();
                    // Reveals the table button and the menu icon, which bindViews hid, on the
                    // first filled table.
                    if (this.presenter.tableButton.getVisibility() == View.INVISIBLE && this.presenter.dotMenu.getVisibility() == View.INVISIBLE) {
                        this.presenter.tableButton.setVisibility(View.VISIBLE);
                        this.presenter.dotMenu.setVisibility(View.VISIBLE);
                    }
                    BaseScreen.setViewsEnabled(true, this.presenter.activity.findViewById(R.id.refresh), this.presenter.activity.findViewById(R.id.term));
                    this.presenter.summaryBinding.setDetail(this.presenter);
                }
                if (obj instanceof ResponseStatus) {
                    // Retry reruns only loadYears and reuses the stored currentData.
                    this.presenter.handleResult(obj, new ReloadRunnable(this.presenter, 1), new ErrorHandlerListener(6), this.presenter.activity);
                    this.presenter.shimmerLayout.hideShimmer();

                    return;
                }
                return;
            default:
                Throwable th3 = (Throwable) obj;
                this.presenter.getClass();
                BaseScreen.initLogger();
                // Retry here reruns loadEnergy, so both stages are read again.
                this.presenter.showConfirmDialog(th3.getMessage(), new ReloadRunnable(this.presenter, 4), new ReloadRunnable(this.presenter, 5), this.presenter.activity);
                return;
        }
    }
}
