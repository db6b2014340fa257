package ui.screens;

import A0.j_2;
import A0.y_2;

import animators.AnimationListener;

import navigation.ClickListener;

import app.settings.RunnableClickListener;

import android.animation.ValueAnimator;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import i3.k_2;

import encoding.CharTable;

import requests.Callback;

import validation.ValidationResult;

import prompts.ConfirmListener;

import pickers.ItemPicker;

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
    public final t2.a_2 subscriptions = new t2.a_2(0);
    public final Resources resources;
    public final boolean darkTheme;
    public g.f_2 dialog;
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
            g.p_2.m(2);
        } else g.p_2.m(1);
    }

    /**
     * Windows-1251 is a single-byte charset, so the result has one byte per character of input.
     */
    public static byte[] toWindows1251Bytes(final String input) {
        final char[] table = CharTable.chars;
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
        k_2.f = new EventDispatcher(12);
    }

    public static void showDialog(final DialogConfig config, final Context context) {
        // The header and body views are looked up inside the inflated layout, so the config's view
        // ids must belong to layoutId.
        final View inflate = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(config.layoutId, null);
        final MaterialTextView materialTextView = inflate.findViewById(config.headerViewId);
        final MaterialTextView materialTextView2 = inflate.findViewById(config.bodyViewId);
        materialTextView.setText(config.headerText);
        materialTextView2.setText(config.bodyText);
        final u1.b_2 builder = new u1.b_2(context);
        final g.b_2 params = (g.b_2) builder.g_3;
        params.p = inflate;
        params.k = true;
        builder.f(config.title);
        builder.e(config.positiveText, new DialogButtonListener(config, 0));
        builder.d(config.negativeText, new DialogButtonListener(config, 1));
        // Cancelling runs onNegative too, the same as the negative button in mode 1.
        params.l = new DialogCancelListener(0, config);
        builder.c();
    }

    public static void setItemsAndShow(final ItemPicker picker, final ArrayList source) {
        // The caller's list is assigned as is, not copied.
        picker.items = source;
        picker.loading = false;
        picker.d();
    }

    public static void showError(final Context context) {
        final u1.b_2 builder = new u1.b_2(context);
        builder.f(2131820640);
        ((g.b_2) builder.g_3).k = false;
        builder.e(2131820594, new ConfirmListener(1));
        builder.c();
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
            view.setAlpha(enabled ? 1.0f : 0.5f);
            view.setEnabled(enabled);
        }
    }

    public static void setShimmerActive(final boolean disable, final ShimmerFrameLayout... shimmerViews) {
        for (final ShimmerFrameLayout shimmerView : shimmerViews) {
            if (disable) {
                shimmerView.c();
                shimmerView.d();
            } else {
                shimmerView.a();
            }
        }
    }

    public final void dispose() {
        subscriptions.f();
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
        image.s.add(j_2.PLAY_OPTION);
        final y_2 drawable = image.m;
        drawable.j();
        final ValueAnimator animator = drawable.g;
        final AnimationListener listener = new AnimationListener(5, image);
        animator.addListener(listener);
        ((Vibrator) activity.getSystemService("vibrator")).vibrate(VibrationEffect.createOneShot(10L, -1));
    }

    public void showConfirmDialog(final String message, final Runnable action, final Runnable onCancel, final Context context) {
        final u1.b_2 builder = new u1.b_2(context);
        builder.f(2131820638);
        final g.b_2 params = (g.b_2) builder.g_3;
        params.f = message;
        params.k = false;
        builder.e(2131820598, new RunnableClickListener(action, 2));
        builder.d(2131820586, new RunnableClickListener(onCancel, 1));
        builder.b().show();
    }

    /**
     * Only one retry dialog at a time: it is stored in this.dialog so this guard can see it.
     */
    public final void showRetryDialog(final Runnable onSuccess, final Callback callback, final Runnable onFailure, final Context view, final boolean sync) {
        final Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final View inflate = ((LayoutInflater)view.getSystemService("layout_inflater")).inflate(2131427407, null);
        final TextInputLayout textInputLayout = inflate.findViewById(2131231404);
        final u1.b_2 builder = new u1.b_2(view);
        final g.b_2 params = (g.b_2) builder.g_3;
        params.p = inflate;
        builder.f(2131820633);
        params.f = "Не достаточен уровень доступа для удовлетворения запроса.";
        params.k = false;
        // The new listener validates the entered text. On failure it cancels this dialog and calls
        // back here.
        builder.e(2131820598, new ValidateClickListener(this, textInputLayout, view, callback, sync, onSuccess, onFailure));
        builder.d(2131820586, new RunnableClickListener(onFailure, 3));
        (this.dialog = builder.b()).show();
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
