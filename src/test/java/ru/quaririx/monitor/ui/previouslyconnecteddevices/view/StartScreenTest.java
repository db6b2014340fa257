/*
 * Tests the start screen's list of saved meter connections, backed by AppDatabase. save writes a
 * device row and one connection row, and count reads a table's row count with raw SQL. Both run on
 * a background executor, since the database is not used from the main thread here. open builds the
 * activity, then idles the main looper until the presenter's adapter exists. The tests check the
 * type tabs, the card texts, the reset menu, navigation from the FAB, the menu and a tap, and the
 * long-press actions. The static clock is replaced only by holidayAt and is reset after each test.
 * The tall screen from @Config leaves room to bind the cards the tests save.
 */
package ru.quaririx.monitor.ui.previouslyconnecteddevices.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.DeviceEntity;
import app.model.ConnectionSettingsEntity;
import model.ConnectionData;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.ui.appinfo.view.AppInfoView;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionSettingsTcpView;
import ru.quaririx.monitor.ui.connection.type.view.DeviceConnectionTypeView;

/** The start screen: its list of saved connections and what the menu, the FAB and the cards do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StartScreenTest {
    /**
     * Cards show serials as spaced hex pairs, e.g. SERIAL_A becomes "01 02 03 04", and the
     * settings screen gets them unspaced, as "01020304".
     */
    private static final byte[] SERIAL_A = {0x01, 0x02, 0x03, 0x04};
    private static final byte[] SERIAL_B = {0x00, 0x00, 0x30, 0x39};
    /**
     * Built in the system zone, so the card's date and time texts equal the asserted strings in
     * whatever zone the tests run.
     */
    private static final long SAVED_AT = LocalDateTime.of(2024, 3, 5, 14, 7).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

    @After
    public void resetClock() {
        // The clock field is static, so a fixed clock left by holidayAt would carry over into
        // later tests.
        PreviouslyConnectedDeviceView.clock = Clock.systemDefaultZone();
    }

    private static <T> T off(Callable<T> work) throws Exception {
        // Submits the work to a new single-thread executor and blocks on get(), so the database
        // call runs off the main thread; a failure comes back wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Saves a device and one connection of it, as a successful connect does. */
    private static void save(byte[] serial, String name, byte address, String type, String host, Integer port, String comment) throws Exception {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        off(() -> {
            DeviceEntity device = new DeviceEntity();
            device.serialNum = serial;
            device.name = name;
            device.shortNetAddr = address;
            // Stored in Windows-1251 bytes; tapOnACardOpensItsSettingsFilledIn expects this to
            // come back as the payload "111111".
            device.password = "111111".getBytes("Windows-1251");
            db.getDeviceDao().insert(device);
            ConnectionSettingsEntity settings = new ConnectionSettingsEntity();
            settings.serialNum = serial;
            settings.connectionType = type;
            settings.dateTime = SAVED_AT;
            settings.ipOrDomain = host;
            // port is an Integer so that RS_485 and OID connections can store null.
            settings.port = port;
            settings.comment = comment;
            db.getDeviceConnectionSettingsDao().insert(settings);
            return null;
        });
    }

    private static long count(String table) throws Exception {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        return off(() -> {
            // Queries through the open helper instead of the DAOs, so the tests see the rows
            // actually left in the "device" and "device_connection_settings" tables.
            try (android.database.Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
                // COUNT(*) always yields exactly one row, so moving to the first row always
                // succeeds.
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each idling the main looper and then sleeping 20 ms, so about 6
        // seconds before failing. Idling before each check lets results posted from background
        // threads reach the views.
        for (int i = 0; i < 300; ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the screen did not get there");
    }

    private static PreviouslyConnectedDeviceView open() throws InterruptedException {
        PreviouslyConnectedDeviceView activity = Robolectric.buildActivity(PreviouslyConnectedDeviceView.class).setup().get();
        // The adapter is set only after the database load, so the wait is needed; the extra idle
        // lets the list bind its cards.
        waitFor(() -> activity.presenter.adapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(PreviouslyConnectedDeviceView activity) {
        return activity.findViewById(R.id.history_list);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible TextViews are collected, depth first, so hidden fields never match an
        // expected text.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View card(PreviouslyConnectedDeviceView activity, int position) {
        // The holder is null for a position with no bound view, and calling itemView on it would
        // then throw.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void emptyDatabaseShowsTheEmptyList() throws Exception {
        PreviouslyConnectedDeviceView activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // With nothing saved, only the "Все" tab exists.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Все", tabs.getTabAt(0).getText());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals("Монитор", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void holidayAnimationShowsOnlyFromDecember15ToJanuary15() throws Exception {
        int[][] shown = {{2025, 12, 15}, {2026, 1, 15}, {2025, 12, 31}};
        // Both ends are inclusive: the day before the start and the day after the end hide the
        // animation, as does a summer day.
        int[][] hidden = {{2025, 12, 14}, {2026, 1, 16}, {2026, 6, 1}};
        for (int[] date : shown) {
            assertEquals(View.VISIBLE, holidayAt(date).getVisibility());
        }
        for (int[] date : hidden) {
            assertEquals(View.GONE, holidayAt(date).getVisibility());
        }
    }

    private static View holidayAt(int[] date) {
        ZoneId zone = ZoneId.systemDefault();
        // Fixed at noon in the system zone, and a new activity is built for each date, so each
        // date is checked on a fresh screen.
        PreviouslyConnectedDeviceView.clock = Clock.fixed(LocalDateTime.of(date[0], date[1], date[2], 12, 0).atZone(zone).toInstant(), zone);
        return Robolectric.buildActivity(PreviouslyConnectedDeviceView.class).setup().get().findViewById(R.id.holiday_animation);
    }

    @Test
    public void fabOpensTheConnectionTypes() throws Exception {
        PreviouslyConnectedDeviceView activity = open();
        activity.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceConnectionTypeView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aboutMenuOpensAppInfo() throws Exception {
        PreviouslyConnectedDeviceView activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppInfoView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedConnectionsShowAsCardsInTabs() throws Exception {
        // The address byte -1 is shown unsigned, as "255", and a TCP card reads "TCP host:port,".
        save(SERIAL_A, "Счётчик А", (byte) -1, "TCP", "127.0.0.1", 5000, "Щит 1");
        save(SERIAL_B, "Счётчик Б", (byte) 7, "RS_485", null, null, "Подвал");
        PreviouslyConnectedDeviceView activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // One tab for all, plus one per connection type present: RS_485 is shown as "RS-485" and
        // comes before TCP.
        assertEquals(3, tabs.getTabCount());
        assertEquals("RS-485", tabs.getTabAt(1).getText());
        assertEquals("TCP", tabs.getTabAt(2).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.history_empty_view).getVisibility());
        assertEquals(2, list(activity).getAdapter().getItemCount());
        List<String> all = new ArrayList<>();
        all.addAll(texts(card(activity, 0)));
        all.addAll(texts(card(activity, 1)));
        assertTrue(all.toString(), all.containsAll(List.of("Счётчик А", "01 02 03 04", "255", "Щит 1", "TCP 127.0.0.1:5000,",
                "Счётчик Б", "00 00 30 39", "7", "Подвал", "RS-485,", "05.03.2024", "14:07")));
    }

    @Test
    public void resetAsksThenDeletesEveryDevice() throws Exception {
        save(SERIAL_A, "Счётчик А", (byte) 1, "TCP", "127.0.0.1", 5000, "Щит 1");
        save(SERIAL_B, "Счётчик Б", (byte) 2, "OID", null, null, "Подвал");
        PreviouslyConnectedDeviceView activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_reset);
        AlertDialog back = latestAlert();
        // The confirm cannot be dismissed by cancelling; Negative closes it and leaves both device
        // rows.
        assertFalse(shadowOf(back).isCancelable());
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(back.isShowing());
        assertEquals(2, count("device"));

        shadowOf(activity).clickMenuItem(R.id.action_reset);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is checked only after the toast, and both tables must then be empty, so the
        // connections are deleted along with the devices.
        waitFor(() -> "Список подключений очищен".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_view).getVisibility());
        assertEquals(0, count("device"));
        assertEquals(0, count("device_connection_settings"));
    }

    @Test
    public void tapOnACardOpensItsSettingsFilledIn() throws Exception {
        // The address byte -16 becomes the code "240" (256 − 16), as asserted below.
        save(SERIAL_A, "Счётчик А", (byte) -16, "TCP", "127.0.0.1", 5000, "Щит 1");
        PreviouslyConnectedDeviceView activity = open();
        card(activity, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectionSettingsTcpView.class.getName(), next.getComponent().getClassName());
        // The extra maps host to name, port to a string, address to code, password to payload,
        // serial to unspaced hex and comment to note.
        ConnectionData data = (ConnectionData) next.getSerializableExtra("WITH_DATA_KEY");
        assertEquals("127.0.0.1", data.name);
        assertEquals("5000", data.port);
        assertEquals("240", data.code);
        assertEquals("111111", data.payload);
        assertEquals("01020304", data.checksum);
        assertEquals("Щит 1", data.note);
    }

    /** Long-press: the actions sheet, each delete after its confirm, the comment editor, the fourth action. */
    @Test
    public void longPressActions() throws Exception {
        save(SERIAL_A, "Счётчик А", (byte) 1, "TCP", "127.0.0.1", 5000, "Щит 1");
        // The same serial again: SERIAL_A gets a second connection, giving three cards for two
        // devices.
        save(SERIAL_A, "Счётчик А", (byte) 1, "OID", null, null, "Оптопорт у щита");
        save(SERIAL_B, "Счётчик Б", (byte) 2, "RS_485", null, null, "Подвал");
        PreviouslyConnectedDeviceView activity = open();
        assertEquals(3, list(activity).getAdapter().getItemCount());

        // Edit comment: empty is refused with the field's error, a new text is stored and shown.
        int b = positionOf(activity, "Подвал");
        card(activity, b).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.history_action_edit_comment).performClick();
        AlertDialog editor = latestAlert();
        TextInputLayout field = editor.findViewById(R.id.comment_input_layout);
        // Whitespace only is refused like an empty comment: the field's error is set and the
        // editor stays open.
        field.getEditText().setText("   ");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Введите комментарий", String.valueOf(field.getError()));
        assertTrue(editor.isShowing());
        // The end icon opens the text in an editor of its own; its result comes back to the field.
        field.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog fullScreen = latestAlert();
        ((TextView) ((ViewGroup) fullScreen.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(" Подвал, шкаф 2 ");
        fullScreen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" Подвал, шкаф 2 ", field.getEditText().getText().toString());
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !editor.isShowing() && positionOf(activity, "Подвал, шкаф 2") >= 0);

        // Fourth action: not there yet.
        card(activity, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.history_action_other).performClick();
        assertEquals("В разработке", ShadowToast.getTextOfLatestToast());

        // Delete this connection only: the device's other connection stays.
        card(activity, positionOf(activity, "Щит 1")).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.history_action_delete_connection).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Подключение удалено".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals(-1, positionOf(activity, "Щит 1"));
        // Both devices remain, because SERIAL_A still has its OID connection.
        assertEquals(2, count("device"));

        // Delete the device: its remaining connection goes with it.
        card(activity, positionOf(activity, "Оптопорт у щита")).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.history_action_delete_device).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Устройство удалено".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        // Deleting SERIAL_A removes its last connection too, leaving one device and one card, the
        // edited "Подвал" one.
        assertEquals(1, count("device"));
        assertNotNull(card(activity, positionOf(activity, "Подвал, шкаф 2")));
    }

    /**
     * Looks only at bound cards, and returns -1 when none of them shows the comment.
     */
    private static int positionOf(PreviouslyConnectedDeviceView activity, String comment) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); ++i) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(comment)) {
                return i;
            }
        }
        return -1;
    }
}
