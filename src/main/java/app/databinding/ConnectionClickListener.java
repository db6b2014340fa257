/*
 * Routes clicks for a ModemSettingsFragment by a fixed mode. Modes 0 to 2, and any value outside 0
 * to 3, call the matching handler on the fragment. Mode 3 validates the form itself and, if every
 * check passes, sends a ModemCommand. In mode 3 the button is marked busy, two fragment strings
 * are trimmed, and four text fields plus the destination address and operation code are checked.
 * Then either an RxJava Single runs the command on the io scheduler, with its callbacks back on
 * the main thread, or an error is shown and the button is released.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.device.DeviceEventConsumer;
import app.device.ui.ButtonEnabler;
import app.device.ui.ConnectRunnable;
import app.device.ui.ModemSettingsFragment;
import app.modem.ModemCommand;
import app.ui.dispatch.CallbackDispatcher;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import rules.RuleValidator;
import validation.ValidationResult;
import validation.Validator;
import ui.screens.BaseScreen;

public final class ConnectionClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; every value other than 0 to 3 reaches onDefaultClick.
     */
    public final int mode;

    /**
     * Assigned from outside (ConnectionFormBinding sets it on each bind); every branch of onClick
     * reads it, so it must be set before the first click.
     */
    public ModemSettingsFragment model;

    public ConnectionClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                model.onSaveClick(view);
                break;
            }
            case 1: {
                model.onSendClick(view);
                break;
            }
            case 2: {
                model.onRequestClick(view);
                break;
            }
            case 3: {
                ModemSettingsFragment fragment = this.model;
                // Marks the send button busy before any check; the invalid branch below releases
                // it, and on the valid branch the view is handed to the callbacks of the Rx chain.
                fragment.setButtonBusy(view.findViewById(R.id.sendNumber), true);
                // Reset before this round of checks so no error layout from an earlier click
                // carries over.
                fragment.firstErrorLayout = null;
                // Only extra and number are trimmed; extra is what the first rule pair checks and
                // what the ModemCommand receives. A null value here throws NullPointerException.
                fragment.extra = fragment.extra.trim();
                fragment.number = fragment.number.trim();
                ((CommentActionBaseBinding) fragment.connectionSettings).setConnection(fragment);
                AppCompatActivity activity = fragment.activity;
                // Each field runs its rules in turn; the first failing result is shown
                TextInputLayout phone = activity.findViewById(R.id.phone_layout);
                String str = fragment.extra;
                Validator[] validators = {new RuleValidator(str, 1), new RuleValidator(str, 6)};
                int index = 0;
                ValidationResult phoneResult;
                // If both validators pass, the loop ends with index 2 and a result whose valid
                // flag is true, so phoneResult is always assigned after the loop.
                while (true) {
                    if (index < 2) {
                        ValidationResult r = validators[index].validate();
                        if (r.valid) {
                            index++;
                        } else {
                            phoneResult = r;
                            break;
                        }
                    } else {
                        phoneResult = new ValidationResult(R.string.err_field_filley, true);
                        break;
                    }
                }
                // Each field's result is applied before any are combined, so errors on all four
                // fields show together instead of stopping at the first bad one.
                fragment.applyValidationResult(phoneResult, phone, activity);
                TextInputLayout lineLayout = activity.findViewById(R.id.line_layout);
                String str2 = fragment.comment;
                // comment is checked here and later parsed as func.
                Validator[] lineValidators = {new RuleValidator(str2, 1), new RuleValidator(str2, 7)};
                int index2 = 0;
                ValidationResult lineResult;
                while (true) {
                    if (index2 < 2) {
                        ValidationResult r = lineValidators[index2].validate();
                        if (r.valid) {
                            index2++;
                        } else {
                            lineResult = r;
                            break;
                        }
                    } else {
                        lineResult = new ValidationResult(R.string.err_field_filley, true);
                        break;
                    }
                }
                fragment.applyValidationResult(lineResult, lineLayout, activity);
                TextInputLayout vWindowLayout = activity.findViewById(R.id.value_window_layout);
                String str3 = fragment.pollTimeout;
                // pollTimeout and retryCount use the same rule pair and are later parsed as reg
                // and count.
                Validator[] windowValidators = {new RuleValidator(str3, 1), new RuleValidator(str3, 2)};
                int index3 = 0;
                ValidationResult windowResult;
                while (true) {
                    if (index3 < 2) {
                        ValidationResult r = windowValidators[index3].validate();
                        if (r.valid) {
                            index3++;
                        } else {
                            windowResult = r;
                            break;
                        }
                    } else {
                        windowResult = new ValidationResult(R.string.err_field_filley, true);
                        break;
                    }
                }
                fragment.applyValidationResult(windowResult, vWindowLayout, activity);
                TextInputLayout readLayout = activity.findViewById(R.id.read_window_layout);
                String str4 = fragment.retryCount;
                Validator[] readValidators = {new RuleValidator(str4, 1), new RuleValidator(str4, 2)};
                int index4 = 0;
                ValidationResult readResult;
                while (true) {
                    if (index4 < 2) {
                        ValidationResult r = readValidators[index4].validate();
                        if (r.valid) {
                            index4++;
                        } else {
                            readResult = r;
                            break;
                        }
                    } else {
                        readResult = new ValidationResult(R.string.err_field_filley, true);
                        break;
                    }
                }
                fragment.applyValidationResult(readResult, readLayout, activity);
                // Runs whatever the earlier results were, so its own check also runs on a click
                // where another field failed.
                boolean channelValid = fragment.validateDestAddress(activity);
                boolean allValid;
                if (!phoneResult.valid || !lineResult.valid || !windowResult.valid || !readResult.valid || !channelValid) {
                    allValid = false;
                } else {
                    allValid = true;
                }
                // Evaluated before the && below, so it runs even when allValid is already false.
                boolean slaveValid = fragment.validateOperationCode();
                if (allValid && slaveValid) {
                    // Reached only when all checks passed; parseInt still throws
                    // NumberFormatException for text that is not a base-10 int.
                    int func = Integer.parseInt(fragment.comment, 10);
                    int reg = Integer.parseInt(fragment.pollTimeout, 10);
                    int count = Integer.parseInt(fragment.retryCount, 10);
                    // The cast keeps the low 8 bits, so 200 becomes -56 and 256 becomes 0.
                    Byte slave = (byte) Integer.parseInt(fragment.recvAddress, 10);
                    byte[] channel = BaseScreen.toWindows1251Bytes(fragment.deviceName);
                    // Both callbacks capture the fragment and the clicked view.
                    ConnectRunnable onResponse = new ConnectRunnable(fragment, slave, channel, view, 0);
                    ButtonEnabler onFailure = new ButtonEnabler(fragment, view, 1);
                    ModemCommand command = new ModemCommand(fragment.repository, fragment.extra, func, reg, count, 3);
                    // subscribeOn runs the command's work on the io scheduler; observeOn moves the
                    // success and error callbacks that follow onto the Android main thread.
                    Single<Object> operation = Single.create(command)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                    // With the socket open the serial number is read; a failed connect shows its
                    // message and releases the button.
                    CallbackDispatcher dispatcher = new CallbackDispatcher(11, onResponse);
                    // doOnSuccess passes the command's result to the dispatcher built around
                    // onResponse.
                    Single<Object> withResponse = operation.doOnSuccess(dispatcher);
                    // Wraps onFailure and runs through doOnError below; the empty error consumer
                    // given to subscribe means a failure ends there instead of going to
                    // RxJavaPlugins as an undelivered error.
                    DeviceEventConsumer errorHandler = new DeviceEventConsumer(fragment, 7, onFailure);
                    // The chain runs operation, then response dispatcher, then error handler.
                    // Nothing executes until subscribe().
                    withResponse.doOnError(errorHandler).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                } else {
                    // On any failed check the generic error is shown and the send button released,
                    // so the user can try again.
                    BaseScreen.showError(view.getContext());
                    fragment.setButtonBusy(view.findViewById(R.id.sendNumber), false);
                }
                break;
            }
            default: {
                model.onDefaultClick(view);
                break;
            }
        }
    }
}
