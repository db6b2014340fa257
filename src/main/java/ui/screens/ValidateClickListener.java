/*
 * Handles the repeat button of BaseScreen's password dialog. Two RuleValidator rules check the
 * entered text, and the outcome is shown on the input layout. Valid text is uploaded as
 * Windows-1251 bytes by UploadTask on the io scheduler, with results delivered on the main thread.
 * Invalid text cancels the dialog and asks the owner for a fresh one with the same callbacks.
 */
package ui.screens;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputLayout;

import rules.RuleValidator;

import validation.ValidationResult;
import validation.Validator;

import app.ui.dispatch.CallbackDispatcher;

import app.modem.core.BaseHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import requests.UploadTask;

import ru.quaririx.monitor.R;

public final class ValidateClickListener implements DialogInterface.OnClickListener {

    public final TextInputLayout inputLayout;
    public final Context context;
    public final BaseHandler callback;
    public final boolean sync;
    public final BaseScreen owner;
    public final Runnable onSuccess, onFailure;

    public ValidateClickListener(final BaseScreen owner, final TextInputLayout inputLayout, final Context context, final BaseHandler callback, final boolean sync, final Runnable onSuccess, final Runnable onFailure) {
        this.owner = owner;
        this.inputLayout = inputLayout;
        this.context = context;
        this.callback = callback;
        this.sync = sync;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final TextInputLayout layout = inputLayout;
        final String text = layout.getEditText().getText().toString();
        final Validator[] array = {new RuleValidator(text, 1), new RuleValidator(text, 4)};
        int i = 0;
        ValidationResult result;
        // Stops at the first failing rule and keeps its result. If both pass, the result is valid
        // and its message id is never shown, since applyValidationResult clears the error.
        while (true) {
            if (i >= 2) {
                result = new ValidationResult(R.string.err_field_filley, true);
                break;
            }
            result = array[i].validate();
            if (!result.valid) {
                break;
            }
            ++i;
        }
        owner.applyValidationResult(result, layout, context);
        if (result.valid) {
            // RunOnResult in mode 0 runs onSuccess only if UploadTask emits true; errors go to
            // CallbackDispatcher.
            Single.create(new UploadTask(callback, BaseScreen.toWindows1251Bytes(text), this.sync)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(new RunOnResult(onSuccess, 0)).doOnError(new CallbackDispatcher(9, this)).subscribe();
            // With sync set, onSuccess runs here as well, right away and apart from the
            // RunOnResult path.
            if (this.sync) {
                this.onSuccess.run();
            }
            return;
        }
        // The dialog is still showing during this callback, and showRetryDialog returns early
        // while its stored dialog shows, so it must be cancelled first.
        dialog.cancel();
        owner.showRetryDialog(onSuccess, callback, onFailure, context, sync);
    }
}
