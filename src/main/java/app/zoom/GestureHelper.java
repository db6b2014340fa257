/*
 * Sets up zooming over a gesture overlay. The constructor walks the overlay's context chain to its
 * Activity and reads the real display size. It then takes the overlay's gesture controller and
 * registers itself with it. Next it rebinds the exit tracker to the overlay view and marks both
 * trackers as started. If the context chain holds no Activity, the constructor throws instead of
 * returning, so a helper exists only for overlays hosted in an Activity.
 */
package app.zoom;

import O0.b_2;
import O0.d_2;
import O0.h;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import app.callback.ResultListener;
import app.util.StateMachine;
import app.view.AttachStateListener;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import java.util.ArrayList;

public final class GestureHelper {
    static {
        new Matrix();
        new Point();
    }

    public final boolean enabled;
    /**
     * Taken from the overlay and assigned only in the Activity branch. The constructor therefore
     * has to either return from that branch or throw.
     */
    public final d_2 controller;

    public float zoomScale = 0.0f;
    public boolean exiting;
    public final StateMachine stateMachine = new StateMachine();
    public final h positionAnimator = new h();
    public final h zoomAnimator = new h();
    public final ViewPositionTracker entryTracker;
    public final ViewPositionTracker exitTracker;

        /**
         * Always throws an IllegalStateException and never returns normally.
         */
        public static void requireEntered() {
            throw new IllegalStateException("You should call enter(...) before calling setState(...)");
        }

        public final void onDetach() {
        }

        public GestureHelper(GestureFrameLayout gestureOverlay) {
            new ArrayList<>();
            new ArrayList<>();

            Context viewContext;
            android.view.Display display;
            final android.graphics.Rect screenBounds = new android.graphics.Rect();
            final RectF toRectBuffer = new RectF();
            final RectF matrixScratchBuffer = new RectF();
            final RectF imageRectFromView = new RectF();
            final RectF fromRestBuffer = new RectF();
            final RectF toRestBuffer = new RectF();

            zoomScale = 0.0f;
            enabled = true;
            exiting = false;
            entryTracker = new ViewPositionTracker();
            exitTracker = new ViewPositionTracker();
            new b_2(this, gestureOverlay, 1);
            // Find activity window size
            Context context = viewContext = gestureOverlay.getContext();
            // Unwraps ContextWrapper layers through getBaseContext until it finds an Activity. A
            // context that is not a wrapper, or a chain with no Activity, ends the loop at the
            // IllegalArgumentException.
            while (context instanceof android.content.ContextWrapper) {
                if (context instanceof android.app.Activity) {
                    android.view.WindowManager wm = ((android.app.Activity) context).getWindowManager();
                    android.util.DisplayMetrics size = new android.util.DisplayMetrics();
                    // API 30 and above take the display from the overlay's context. Older releases
                    // use the Activity window manager's default display, which is deprecated from
                    // API 30.
                    if (Build.VERSION.SDK_INT >= 30) {
                        display = viewContext.getDisplay();
                        display.getRealMetrics(size);
                    } else {
                        display = wm.getDefaultDisplay();
                        display.getRealMetrics(size);
                    }
                    // Real metrics include the system bars, so the bounds cover the whole physical
                    // screen, e.g. (0, 0, 1080, 2400).
                    screenBounds.set(0, 0, size.widthPixels, size.heightPixels);

                    controller = gestureOverlay.getController();
                    // Registers this helper with the controller, wrapped in an IndexedValue with
                    // index 0.
                    controller.i_2.add(new IndexedValue(0, this));

                    ViewPositionTracker tracker = exitTracker;
                    ResultListener listener = new ResultListener(1, this);

                    // Detaches any view the exit tracker followed before, removing both its attach
                    // listener and its pre-draw hook. It then clears the rectangles, references
                    // and started flag so the tracker starts from empty.
                    View oldView = tracker.trackedView;
                    if (oldView != null) {
                        oldView.removeOnAttachStateChangeListener(tracker.attachListener);
                        tracker.updateListener(oldView, false);
                    }
                    ViewBounds bounds = tracker.rects;
                    bounds.view.setEmpty();
                    bounds.viewport.setEmpty();
                    bounds.image.setEmpty();
                    tracker.trackedView = null;
                    tracker.attachListener = null;
                    tracker.callback = null;
                    tracker.started = false;

                    // Binds the tracker to the overlay itself. The attach listener follows attach
                    // and detach, and the pre-draw hook is registered now only if the view is
                    // already attached.
                    View view = gestureOverlay;
                    tracker.trackedView = view;
                    tracker.callback = listener;
                    AttachStateListener attachListener = new AttachStateListener(1, exitTracker);
                    view.addOnAttachStateChangeListener(attachListener);
                    tracker.attachListener = attachListener;
                    tracker.updateListener(view, view.isAttachedToWindow());
                    // Positions are read at once only after a layout pass; before that, width and
                    // height would still be zero.
                    if (view.isLaidOut()) {
                        tracker.updatePosition();
                    }
                    // Each tracker's started flag is set only if it is not set yet, and
                    // updatePosition runs just after that.
                    ViewPositionTracker entry = entryTracker;
                    if (!entry.started) {
                        entry.started = true;
                        entry.updatePosition();
                    }
                    ViewPositionTracker exit = exitTracker;
                    if (!exit.started) {
                        exit.started = true;
                        exit.updatePosition();
                    }
                    return;
                }
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            // Reached when neither the overlay's context nor any base context beneath it is an
            // Activity.
            throw new IllegalArgumentException("Illegal context");
        }
}
