/*
 * Checks the status-word screen: each set bit of the meter's statusWords becomes a row titled
 * "E-n" with its message, a tap on a row opens a dialog with its name and remedy, and the reading
 * copes with a meter that refuses the request's parameter and with a silent one. Each test
 * connects its own StandInMeter and sets its fields before open; a non-null presenter items list
 * marks a finished reading.
 */
package ru.quaririx.monitor.ui.statusword.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.deviceopportunities.view.MeterLink;
import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
public class StatusWordTest {

    private static StatusWordView open() {
        return MeterLink.open(StatusWordView.class, "Слова состояния");
    }

    /** Each set bit of the meter's status is a row; a tap shows its details. */
    @Test
    public void listsTheSetWordsAndShowsDetails() throws Exception {
        StandInMeter meter = MeterLink.connect();
        // 0x11 sets bits 0 and 4; bit n gives E-(n+1), so the rows are E-1 and E-5, as 0x02 gives
        // E-2 below.
        meter.statusWords[0] = 0x11;
        StatusWordView view = open();
        MeterLink.waitFor("status words", () -> view.presenter.items != null);
        List<String> rows = view.presenter.adapter.items.stream().map(n -> n.title + " " + n.message).toList();
        assertEquals(List.of("E-1 Ошибка контрольной суммы программы", "E-5 Разряд батареи часов"), rows);

        RecyclerView list = view.findViewById(R.id.status_word_list);
        // Lets the RecyclerView lay out its rows, so the view holder at position 1 (the E-5 row)
        // exists and is not null.
        MeterLink.idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = MeterLink.waitForDialog("E-5");
        assertEquals("Разряд батареи часов", ((TextView) dialog.findViewById(R.id.status_word_name)).getText().toString());
        String fix = ((TextView) dialog.findViewById(R.id.status_word_fix)).getText().toString();
        // The remedy must start with the battery-replacement line and a blank line; the failure
        // message shows the whole text.
        assertTrue(fix, fix.startsWith("Замените батарею часов*\n\n"));
    }

    /** No bit set: the list is empty. */
    @Test
    public void noWordSetGivesAnEmptyList() throws Exception {
        // No field is set here, so the empty list comes from the meter's default words having no
        // bit set.
        MeterLink.connect();
        StatusWordView view = open();
        MeterLink.waitFor("status words", () -> view.presenter.items != null);
        assertEquals(0, view.presenter.adapter.getItemCount());
    }

    /** A meter that refuses the request's parameter is asked again without it. */
    @Test
    public void meterWithoutTheParameterIsAskedAgain() throws Exception {
        StandInMeter meter = MeterLink.connect();
        // With the parameter refused, E-2 from bit 1 can only come from the repeated request.
        meter.statusWordParameter = false;
        meter.statusWords[0] = 0x02;
        StatusWordView view = open();
        MeterLink.waitFor("status words", () -> view.presenter.items != null);
        assertEquals("E-2", view.presenter.adapter.items.get(0).title);
    }

    /** A silent meter brings the error dialog, whose retry reads again. */
    @Test
    public void lostConnectionOffersRetry() throws Exception {
        StandInMeter meter = MeterLink.connect();
        meter.statusWords[0] = 0x01;
        meter.silent = true;
        StatusWordView view = open();
        // "Повторить" is the repeat button's text; nothing is listed until the meter answers
        // again.
        Dialog dialog = MeterLink.waitForDialog("Повторить");
        assertEquals(0, view.presenter.adapter.getItemCount());
        meter.silent = false;
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MeterLink.waitFor("status words", () -> view.presenter.items != null);
        assertEquals(1, view.presenter.adapter.getItemCount());
    }
}
