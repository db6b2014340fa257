package app.device.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.hoho.android.usbserial.driver.UsbSerialDriver;

import app.device.DeviceEventConsumer;
import app.modem.protocol.ModemActionCallback;
import app.modem.protocol.ResponseStatus;
import app.usb.FoundModem;
import app.usb.OpenPortCommand;
import app.usb.ReadDeviceInfoCommand;
import app.usb.SendChannelCommand;
import app.usb.SendRawCommand;
import app.modem.core.BaseHandler;
import app.usb.UsbProtocolHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import model.ConnectionData;
import rules.RuleValidator;
import ru.quaririx.monitor.R;
import ru.quaririx.monitor.ui.connection.settings.view.ConnectionFoundRadioModemView;
import ui.screens.BaseScreen;
import validation.ValidationResult;
import validation.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Presenter behind every connection form (RS-485, optical probe, radio modem, TCP, terminal): holds
 * the form's values, checks them, opens the link (USB port or TCP socket), reads the meter's serial
 * number and saves the connection.
 * Form values, one name each: TCP extra = host, comment = port, pollTimeout = response timeout (ms);
 * USB keyHex = response timeout (ms), lineAddress = system timeout (ms), protocol = baud rate,
 * security = parity; all forms: name = USB adapter, retryCount = re-requests, recvAddress = meter
 * address, deviceName = password, number = the connection's comment, modemAddress = radio modem's
 * long address.
 */
public final class ModemSettingsFragment extends BaseScreen {

    /** Set by the launcher before a form opens: true only for the optical probe. */
    public static boolean secure;
    /** The optical probe's alert-sequence switch. */
    public static boolean secureConnection;

    public final Context context;
    /** The protocol handler of this form's link. */
    public final UsbProtocolHandler repository;
    /** The form's binding. */
    public ViewDataBinding connectionSettings;
    /** USB adapters found, with their product names. */
    public HashMap<UsbSerialDriver, String> deviceMap = new HashMap<>();
    public TextInputLayout firstErrorLayout;

    public String name = "";
    public String extra = "";
    public String comment = "";
    public String pollTimeout = "1000";
    public String keyHex = "1000";
    public String lineAddress = "50";
    public String protocol = "9600";
    public String security = "нет";
    public String retryCount = "3";
    public String recvAddress = "";
    public String deviceName = "";
    public String number = "";
    public String modemAddress;

    public ModemSettingsFragment(AppCompatActivity activity) throws NoSuchMethodException {
        super(activity);
        this.context = activity;
        this.repository = new UsbProtocolHandler(activity);
    }

    /** A form opened from a saved connection starts with its values. */
    public ModemSettingsFragment(AppCompatActivity activity, ConnectionData data) throws NoSuchMethodException {
        this(activity);
        this.extra = text(data.name, extra);
        this.comment = text(data.port, comment);
        this.pollTimeout = text(data.address1, pollTimeout);
        this.keyHex = text(data.address4, keyHex);
        this.lineAddress = text(data.timeout, lineAddress);
        this.protocol = text(data.address2, protocol);
        if (data.address3 != null) {
            for (String key : UsbProtocolHandler.parityModes.keySet()) {
                if (String.valueOf(UsbProtocolHandler.parityModes.get(key)).equals(data.address3)) {
                    this.security = key;
                }
            }
        }
        secureConnection = Boolean.parseBoolean(data.delay);
        this.retryCount = text(data.retries, retryCount);
        this.recvAddress = text(data.code, recvAddress);
        this.deviceName = text(data.payload, deviceName);
        this.number = text(data.note, number);
    }

    /** A saved value, or the default where the record has none ("null" for a missing number). */
    private static String text(String value, String fallback) {
        return value == null || value.equals("null") ? fallback : value;
    }

    /** Baud rates offered in the USB forms. */
    public static List<String> getNames() {
        return Arrays.stream(UsbProtocolHandler.baudRates).mapToObj(String::valueOf).collect(Collectors.toList());
    }

    /** Parity labels offered in the USB forms. */
    public static List<String> getKeyList() {
        return new ArrayList<>(UsbProtocolHandler.parityModes.keySet());
    }

