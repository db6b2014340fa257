package ru.quaririx.monitor.ui.statusword.view;

import app.card.reader.CardReaderSession;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import devicelist.StatusWordPresenter;

import app.device4.DeviceMessageHandler;

import ru.quaririx.monitor.R;

/**
 * Screen whose StatusWordPresenter works through a card reader session.
 */
public class StatusWordView extends AppCompatActivity {
    public StatusWordPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_word);

        StatusWordPresenter listFragment = new StatusWordPresenter(this);
        CardReaderSession cardReaderSession = new CardReaderSession(this);
        DeviceMessageHandler messageHandler = new DeviceMessageHandler(this);
        // The message handler is set on the session before the fragment gets it, and loadStatusWords
        // runs only after both links exist.
        cardReaderSession.delegate = messageHandler;
        listFragment.presenter = cardReaderSession;

        presenter = listFragment;
        listFragment.loadStatusWords();
    }

    @Override
    public final void onBackPressed() {
        // The session is closed before the activity finishes.
        presenter.presenter.dispose();
        super.onBackPressed();
    }
}
