/*
 * Shared base for screens tied to an AppCompatActivity. The constructor reads resources, a no-data
 * string and the saved theme, and sets night mode for the whole app. Static helpers animate views,
 * toggle enabled and shimmer states and build Material dialogs, while instance members keep the
 * screen's Rx subscriptions and one password retry dialog. That retry flow runs showRetryDialog,
 * then ValidateClickListener on its positive button. The listener calls applyValidationResult and
 * either starts an upload or cancels the dialog and calls showRetryDialog again. dispose ends
 * every subscription added to subscriptions.
 */
package ui.screens;

import app.animation.AnimationListener;

import app.listener.ClickListener;

import app.settings.RunnableClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import app.modem.core.BaseHandler;

import validation.ValidationResult;

import app.settings.DialogDismissListener;

import app.adapter.ItemPicker;

import dialogs.DialogConfig;

import app.modem.EventDispatcher;

import java.io.UnsupportedEncodingException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

import ru.quaririx.monitor.R;

public abstract class BaseScreen {

    /**
     * The Russian locale makes the E field print Russian short weekday names; the other two
     * formats hold only digits.
     */
    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yy HH:mm:ss, E", new Locale("ru", "RU"));// NON-NLS
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yy");// NON-NLS
    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    public static final long SHORT_DELAY = 200L, LONG_DELAY = 1000L;

    public final androidx.appcompat.app.AppCompatActivity activity;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final Resources resources;
    public final boolean darkTheme;
    /**
     * The last retry dialog created by showRetryDialog, kept so that a second one is not opened
     * while it shows.
     */
    public AlertDialog dialog;
    public boolean busy;
    public final String noDataText;