    /**
     * The names of the attached USB serial adapters, filled in when the scan ends; the last item
     * re-scans.
     */
    public List<String> loadDevices(Context context) {
        ArrayList<String> names = new ArrayList<>();
        Single.create(new DeviceEventConsumer(repository, 12, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new DeviceEventConsumer(this, 5, names))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        return names;
    }

    /** The forms' toolbar with its back arrow (BaseScreen.setupToolbar). */
    public void setupEndIconClick() {
        setupToolbar();
    }

    /** As setupEndIconClick, for the terminal form and the list of found modems. */
    public void init() {
        setupToolbar();
    }

    /** A busy button cannot be pressed again until the connect attempt ends. */
    public void setButtonBusy(MaterialButton button, boolean busy) {
        if (button != null) {
            button.setEnabled(!busy);
        }
    }

    /**
     * A meter status: "access level too low" asks for the password again (retry runs after the
     * meter accepts it); any other status is shown as a toast.
     */
    public void handleResult(Object status, Runnable retry, Runnable cancel, Context context) {
        if (status == ResponseStatus.STATE_03) {
            showRetryDialog(retry, repository, cancel, context, false);
        } else if (status instanceof ResponseStatus) {
            Toast.makeText(context, ((ResponseStatus) status).message, Toast.LENGTH_LONG).show();
            if (cancel != null) {
                cancel.run();
            }
        }
    }

    /** Meter address: a number from 0 to 255. */
    public boolean validateDestAddress(AppCompatActivity activity) {
        TextInputLayout layout = activity.findViewById(R.id.input_layout_meter_address);
        ValidationResult result = firstInvalid(new RuleValidator(recvAddress, 1), new RuleValidator(recvAddress, 3));
        applyValidationResult(result, layout, activity);
        return result.valid;
    }

    /** Password: six characters. */
    public boolean validateOperationCode() {
        TextInputLayout layout = activity.findViewById(R.id.input_layout_password);
        ValidationResult result = firstInvalid(new RuleValidator(deviceName, 1), new RuleValidator(deviceName, 4));
        applyValidationResult(result, layout, activity);
        return result.valid;
    }

    private static ValidationResult firstInvalid(Validator... validators) {
        for (Validator validator : validators) {
            ValidationResult result = validator.validate();
            if (!result.valid) {
                return result;
            }
        }
        return new ValidationResult(R.string.err_field_filley, true);
    }

    /** Saves the meter just read and this connection (type 1 RS-485, 2 TCP, 3 optical, 4 radio). */
    public void readValue(int type) {
        Single.create(new SendChannelCommand(repository, type, number))
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * TCP: with the socket open, reads the meter's serial number (opening the channel with the
     * password); the answer goes to DeviceEventConsumer 9, a failed exchange to the retry dialog.
     */
    public static void sendCommand(ModemSettingsFragment fragment, Byte address, byte[] password, View view) {
        Single.create(new ReadDeviceInfoCommand(fragment.repository, address, password, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new DeviceEventConsumer(fragment, 9, view))
                .doOnError(new ModemActionCallback(fragment, address, password, view, 2))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    public static void showMessage(Context context) {
        Toast.makeText(context, R.string.connection_established, Toast.LENGTH_SHORT).show();
    }

    // --- USB forms ---------------------------------------------------------------------------

    /** Opens the picked adapter's port with the form's line settings, then runs next. */
    void openPort(View view, boolean alert, Runnable next, int buttonKind) {
        int parity = UsbProtocolHandler.parityModes.getOrDefault(security, 0);
        OpenPortCommand command = new OpenPortCommand(repository, Integer.parseInt(retryCount), alert,
                Integer.parseInt(protocol), parity, Integer.parseInt(keyHex), Integer.parseInt(lineAddress));
        Single.create(command)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(value -> next.run())
                .doOnError(new DeviceEventConsumer(this, 7, new ButtonEnabler(this, view, buttonKind)))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /** RS-485 form: Connect. */
    public void onRequestClick(View view) {
        setButtonBusy(view.findViewById(R.id.sendNumber), true);
        if (!validateUsbForm(view)) {
            return;
        }
        Byte address = (byte) Integer.parseInt(recvAddress);
        byte[] password = BaseScreen.toWindows1251Bytes(deviceName);
        openPort(view, false, new ConnectRunnable(this, address, password, view, 2), 0);
    }

    /** Optical probe form: Connect (with the alert sequence when the switch is on). */
    public void onSaveClick(View view) {
        setButtonBusy(view.findViewById(R.id.sendNumber), true);
        if (!validateUsbForm(view)) {
            return;
        }
        Byte address = (byte) Integer.parseInt(recvAddress);
        byte[] password = BaseScreen.toWindows1251Bytes(deviceName);
        openPort(view, secureConnection, new ConnectRunnable(this, address, password, view, 3), 1);
    }

    /** Frame header for the host radio modem (0xFC, then a modem's 4-byte address; zeros: the host). */
    static byte[] modemHeader(byte[] modem) {
        byte[] header = new byte[5];
        header[0] = (byte) 0xFC;
        System.arraycopy(modem, 0, header, 1, 4);
        return header;
    }

    /** The long address from the QR code: a decimal number, sent as 4 bytes, high byte first. */
    static byte[] longAddress(String text) {
        long value = Long.parseLong(text.trim());
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Radio modem form: with a long address (scanned or typed), writes it to the modem and reads
     * the meter; without one, asks the host modem to search and lists what it finds.
     */
    public void onSendClick(View view) {
        setButtonBusy(view.findViewById(R.id.sendNumber), true);
        if (!validateUsbForm(view)) {
            return;
        }
        Byte address = (byte) Integer.parseInt(recvAddress);
        byte[] password = BaseScreen.toWindows1251Bytes(deviceName);
        byte[] header = modemHeader(new byte[4]);
        if (modemAddress != null && !modemAddress.trim().isEmpty()) {
            byte[] longAddress = longAddress(modemAddress);
            openPort(view, false, new PinSubmitTask(this, modemHeader(longAddress), password, longAddress, address, view), 2);
            return;
        }
        openPort(view, false, () -> {
            AlertDialog searching = new MaterialAlertDialogBuilder(activity)
                    .setMessage(R.string.radio_modem_searching)
                    .setCancelable(false)
                    .create();
            searching.show();
            new ConnectTask(this, header, password, searching, view, 0).run();
        }, 2);
    }

    /** Terminal form: asks the host radio modem for its version, then reads the meter behind it. */
    public void onDefaultClick(View view) {
        setButtonBusy(view.findViewById(R.id.sendNumber), true);
        if (name.isEmpty() || repository.driver == null) {
            BaseScreen.showError(view.getContext());
            setButtonBusy(view.findViewById(R.id.sendNumber), false);
            return;
        }
        byte[] password = BaseScreen.toWindows1251Bytes(deviceName);
        openPort(view, false, new ConnectTask(this, modemHeader(new byte[4]), password, (byte) 0, view, 1), 4);
    }

    /**
     * Connects to a modem picked in the found list: the session gets that modem's header, then the
     * meter behind it is read (any address, with the password the search was started with).
     */
    public void sendRawCommand(ConnectionFoundRadioModemView view, FoundModem frameData, String comment) {
        this.number = comment == null ? "" : comment;
        byte[] password = BaseHandler.session.password;
        Single.create(new SendRawCommand(repository, modemHeader(frameData.address), password, 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ConnectDeviceAction(this, (byte) 0, password, view, frameData, comment))
                .doOnError(new DeviceEventConsumer(this, 6, view))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /** Adapter picked, numbers in range, address and password given; errors shown on the fields. */
    boolean validateUsbForm(View view) {
        firstErrorLayout = null;
        boolean valid = !name.isEmpty() && repository.driver != null;
        valid &= isNumber(keyHex) & isNumber(lineAddress) & isNumber(retryCount)
                & isNumber(protocol);
        boolean address = validateDestAddress(activity);
        boolean password = validateOperationCode();
        if (!(valid && address && password)) {
            BaseScreen.showError(view.getContext());
            setButtonBusy(view.findViewById(R.id.sendNumber), false);
            return false;
        }
        return true;
    }

    private static boolean isNumber(String text) {
        return text != null && text.matches("\\d{1,9}");
    }
}
