/*
 * Turns GestureDetector and ScaleGestureDetector callbacks into changes of a ViewController's
 * State, rereading switches from its GestureSettings on each call. Pinch and scroll steps first
 * feed the controller's DismissGestureHandler. When zoomed to the minimum and the exit mode allows
 * it, pinching in below 0.75 total scale or dragging vertically past scrollThreshold starts a
 * dismiss whose progress runs between 0.01 and 1 and which consumes the movement. Otherwise the
 * State matrix is scaled or translated directly and stateChanged is set. The flags isScaling,
 * isScrolling and scaleEnded on the controller carry state between callbacks.
 */
package app.gesture.zoom;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.gesture.tools.DismissGestureHandler;
import app.gesture.tools.PanBounds;
import app.gesture.tools.ZoomLimits;
import app.gesture.util.GravityHelper;
import app.gesture.util.MathHelper;
import app.math.Ranges;

public final class ZoomGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    public final ViewController target;

    public ZoomGestureListener(ViewController target) {
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent event) {
        return false;
    }

    /**
     * Double-tap zoom acts on the release of the second tap (masked action 1, ACTION_UP) and is
     * skipped while a pinch runs; onDoubleTap returns false, so only this method handles double
     * taps.
     */
    @Override
    public final boolean onDoubleTapEvent(final MotionEvent event) {
        ViewController target = this.target;

        final GestureSettings settings = target.settings;

        if (settings.isGesturesEnabled() && settings.doubleTapEnabled) {
            int action = event.getActionMasked();

            if (action == 1 && !target.isScaling) {
                float x = event.getX();
                float y = event.getY();

                ZoomStateModel zoomModel = target.stateModel;

                ZoomLimits scaleBox = zoomModel.zoomLimits;

                State state = target.state;

                // Limits are recomputed from the current state before fitZoom and maxZoom are
                // read.
                scaleBox.update(state);

                float min = scaleBox.fitZoom;

                float max = zoomModel.config.doubleTapZoom;

                // A doubleTapZoom that is zero, negative or NaN falls back to maxZoom.
                if (!(max > 0.0f)) {
                    max = scaleBox.maxZoom;
                }

                // Zoom in when below the midpoint, otherwise zoom back out
                float middle = (min + max) * 0.5f;

                // Example: fitZoom 1 and max 3 give a middle of 2, so zoom 1.5 animates to 3 and
                // zoom 2.5 back to 1, centred on the tap point.
                float scale = state.zoom < middle ? max : min;

                // A copy is zoomed so the live state changes only through the animation.
                State newState = new State();
                newState.set(state);
                newState.zoomTo(scale, x, y);

                target.animateStateTo(newState, true);

                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onDown(final MotionEvent event) {
        ViewController target = this.target;

        target.touchInterrupted = false;

        // Any new touch stops running animations so the finger takes over from them.
        target.stopAnimations();

        return false;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        ViewController target = this.target;

        GestureSettings settings = target.settings;

        if (!settings.isGesturesEnabled()) {
            return false;
        }
        if (!settings.panEnabled) {
            return false;
        }
        if (!settings.isGesturesEnabled()) {
            return false;
        }
        if (!settings.flingEnabled) {
            return false;
        }
        if (target.isAnimating()) {
            return false;
        }
        // During a dismiss gesture the fling is reported as handled but the content does not move.
        if (target.dismissHandler.isInProgress()) {
            return true;
        }

        target.stopAnimations();

        PanBounds flingBounds = target.flingBounds;

        State state = target.state;

        flingBounds.update(state);

        float[] point = PanBounds.POINT;
        point[0] = state.x;
        point[1] = state.y;

        float rotation = flingBounds.rotation;

        // With rotation, the current position is rotated back by the bounds' rotation about their
        // pivot before the bounds rect is grown to include it.
        if (rotation != 0.0f) {
            Matrix matrix = PanBounds.MATRIX;

            matrix.setRotate(-rotation, flingBounds.pivotX, flingBounds.pivotY);

            matrix.mapPoints(point);
        }

        flingBounds.rect.union(point[0], point[1]);

        // Velocity is cut to 90% and passed through limitFlingVelocity, while the scroller itself
        // gets unbounded limits on both axes.
        float velX = velocityX * 0.9f;
        float velY = 0.9f * velocityY;

        target.flingScroller.fling(
            Math.round(state.x), Math.round(state.y),
            target.limitFlingVelocity(velX), target.limitFlingVelocity(velY),
            Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE
        );

        AnimationRunnable runnable = target.animationRunnable;
        View view = runnable.view;

        // Removing pending callbacks first keeps a single animation runnable queued, which then
        // runs after 10 ms.
        view.removeCallbacks(runnable);
        view.postOnAnimationDelayed(runnable, 10L);

        target.notifyStateUpdated();

        return true;
    }

    @Override
    public final void onLongPress(final MotionEvent event) {
        GestureSettings settings = target.settings;

        if (settings.isLongPressEnabled()) {
            target.targetView.performLongClick();
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent event) {
        // With double tap enabled, the click waits here until the tap is confirmed not to be a
        // double tap. onSingleTapUp clicks in every other case, so each single tap clicks exactly
        // once.
        GestureSettings settings = target.settings;

        if (settings.isGesturesEnabled()) {
            if (settings.doubleTapEnabled) {
                target.targetView.performClick();
            }
        }

        return false;
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent event) {
        GestureSettings settings = target.settings;

        if (settings.isGesturesEnabled()) {
            if (!settings.doubleTapEnabled) {
                target.targetView.performClick();
            }
        } else {
            target.targetView.performClick();
        }

        return false;
    }

    @Override
    public final void onShowPress(final MotionEvent event) {
    }

    /**
     * Each pinch step first feeds the dismiss gesture; the regular zoom runs only when no dismiss
     * is in progress or finished during this step.
     */
    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        ViewController target = this.target;

        GestureSettings settings = target.settings;

        if (!settings.isGesturesEnabled()) {
            return false;
        }
        if (!settings.zoomEnabled) {
            return false;
        }
        if (target.isAnimating()) {
            return false;
        }

        float scaleFactor = detector.getScaleFactor();

        // A NaN factor or focus from the detector is rejected before it can reach the matrix.
        if (Float.isNaN(scaleFactor) || Float.isNaN(detector.getFocusX()) || Float.isNaN(detector.getFocusY())) {
            return false;
        }

        DismissGestureHandler gesture = target.dismissHandler;

        ViewController owner = gesture.controller;

        settings = owner.settings;

        // With gestures off the mode is 4, which matches neither 1 nor 3, so dismiss detection is
        // skipped for this pinch.
        int limit = settings.isGesturesEnabled() ? settings.exitMode : 4;

        if ((limit == 1 || limit == 3) && !gesture.detectionBlocked) {
            State ownerState = owner.state;

            ZoomLimits zoomLimits = owner.stateModel.zoomLimits;

            zoomLimits.update(ownerState);

            // Being zoomed above the minimum means a normal zoom-out, so detection stays skipped
            // until onScaleEnd clears the flag.
            if (State.compare(ownerState.zoom, zoomLimits.minZoom) > 0) {
                gesture.scaleDetectionSkipped = true;
            }
        }
        else {
            gesture.scaleDetectionSkipped = true;
        }

        boolean pre = gesture.scaleDetectionSkipped;

        State state = owner.state;

        // Only pinching in accumulates. Example: three steps of 0.9 give 0.729, below 0.75. That
        // starts the dismiss, records initialZoom and raises exitGestureCount, and onScroll starts
        // no scroll dismiss while that count is positive.
        if (!pre && !gesture.isInProgress() && gesture.isEnabled() && scaleFactor < 1f) {
            gesture.totalScale *= scaleFactor;

            if (gesture.totalScale < 0.75f) {
                gesture.scaleDismissActive = true;

                gesture.initialZoom = state.zoom;

                ++owner.settings.exitGestureCount;

                if (owner instanceof GestureViewController) {
                    GestureViewController controller = (GestureViewController) owner;
                }
            }
        }

        pre = gesture.scaleDismissActive;

        if (pre) {
            // Progress is the zoom after this step relative to initialZoom, clamped to 0.01..1;
            // for example zoom 2, factor 0.8 and initialZoom 2 give 0.8.
            float tmp = state.zoom * scaleFactor / gesture.initialZoom;

            gesture.progress = tmp;

            Matrix sharedMatrix = MathHelper.MATRIX;

            gesture.progress = Math.max(0.01f, Math.min(tmp, 1.0f));

            Point pivot = DismissGestureHandler.TMP_POINT;

            GravityHelper.resolvePivot(owner.settings, pivot);

            // Pinching back to the start snaps zoom to initialZoom. Otherwise the content is
            // scaled by a factor Ranges.interpolate derives from scaleFactor, about the
            // GravityHelper pivot rather than the finger focus.
            if (gesture.progress == 1.0f) {
                state.zoomTo(gesture.initialZoom, pivot.x, pivot.y);
            } else {
                float scale = Ranges.interpolate(scaleFactor, 1.0f, 0.75f, 1.0f);

                float focusX = pivot.x;
                float focusY = pivot.y;

                State.checkValue(scale);

                Matrix matrix = state.matrix;

                State.checkValue(focusX);
                State.checkValue(focusY);

                matrix.postScale(scale, scale, focusX, focusY);

                state.updateFromMatrix(true, false);
            }

            gesture.applyProgress();

            // Progress 1 ends the dismiss and marks this step handled, so the regular zoom below
            // does not apply it a second time.
            if (gesture.progress == 1.0f) {
                gesture.finish();

                pre = true;
            } else {
                pre = gesture.isInProgress();
            }
        } else {
            pre = gesture.isInProgress();
        }

        if (!pre) {
            // The focus is stored on the controller as pivotX and pivotY, and the matrix is then
            // scaled about it.
            target.pivotX = detector.getFocusX();
            target.pivotY = detector.getFocusY();

            float focusX = target.pivotX;
            float focusY = target.pivotY;

            State targetState = target.state;

            State.checkValue(scaleFactor);

            Matrix matrix = targetState.matrix;

            State.checkValue(focusX);
            State.checkValue(focusY);

            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);

            targetState.updateFromMatrix(true, false);

            target.stateChanged = true;
        }

        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        // isScaling is true only when gestures and zoom are both enabled; returning false tells
        // ScaleGestureDetector not to continue this gesture.
        ViewController target = this.target;

        boolean isScaleEnabled;

        GestureSettings settings = target.settings;

        if (settings.isGesturesEnabled()) {
            if (settings.zoomEnabled) {
                isScaleEnabled = true;
            } else {
                isScaleEnabled = false;
            }
        } else {
            isScaleEnabled = false;
        }

        target.isScaling = isScaleEnabled;

        if (target.isScaling) {
            target.dismissHandler.scaleInProgress = true;
        }

        return target.isScaling;
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
        // Clears the pinch flags so the next pinch re-evaluates dismiss detection, and finishes a
        // scale dismiss that never reached progress 1.
        ViewController target = this.target;

        if (target.isScaling) {
            DismissGestureHandler handler = target.dismissHandler;

            handler.scaleInProgress = false;
            handler.scaleDetectionSkipped = false;

            if (handler.scaleDismissActive) {
                handler.finish();
            }
        }

        target.isScaling = false;
        target.scaleEnded = true;
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        ViewController target = this.target;

        GestureSettings settings = target.settings;

        if (!settings.isGesturesEnabled()) {
            return false;
        }
        if (!settings.panEnabled) {
            return false;
        }
        if (target.isAnimating()) {
            return false;
        }
        if (Float.isNaN(distanceX) || Float.isNaN(distanceY)) {
            return false;
        }

        // Android reports distance as previous minus current position, so both values are negated
        // into movement deltas; positive y means dragging down.
        float deltaX = -distanceX;
        float y = -distanceY;

        DismissGestureHandler gesture = target.dismissHandler;

        ViewController owner = gesture.controller;

        if (!gesture.horizontalScrollDetected && !gesture.isInProgress() && gesture.isEnabled()) {
            settings = owner.settings;

            // Exit modes 1 and 2 allow a scroll dismiss. It is not detected during a pinch, at
            // zoom above the minimum, or while exitGestureCount is positive.
            int i = settings.isGesturesEnabled() ? settings.exitMode : 4;

            if ((i == 1 || i == 2) && !gesture.scaleInProgress && !gesture.detectionBlocked) {
                ZoomStateModel model = owner.stateModel;

                ZoomLimits zoomLimits = model.zoomLimits;

                State state = owner.state;

                zoomLimits.update(state);

                if (State.compare(state.zoom, zoomLimits.minZoom) <= 0) {
                    GestureSettings ownerSettings = owner.settings;

                    if (ownerSettings.exitGestureCount <= 0) {
                        RectF rect = DismissGestureHandler.TMP_RECT;

                        PanBounds panBounds = model.panBounds;

                        panBounds.update(state);

                        float rotation = panBounds.rotation;

                        RectF rect2 = panBounds.rect;

                        // The pan bounds are rotated into view space so state.y can be compared
                        // with their top and bottom.
                        if (rotation == 0.0f) {
                            rect.set(rect2);
                        } else {
                            Matrix matrix = PanBounds.MATRIX;

                            matrix.setRotate(rotation, panBounds.pivotX, panBounds.pivotY);

                            matrix.mapRect(rect, rect2);
                        }

                        boolean isVerticalScrollEnabled;

                        // If the content can still pan vertically in the drag direction, panning
                        // wins. Example: dragging down with state.y below rect.bottom sets
                        // isVerticalScrollEnabled and skips dismiss accumulation.
                        if (y > 0.0f) {
                            if (State.compare(state.y, rect.bottom) < 0f) {
                                isVerticalScrollEnabled = true;
                            } else {
                                isVerticalScrollEnabled = false;
                            }
                        } else if (y < 0.0f) {
                            if (State.compare(state.y, rect.top) > 0f) {
                                isVerticalScrollEnabled = true;
                            } else {
                                isVerticalScrollEnabled = false;
                            }
                        } else {
                            isVerticalScrollEnabled = false;
                        }

                        if (!isVerticalScrollEnabled) {
                            // Vertical travel is tested first: crossing scrollThreshold starts the
                            // dismiss and records initialY. Horizontal travel past the threshold
                            // instead sets horizontalScrollDetected, which the check above then
                            // uses to skip detection.
                            gesture.totalDeltaX += deltaX;

                            float totalDeltaY = Math.abs(gesture.totalDeltaY += y);

                            float threshold = gesture.scrollThreshold;

                            if (totalDeltaY > threshold) {
                                gesture.scrollDismissActive = true;

                                gesture.initialY = state.y;

                                ++ownerSettings.exitGestureCount;

                                if (owner instanceof GestureViewController) {
                                    GestureViewController controller = (GestureViewController) owner;
                                }
                            } else if (Math.abs(gesture.totalDeltaX) > threshold) {
                                gesture.horizontalScrollDetected = true;
                            }
                        }
                    }
                }
            }
        }

        boolean should = gesture.scrollDismissActive;

        if (should) {
            // The sign of the first dismiss step fixes the direction used for damping and progress
            // afterwards.
            if (gesture.scrollDirection == 0.0f) {
                gesture.scrollDirection = Math.signum(y);
            }

            float newDeltaYAfterDamping;

            // Movement towards the dismiss direction slows down once the progress drops below 0.75
            if (gesture.progress < 0.75f && Math.signum(y) == gesture.scrollDirection) {
                // Example: at progress 0.5, a 10 px step in the dismiss direction moves 0.5 / 0.75
                // * 10, about 6.7 px.
                newDeltaYAfterDamping = gesture.progress / 0.75f * y;
            } else {
                newDeltaYAfterDamping = y;
            }

            float s = gesture.scrollDirection * 0.5f;

            GestureSettings settings2 = owner.settings;

            boolean custom = settings2.hasCustomSize;

            float max = Math.max(custom ? settings2.customWidth : settings2.width, custom ? settings2.customHeight : settings2.height);

            float f = s * max;

            State state = owner.state;

            // Progress falls by the distance from initialY over half the larger view size, signed
            // by direction. Example: size 1000, direction 1 and 250 px down give 1 - 250 / 500 =
            // 0.5. Moving back above initialY pushes it past 1, where it is clamped.
            float progress = 1.0f - (state.y + newDeltaYAfterDamping - gesture.initialY) / f;

            gesture.progress = progress;

            Matrix sharedMatrix = MathHelper.MATRIX;

            gesture.progress = Math.max(0.01f, Math.min(progress, 1.0f));

            // At progress 1 the content snaps back to initialY and the dismiss finishes.
            if (gesture.progress == 1.0f) {
                state.translateTo(state.x, gesture.initialY);
            } else {
                Matrix matrix = state.matrix;

                State.checkValue(0f);
                State.checkValue(newDeltaYAfterDamping);

                matrix.postTranslate(0f, newDeltaYAfterDamping);

                state.updateFromMatrix(false, false);
            }

            gesture.applyProgress();

            if (gesture.progress == 1.0f) {
                gesture.finish();
            }

            // Dismiss steps always report the scroll handled and skip the normal pan.
            should = true;
        } else {
            should = gesture.isInProgress();
        }

        if (!should) {
            should = target.isScrolling;

            if (!should) {
                // Distance is measured from the gesture's first down event. isScrolling turns on
                // once either axis exceeds touchSlop; that event only sets the flag and returns
                // false, so translation starts with the next event.
                float absDeltaX = Math.abs(e2.getX() - e1.getX());
                float absDeltaY = Math.abs(e2.getY() - e1.getY());
                float threshold = target.touchSlop;

                should = !(absDeltaX > threshold) && !(absDeltaY > threshold);

                target.isScrolling = !should;

                should = target.isScrolling;

                if (should) {
                    return false;
                }
            }

            should = target.isScrolling;

            if (should) {
                State state4 = target.state;

                Matrix matrix = state4.matrix;

                State.checkValue(deltaX);
                State.checkValue(y);

                // The normal pan moves the matrix by the raw deltas and marks the state changed.
                matrix.postTranslate(deltaX, y);

                state4.updateFromMatrix(false, false);

                target.stateChanged = true;
            }

            should = target.isScrolling;
        }

        return should;
    }
}
