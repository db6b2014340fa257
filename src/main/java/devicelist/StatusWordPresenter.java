/*
 * Shows the status-word list screen and a details dialog for one entry. loadStatusWords fills the
 * list with five placeholder rows and runs a ReadSessionTask on the io scheduler. ResultConsumer
 * then replaces the rows on the main thread and sets items. showDetails reads from items, so it
 * needs a successful load first. presenter must be assigned before loading, because it is handed
 * to the task and may be disposed by ResultConsumer.
 */
package devicelist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemPicker;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AppCompatDialog;

import app.ui.dispatch.RunDispatcher;

import app.model.StatusWord;

import app.card.reader.CardReaderSession;
import app.card.reader.ReadSessionTask;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ui.screens.BaseScreen;
import ui.screens.Notice;

import java.util.ArrayList;
import ru.quaririx.monitor.R;

public final class StatusWordPresenter extends BaseScreen {

    public static final int DEFAULT_MODE = 0;

    /**
     * Set only by ResultConsumer on a successful load. Its positions match the adapter rows.
     */
    public ArrayList<StatusWord> items;
    public ItemPicker adapter;
    /**
     * Passed to ReadSessionTask. ResultConsumer disposes it when the status has ordinal 3.
     */
    public CardReaderSession presenter;

    public StatusWordPresenter(AppCompatActivity activity) {
        super(activity);
    }

    public final void loadStatusWords() {
        {
                {
                    // Builds the toolbar and the placeholder list, then starts the read. Results
                    // arrive later through the ResultConsumer callbacks, not as a return value.
                    setupToolbar();

                    RecyclerView listView = this.activity.findViewById(R.id.status_word_list);

                    ArrayList<Notice> items = new ArrayList<>();

                    // Placeholder rows shown while the list loads
                    for (int i = 0; i < 5; i++)
                        items.add(new Notice(0, this.activity.getString(R.string.placeholder_loading), this.activity.getString(R.string.placeholder_loading)));

                    this.adapter = new ItemPicker();
                    this.adapter.selectable = true;
                    this.adapter.items = items;
                    // The adapter's listener is this screen, so row events come back here.
                    this.adapter.listener = this;

                    listView.setAdapter(this.adapter);

                    {
                        ReadSessionTask task = new ReadSessionTask(this.presenter);
                        // Running on io and observing on the main thread lets ResultConsumer
                        // update views and show dialogs safely from its callbacks.
                        Single<Object> src = Single.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        {
                            // The same consumer class serves both outcomes: mode 0 for the value
                            // and mode 1 for the error.
                            Single<Object> s = src.doOnSuccess(new ResultConsumer(this, 0));
                            s = s.doOnError(new ResultConsumer(this, 1));
                            {
                                // Runs after either outcome, because it is attached through
                                // doFinally.
                                RunDispatcher obs = new RunDispatcher(4, this);
                                // Both outcomes are already handled in doOnSuccess and doOnError.
                                // The empty error consumer only stops RxJava from routing the
                                // error to its global handler. The Disposable is kept in
                                // subscriptions.
                                subscriptions.add(s.doFinally(obs).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()));
                            }
                        }
                    }
                }
        }
    }

    /**
     * index must be a valid position in items. Before a successful load items is null and this
     * throws.
     */
    public final void showDetails(int index) {
        {
            {
                {
                    {
                        {
                            {
                                {
                                    {
                                        {
                                            AppCompatDialog dialog = new AppCompatDialog(this.activity);
                                            View root = this.activity.getLayoutInflater().inflate(R.layout.dialog_status_word_details, null);

                                            TextView numberTextBox = root.findViewById(R.id.status_word_number);
                                            TextView nameTextBox = root.findViewById(R.id.status_word_name);
                                            TextView fixTextBox = root.findViewById(R.id.status_word_fix);
                                            {
                                                StatusWord item = this.items.get(index);

                                                // Uses the same "E-<id>" form as the list titles.
                                                numberTextBox.setText(String.format("E-%d", item.id));
                                                nameTextBox.setText(item.description);
                                                fixTextBox.setText(item.fixDescription);

                                                // When the fix text contains an asterisk, a blank
                                                // line and the service note string are appended
                                                // below it.
                                                if (item.fixDescription.contains("*")) {
                                                    StringBuilder sb = new StringBuilder();
                                                    sb.append("\n");
                                                    sb.append("\n");

                                                    String resource = this.activity.getResources().getString(R.string.status_word_service_note);

                                                    sb.append(resource);
                                                    fixTextBox.append(sb.toString());
                                                }
                                            }

                                            // The dialog can be dismissed with back or an outside
                                            // tap, since there is no close button set up here.
                                            dialog.setCancelable(true);
                                            dialog.setContentView(root);
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
