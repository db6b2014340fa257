/*
 * Serves as both the success and the error callback of the status-word load started by
 * StatusWordPresenter. Mode 0 reads the result value: a List replaces the screen rows with one
 * notice per status word, and a ResponseStatus clears the rows and shows either a toast or, for
 * ordinal 3, a retry dialog. Any other mode treats the value as a Throwable, shows a confirm
 * dialog with its message and clears the rows.
 */
package devicelist;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import io.reactivex.rxjava3.functions.Consumer;
import dialogs.SettingsDialogListener;
import app.device.ui.ErrorHandlerListener;
import app.model.StatusWord;
import app.observer.PostRunnable;
import app.modem.protocol.ResponseStatus;
import app.device.ResetRunnable;
import ui.screens.BaseScreen;
import ui.screens.Notice;

import java.util.ArrayList;
import java.util.List;

public final class ResultConsumer implements Consumer<Object> {
    /**
     * 0 selects the success path. Any other value selects the error path.
     */
    public final int mode;
    public final StatusWordPresenter owner;

    public ResultConsumer(StatusWordPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
            {
                if (o instanceof List) {
                    // The list object itself is kept, not copied, and it must be an ArrayList for
                    // this cast. Its positions match the notice rows, which lets showDetails index
                    // into it.
                    owner.items = (ArrayList<StatusWord>) o;
                    ArrayList<Notice> notices = new ArrayList<>();

                    for (StatusWord it : (List<StatusWord>) o) {
                        Notice notice = new Notice();
                        // For example, a status word with id 12 gets the title "E-12".
                        notice.title = String.format("E-%d", Integer.valueOf(it.id));
                        notice.message = it.description;
                        notice.dismissed = false;
                        notices.add(notice);
                    }

                    BaseScreen.setItemsAndShow(owner.adapter, notices);
                }

                // The two checks are independent. A value that is neither a List nor a
                // ResponseStatus leaves the loading placeholders on screen.
                if (o instanceof ResponseStatus) {
                    ArrayList notice = new ArrayList();
                    // An empty list replaces the placeholder rows before any message is shown.
                    BaseScreen.setItemsAndShow(owner.adapter, notice);
                    ErrorHandlerListener errorHandlerListener = new ErrorHandlerListener(17, owner);
                    ResetRunnable runnable = new ResetRunnable(2);

                    ResponseStatus status = (ResponseStatus) o;
                    AppCompatActivity activity = owner.activity;
                    // Status ordinal 3 disposes the reader session before the retry dialog is
                    // shown. Every other state only shows a short toast with the status message.
                    if (status.ordinal() != 3) {
                        Toast.makeText(activity, status.message, Toast.LENGTH_SHORT).show();
                    } else {
                        owner.presenter.dispose();
                        owner.showRetryDialog(errorHandlerListener, owner.presenter, runnable, activity, false);
                    }
                }

            }
            break;
            default:
            {
                // Outside mode 0 the value is expected to be the error passed to doOnError. A
                // non-Throwable value would throw ClassCastException.
                Throwable th = (Throwable) o;
                BaseScreen.initLogger();

                PostRunnable pr = new PostRunnable(20, owner);
                SettingsDialogListener openSettingsDialogListener = new SettingsDialogListener(8);
                owner.showConfirmDialog(th.getMessage(), pr, openSettingsDialogListener, owner.activity);
                ArrayList list = new ArrayList();
                // The rows are cleared only after the confirm dialog has been requested.
                BaseScreen.setItemsAndShow(owner.adapter, list);
            }
            break;
        }
    }
}