    public BaseScreen(final androidx.appcompat.app.AppCompatActivity activity) {
        busy = false;
        this.activity = activity;
        resources = activity.getResources();
        noDataText = activity.getResources().getString(R.string.placeholder_no_data);
        activity.getResources().getString(R.string.placeholder_cell);
        activity.getResources().getString(R.string.placeholder_loading);
        final SharedPreferences settings = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // The theme is stored as a string; parseBoolean ignores case and gives false for a missing
        // key, through the default, or for any text other than true.
        darkTheme = Boolean.parseBoolean(settings.getString("app_theme", "False"));
        if (darkTheme) {
            // setDefaultNightMode applies to every activity of the app, not only this one, and may
            // recreate activities that are already running.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static byte[] toWindows1251Bytes(final String input) {
        byte[] output;
        try {
            // Windows-1251 is a Cyrillic single-byte code page; an unsupported charset yields a
            // six-byte zero array instead of an exception.
            output = input.getBytes("Windows-1251");
        } catch (UnsupportedEncodingException e) {
            output = new byte[] {0, 0, 0, 0, 0, 0};
        }
        return output;
    }

    public static void spin(final View view) {
        // RELATIVE_TO_SELF with 0.5 puts the pivot at the view's own centre. This is one full linear
        // turn in 500 ms.
        final Animation objectAnimator = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        objectAnimator.setDuration(500L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        view.startAnimation(objectAnimator);
    }

    public static void spinPartially(final ImageView view) {
        // A third of a turn in 500 ms. As a view animation it leaves the view's real rotation
        // unchanged, so the view snaps back at the end.
        final Animation objectAnimator = new RotateAnimation(0.0f, 120.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        objectAnimator.setDuration(500L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        view.startAnimation(objectAnimator);
    }

    /**
     * view must contain frame_icon and frame_title children, or the call on the missing view
     * throws NullPointerException.
     */
    public static void showStatus(final ConstraintLayout view, final int resId, final String text) {
        ((ImageView) view.findViewById(R.id.frame_icon)).setImageResource(resId);
        ((MaterialTextView) view.findViewById(R.id.frame_title)).setText(text);
    }

    /**
     * The hidden progress area takes no layout space.
     */
    public static void hideProgress(final ConstraintLayout view) {
        view.findViewById(R.id.progress_layout).setVisibility(View.GONE);
    }

    public static void initLogger() {
        // Installs the process-wide RxJava handler for errors that have no subscriber left to
        // receive them, replacing any earlier handler.
        RxJavaPlugins.setErrorHandler(new EventDispatcher(12));
    }

    public static void showDialog(final DialogConfig config, final Context context) {
        // Inflating with a null parent means the layout's root layout params are ignored; the
        // dialog hosts the view instead.
        final View inflate = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(config.layoutId, null);
        final MaterialTextView materialTextView = inflate.findViewById(config.headerViewId);
        final MaterialTextView materialTextView2 = inflate.findViewById(config.bodyViewId);
        materialTextView.setText(config.headerText);
        materialTextView2.setText(config.bodyText);
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(inflate);
        builder.setCancelable(true);
        builder.setTitle(config.title);
        // Both buttons and the cancel listener forward to the config: positive runs onPositive,
        // while negative and a cancel by back or outside touch both run onNegative.
        builder.setPositiveButton(config.positiveText, new DialogButtonListener(config, 0));
        builder.setNegativeButton(config.negativeText, new DialogButtonListener(config, 1));
        builder.setOnCancelListener(new DialogCancelListener(0, config));
        builder.show();
    }

    public static void setItemsAndShow(final ItemPicker picker, final ArrayList source) {
        // The list is stored as given, not copied, and notifyDataSetChanged redraws every row.
        picker.items = source;
        picker.loading = false;
        picker.notifyDataSetChanged();
    }

    public static void showError(final Context context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.input_error_title);
        // Not cancelable, so only the OK button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_ok, new DialogDismissListener(1));
        builder.show();
    }

    public static void setLayoutsEnabled(final boolean enabled, final ConstraintLayout... views) {
        for (final View view : views) {
            // Disabled views are drawn at half opacity; a null entry here throws, unlike in
            // setViewsEnabled.
            view.setAlpha(enabled ? 1.0f : 0.5f);
            view.setEnabled(enabled);
        }
    }

    public static void setViewsEnabled(final boolean enabled, final View... views) {
        for (final View view : views) {
            // A toolbar item has no view until the menu is built; an answer may come before that.
            if (view == null) continue;
            view.setAlpha(enabled ? 1.0f : 0.5f);
            view.setEnabled(enabled);
        }
    }

    public static void setShimmerActive(final boolean active, final ShimmerFrameLayout... shimmerViews) {
        for (final ShimmerFrameLayout shimmerView : shimmerViews) {
            if (active) {
                shimmerView.showShimmer(true);
                shimmerView.startShimmer();
            } else {
                shimmerView.hideShimmer();
            }
        }
    }

    public final void dispose() {
        // After dispose the CompositeDisposable at once disposes anything added later, so the
        // screen cannot reuse it.
        subscriptions.dispose();
    }

    public final void setProgressVisible(final int viewId, final boolean visible) {
        // viewId names a container holding a progress_layout child; GONE frees that child's layout
        // space and VISIBLE shows it.
        activity.findViewById(viewId).
                findViewById(R.id.progress_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setupToolbar() {
        final MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(activity.getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new ClickListener(2, this));
    }

    public final void playAnimation(final LottieAnimationView image) {
        // Makes the view visible, plays it and gives a 10 ms vibration at default strength, which
        // needs the VIBRATE permission.
        image.setVisibility(View.VISIBLE);
        image.playAnimation();
        final AnimationListener listener = new AnimationListener(5, image);
        image.addAnimatorListener(listener);
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(10L, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void showConfirmDialog(final String message, final Runnable action, final Runnable onCancel, final Context context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.confirm_error_title);
        builder.setMessage(message);
        // Not cancelable, so the user must choose: the repeat button runs action and the cancel
        // button runs onCancel.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_repeat, new RunnableClickListener(action, 2));
        builder.setNegativeButton(R.string.dialog_cancel, new RunnableClickListener(onCancel, 1));
        builder.create().show();
    }

    public final void showRetryDialog(final Runnable onSuccess, final BaseHandler callback, final Runnable onFailure, final Context context, final boolean sync) {
        final Dialog dialog = this.dialog;
        // Only one retry dialog exists at a time: a second request while one is showing is
        // ignored, and its callbacks never run.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final View inflate = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_password, null);
        final TextInputLayout textInputLayout = inflate.findViewById(R.id.password_input_layout);
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(inflate);
        builder.setTitle(R.string.password_title);
        builder.setMessage("Не достаточен уровень доступа для удовлетворения запроса.");
        builder.setCancelable(false);
        // The repeat button validates and submits the entered password through
        // ValidateClickListener, which reopens this dialog when validation fails; cancel runs
        // onFailure.
        builder.setPositiveButton(R.string.dialog_repeat, new ValidateClickListener(this, textInputLayout, context, callback, sync, onSuccess, onFailure));
        builder.setNegativeButton(R.string.dialog_cancel, new RunnableClickListener(onFailure, 3));
        (this.dialog = builder.create()).show();
    }

    public void applyValidationResult(final ValidationResult result, final TextInputLayout textInputLayout, final Context context) {
        // A valid result clears any earlier error text; an invalid one shows the string its
        // messageId names.
        if (!result.valid) {
            textInputLayout.setError(context.getString(result.messageId));
        } else {
            textInputLayout.setError(null);
        }
    }
}
