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
import android.widget.LinearLayout;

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

public abstract class BaseScreen {

    /**
     * The Russian locale makes the "E" day-of-week appear as a Russian abbreviation. The other two
     * patterns are numeric only.
     */
    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yy HH:mm:ss, E", new Locale("ru", "RU"));// NON-NLS
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yy");// NON-NLS
    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * Delays in milliseconds.
     */
    public static final long SHORT_DELAY = 200L, LONG_DELAY = 1000L;

    public final androidx.appcompat.app.AppCompatActivity activity;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final Resources resources;
    public final boolean darkTheme;
    public AlertDialog dialog;
    public boolean busy;
    public final String appTitle;

    public BaseScreen(final androidx.appcompat.app.AppCompatActivity activity) {
        busy = false;
        this.activity = activity;
        resources = activity.getResources();
        appTitle = activity.getResources().getString(2131820751);
        activity.getResources().getString(2131820752);
        activity.getResources().getString(2131820753);
        final SharedPreferences settings = activity.getSharedPreferences("app_settings", 0);
        // parseBoolean is true only for "true", ignoring case. A missing key falls back to
        // "False", so the light branch is the default.
        darkTheme = Boolean.parseBoolean(settings.getString("app_theme", "False"));
        if (darkTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Windows-1251 is a single-byte charset, so the result has one byte per character of input.
     */
    public static byte[] toWindows1251Bytes(final String input) {
        byte[] output;
        try {
            output = input.getBytes("Windows-1251");
        } catch (UnsupportedEncodingException e) {
            output = new byte[] {0, 0, 0, 0, 0, 0};
        }
        return output;
    }

    public static void spin(final View view) {
        // Pivot type 1 with 0.5 puts the pivot at the view's own centre. This is one full linear
        // turn in 500 ms.
        final Animation objectAnimator = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        objectAnimator.setDuration(500L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        view.startAnimation(objectAnimator);
    }

    public static void spinPartially(final ImageView view) {
        // Same centre pivot and timing as spin, but only a third of a turn.
        final Animation objectAnimator = new RotateAnimation(0.0f, 120.0f, 1, 0.5f, 1, 0.5f);
        objectAnimator.setDuration(500L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        view.startAnimation(objectAnimator);
    }

    public static void showStatus(final ConstraintLayout view, final int resId, final String text) {
        ((ImageView) view.findViewById(2131231015)).setImageResource(resId);
        ((MaterialTextView) view.findViewById(2131231120)).setText(text);
    }

    /**
     * 8 is View.GONE, so the hidden progress area takes no layout space.
     */
    public static void hideProgress(final ConstraintLayout view) {
        ((LinearLayout) view.findViewById(2131231074)).setVisibility(8);
    }

    public static void initLogger() {
        RxJavaPlugins.setErrorHandler(new EventDispatcher(12));
    }

    public static void showDialog(final DialogConfig config, final Context context) {
        // The header and body views are looked up inside the inflated layout, so the config's view
        // ids must belong to layoutId.
        final View inflate = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(config.layoutId, null);
        final MaterialTextView materialTextView = inflate.findViewById(config.headerViewId);
        final MaterialTextView materialTextView2 = inflate.findViewById(config.bodyViewId);
        materialTextView.setText(config.headerText);
        materialTextView2.setText(config.bodyText);
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(inflate);
        builder.setCancelable(true);
        builder.setTitle(config.title);
        builder.setPositiveButton(config.positiveText, new DialogButtonListener(config, 0));
        builder.setNegativeButton(config.negativeText, new DialogButtonListener(config, 1));
        // Cancelling runs onNegative too, the same as the negative button in mode 1.
        builder.setOnCancelListener(new DialogCancelListener(0, config));
        builder.show();
    }

    public static void setItemsAndShow(final ItemPicker picker, final ArrayList source) {
        // The caller's list is assigned as is, not copied.
        picker.items = source;
        picker.loading = false;
        picker.notifyDataSetChanged();
    }

    public static void showError(final Context context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(2131820640);
        builder.setCancelable(false);
        builder.setPositiveButton(2131820594, new DialogDismissListener(1));
        builder.show();
    }

    /**
     * Disabled views are drawn at half opacity as well as disabled. setViewsEnabled does the same
     * for any View.
     */
    public static void setLayoutsEnabled(final boolean enabled, final ConstraintLayout... views) {
        for (final View view : views) {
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

    public static void setShimmerActive(final boolean disable, final ShimmerFrameLayout... shimmerViews) {
        for (final ShimmerFrameLayout shimmerView : shimmerViews) {
            if (disable) {
                shimmerView.showShimmer(true);
                shimmerView.startShimmer();
            } else {
                shimmerView.hideShimmer();
            }
        }
    }

    public final void dispose() {
        subscriptions.dispose();
    }

    public final void setProgressVisible(final int viewId, final boolean visible) {
        ((LinearLayout) activity.findViewById(viewId).
                findViewById(2131231074)).setVisibility(visible ? 0 : 8);
    }

    public final void setupToolbar() {
        final MaterialToolbar toolbar = activity.findViewById(2131231443);
        toolbar.setNavigationIcon(activity.getDrawable(2131165398));
        toolbar.setNavigationOnClickListener(new ClickListener(2, this));
    }

    public final void playAnimation(final LottieAnimationView image) {
        image.setVisibility(View.VISIBLE);
        image.playAnimation();
        final AnimationListener listener = new AnimationListener(5, image);
        image.addAnimatorListener(listener);
        ((Vibrator) activity.getSystemService("vibrator")).vibrate(VibrationEffect.createOneShot(10L, -1));
    }

    public void showConfirmDialog(final String message, final Runnable action, final Runnable onCancel, final Context context) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(2131820638);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(2131820598, new RunnableClickListener(action, 2));
        builder.setNegativeButton(2131820586, new RunnableClickListener(onCancel, 1));
        builder.create().show();
    }

    /**
     * Only one retry dialog at a time: it is stored in this.dialog so this guard can see it.
     */
    public final void showRetryDialog(final Runnable onSuccess, final BaseHandler callback, final Runnable onFailure, final Context view, final boolean sync) {
        final Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final View inflate = ((LayoutInflater)view.getSystemService("layout_inflater")).inflate(2131427407, null);
        final TextInputLayout textInputLayout = inflate.findViewById(2131231404);
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(view);
        builder.setView(inflate);
        builder.setTitle(2131820633);
        builder.setMessage("Не достаточен уровень доступа для удовлетворения запроса.");
        builder.setCancelable(false);
        // The new listener validates the entered text. On failure it cancels this dialog and calls
        // back here.
        builder.setPositiveButton(2131820598, new ValidateClickListener(this, textInputLayout, view, callback, sync, onSuccess, onFailure));
        builder.setNegativeButton(2131820586, new RunnableClickListener(onFailure, 3));
        (this.dialog = builder.create()).show();
    }

    public void applyValidationResult(final ValidationResult result, final TextInputLayout textInputLayout, final Context context) {
        if (!result.valid) {
            // An invalid result must carry a string resource id in messageId.
            textInputLayout.setError(context.getString(result.messageId));
        } else {
            // A null error clears any earlier message on the field.
            textInputLayout.setError(null);
        }
    }
}
