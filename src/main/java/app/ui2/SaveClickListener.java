/*
 * Validates and saves the text of the comment editor when its positive button is tapped. The
 * trimmed text is checked by a RuleValidator, and the outcome is shown on the input layout. Only a
 * valid result starts a SaveTask on the io scheduler, and its success reaches a CallbackDispatcher
 * holding the dialog on the main thread.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.ui.dispatch.CallbackDispatcher;

import app.modem.EventDispatcher;

import io.reactivex.rxjava3.core.Single;


import rules.RuleValidator;

import validation.ValidationResult;
import validation.Validator;

import records.CommandRecord;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import timeline.SaveTask;
import timeline.SavedDeviceRepository;
import ru.quaririx.monitor.R;

public final class SaveClickListener implements View.OnClickListener {
    public final MainFragment owner;
    public final TextInputEditText input;
    public final TextInputLayout layout;
    public final CommandRecord item;
    public final AlertDialog dialog;

    public SaveClickListener(final MainFragment owner, final TextInputEditText textInputEditText, final TextInputLayout textInputLayout, final CommandRecord entity, final AlertDialog dialog) {
        this.owner = owner;
        this.input = textInputEditText;
        this.layout = textInputLayout;
        this.item = entity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final String trim = this.input.getText().toString().trim();
        ValidationResult result = new Validator[] { new RuleValidator(trim, 0) }[0].validate();
        if (result.valid) {
            // When the rule passes, the result is replaced by a still-valid one carrying
            // R.string.err_field_filley; a failing result reaches applyValidationResult as the
            // validator built it.
            result = new ValidationResult(R.string.err_field_filley, true);
        }
        this.owner.applyValidationResult(result, this.layout, this.owner.activity);
        // On failure nothing is saved and the dialog stays open, because this listener replaced
        // the button's default dismissing handler.
        if (result.valid) {
            SavedDeviceRepository repository = owner.repository;
            SaveTask task = new SaveTask(repository, this.item, trim, 0);
            Single source = Single.create(task)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            Single withCallback = source.doOnSuccess(new CallbackDispatcher(20, this.dialog));
            withCallback.doOnError(new EventDispatcher(10)).subscribe();
        }
    }
}
