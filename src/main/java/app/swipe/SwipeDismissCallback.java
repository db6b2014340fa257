/*
 * Drag callback for a SwipeDismissBehavior. It remembers the view's left edge when a pointer
 * captures the view, limits horizontal movement by behavior.d and layout direction, and fades the
 * view as it moves away from that edge. On release it picks either a dismiss target one width away
 * or the start, asks behavior.a.o to move there, and posts a SettleRunnable when that returns
 * true. Only one pointer drives a drag at a time, tracked by activePointerId.
 */
package app.swipe;

import app.accessibility.BindingAdapters;
import app.observer.SettleRunnable;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;


public final class SwipeDismissCallback extends BindingAdapters {
    public int startX;
    public final SwipeDismissBehavior behavior;
    public int activePointerId;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override // app.accessibility.BindingAdapters
    public final int clampViewPositionHorizontal(View view, int i) {
        int width;
        int width2;
        boolean z = view.getLayoutDirection() == 1;
        // A behavior.d of 0 allows movement toward the end side (right in left-to-right layouts),
        // 1 toward the start side, and any other value both ways. Example: startX 0, width 300, d
        // 0, left-to-right: a request of -50 gives 0 and 400 gives 300.
        if (this.behavior.d == 0) {
            if (z) {
                width = this.startX - view.getWidth();
                width2 = this.startX;
            } else {
                width = this.startX;
                width2 = view.getWidth() + width;
            }
        } else if (this.behavior.d != 1) {
            width = this.startX - view.getWidth();
            width2 = view.getWidth() + this.startX;
        } else if (z) {
            width = this.startX;
            width2 = view.getWidth() + width;
        } else {
            width = this.startX - view.getWidth();
            width2 = this.startX;
        }
        return Math.min(Math.max(width, i), width2);
    }

    @Override // app.accessibility.BindingAdapters
    public final int clampViewPositionVertical(View view, int i) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override // app.accessibility.BindingAdapters
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override // app.accessibility.BindingAdapters
    public final void onViewCaptured(View view, int i) {
        this.activePointerId = i;
        this.startX = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            this.behavior.c = true;
            // Stops the parent intercepting the rest of the gesture; behavior.c is true only
            // during this call.
            parent.requestDisallowInterceptTouchEvent(true);
            this.behavior.c = false;
        }
    }

    @Override // app.accessibility.BindingAdapters
    public final void onViewDragStateChanged(int i) {
        this.behavior.getClass();
    }

    @Override // app.accessibility.BindingAdapters
    public final void onViewPositionChanged(View view, int i, int i2) {
        float width = view.getWidth();
        float f = width * this.behavior.e;
        float width2 = view.getWidth() * this.behavior.f;
        float abs = Math.abs(i - this.startX);
        // Alpha is 1 up to width × behavior.e from the start, 0 past width × behavior.f, and
        // linear between. Example: width 200 with products 20 and 120 and an offset of 70 gives
        // alpha 0.5.
        if (abs <= f) {
            view.setAlpha(1.0f);
            return;
        }
        if (abs >= width2) {
            view.setAlpha(0.0f);
        } else {
            float f2 = (abs - f) / (width2 - f);
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - f2), 1.0f));
        }
    }

    @Override // app.accessibility.BindingAdapters
    public final void onViewReleased(View view, float f, float f2) {
        // Freed so the next tryCaptureView accepts any pointer.
        this.activePointerId = -1;
        int width = view.getWidth();
        boolean dismiss = true;
        int i;
        if (f != 0.0f) {
            int i2 = view.getLayoutDirection() == 1 ? 1 : 0;
            // A fling only dismisses when it goes in a direction the behavior allows
            if (this.behavior.d != 2 && (this.behavior.d == 0 ? (i2 != 0 ? !(f < 0.0f) : !(f > 0.0f))
                    : (this.behavior.d != 1 || (i2 != 0 ? !(f > 0.0f) : !(f < 0.0f))))) {
                dismiss = false;
            }
        } else if (Math.abs(view.getLeft() - this.startX) < Math.round(view.getWidth() * 0.5f)) {
            // Without a fling the view has to be dragged at least half its width
            dismiss = false;
        }
        // A dismissed view goes one width left for negative velocity, otherwise toward the side
        // its left edge has moved to.
        if (!dismiss) {
            i = this.startX;
        } else if (f < 0.0f) {
            i = this.startX - width;
        } else if (view.getLeft() >= this.startX) {
            i = this.startX + width;
        } else {
            i = this.startX - width;
        }
        if (this.behavior.a.o(i, view.getTop())) {
            view.postOnAnimation(new SettleRunnable(this.behavior, view, dismiss));
        }
    }

    @Override // app.accessibility.BindingAdapters
    public final boolean tryCaptureView(View view, int i) {
        return (this.activePointerId == -1 || this.activePointerId == i) && this.behavior.w(view);
    }
}
