/*
 * Follows one view and computes its bounds in window coordinates: the whole view, its padded
 * viewport, its visible part and the drawn image. While the view is attached, this runs before
 * every frame. Work happens only when a view and a callback are set, the started flag is clear and
 * the view has a window token. The result rectangles live in one ViewBounds object that each
 * update overwrites in place.
 */
package app.zoom;

import app.callback.ResultListener;
import app.util.MatrixUtils;
import app.view.AttachStateListener;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public final class ViewPositionTracker implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Holds the last computed rectangles. The view rectangle is copied before each update so that
     * a change can be detected.
     */
    public final ViewBounds rects = new ViewBounds();
    /**
     * While true, updatePosition returns without recomputing anything.
     */
    public boolean started;
    public ResultListener callback;
    public View trackedView;
    public AttachStateListener attachListener;

    @Override
    public final boolean onPreDraw() {
        // Returning true lets the pending draw go ahead.
        updatePosition();
        return true;
    }

    /**
     * Always removes the hook first, so repeated calls never register it twice. It is added back
     * only when added is true.
     */
    public final void updateListener(View view, boolean added) {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (added) {
            view.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    public final void updatePosition() {
        View view = trackedView;
        if (view != null && callback != null && !started) {
            boolean hasChanged;
            int[] location = ViewBounds.tmpLocation;
            ViewBounds rects = this.rects;
            rects.getClass();
            // Without a window token the view is not attached, so window locations mean nothing;
            // hasChanged then stays false.
            if (view.getWindowToken() != null) {
                Matrix matrix = ViewBounds.tmpMatrix;
                // The view size is scaled about the origin and then offset. For example, a 200×100
                // view with scale 1.5 at window position (40, 60) gives (40, 60, 340, 210).
                float scaleX = ViewBounds.scaleX(view);
                float scaleY = ViewBounds.scaleY(view);
                matrix.setScale(scaleX, scaleY, 0.0f, 0.0f);
                Rect oldViewRect = ViewBounds.tmpRect;
                Rect viewRect = rects.view;
                oldViewRect.set(viewRect);
                int[] windowLocation = ViewBounds.tmpLocation;
                view.getLocationInWindow(windowLocation);
                viewRect.set(0, 0, view.getWidth(), view.getHeight());
                MatrixUtils.mapRect(matrix, viewRect);
                viewRect.offset(windowLocation[0], windowLocation[1]);
                // The viewport is the view minus its padding, scaled and offset the same way as
                // the view.
                rects.viewport.set(view.getPaddingLeft(), view.getPaddingTop(), view.getWidth() - view.getPaddingRight(), view.getHeight() - view.getPaddingBottom());
                Rect viewportRect = rects.viewport;
                MatrixUtils.mapRect(matrix, viewportRect);
                viewportRect.offset(windowLocation[0], windowLocation[1]);
                Rect visibleRect = rects.visible;
                // When no part of the view is visible on screen, a 1×1 rectangle at the view's
                // centre is used, so the visible rectangle never keeps stale values.
                if (!view.getGlobalVisibleRect(visibleRect)) {
                    visibleRect.set(viewRect.centerX(), viewRect.centerY(), viewRect.centerX() + 1, viewRect.centerY() + 1);
                }
                Rect imageRect = rects.image;
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    Drawable drawable = imageView.getDrawable();
                    // With no drawable, the image bounds equal the viewport.
                    if (drawable == null) {
                        imageRect.set(viewportRect);
                    } else {
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        ImageView.ScaleType scaleType = imageView.getScaleType();
                        int width = viewportRect.width();
                        int height = viewportRect.height();
                        android.graphics.Matrix imageMatrix = imageView.getImageMatrix();
                        RectF scratch = TmpRects.scratchSource;
                        // Each branch rebuilds, in matrix, the drawable-to-viewport mapping for
                        // one scale type. With CENTER there is no scaling: a 100×50 drawable in a
                        // 300×200 viewport sits at (100, 75).
                        if (ImageView.ScaleType.CENTER == scaleType) {
                            matrix.setTranslate((width - intrinsicWidth) * 0.5f, (height - intrinsicHeight) * 0.5f);
                        } else if (ImageView.ScaleType.CENTER_CROP == scaleType) {
                            float dx = 0.0f;
                            float dy;
                            // Compares aspect ratios by cross-multiplying. A drawable relatively
                            // wider than the viewport is scaled to fill the height and centred
                            // horizontally. For example, 400×100 in 200×200 scales by 2 and shifts
                            // x by -300.
                            if (intrinsicWidth * height > width * intrinsicHeight) {
                                scaleX = (float) height / intrinsicHeight;
                                dy = 0.0f;
                                dx = (width - (intrinsicWidth * scaleX)) * 0.5f;
                            } else {
                                scaleX = (float) width / intrinsicWidth;
                                dy = (height - (intrinsicHeight * scaleX)) * 0.5f;
                            }
                            matrix.setScale(scaleX, scaleX);
                            matrix.postTranslate(dx, dy);
                        } else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
                            // Shrinks only when the drawable exceeds the viewport in either
                            // dimension, using the smaller of the two ratios. Smaller drawables
                            // keep scale 1 and are only centred.
                            scaleX = (intrinsicWidth > width || intrinsicHeight > height) ? Math.min((float) width / intrinsicWidth, (float) height / intrinsicHeight) : 1.0f;
                            float dx = (width - (intrinsicWidth * scaleX)) * 0.5f;
                            float dy = (height - (intrinsicHeight * scaleX)) * 0.5f;
                            matrix.setScale(scaleX, scaleX);
                            matrix.postTranslate(dx, dy);
                        } else {
                            // The FIT types map to the matching Matrix.ScaleToFit. Any other scale
                            // type, such as MATRIX, takes the ImageView's own image matrix.
                            Matrix.ScaleToFit scaleToFit = null;
                            switch (scaleType) {
                                case FIT_XY:
                                    scaleToFit = Matrix.ScaleToFit.FILL;
                                    break;
                                case FIT_START:
                                    scaleToFit = Matrix.ScaleToFit.START;
                                    break;
                                case FIT_CENTER:
                                    scaleToFit = Matrix.ScaleToFit.CENTER;
                                    break;
                                case FIT_END:
                                    scaleToFit = Matrix.ScaleToFit.END;
                                    break;
                                default:
                                    break;
                            }
                            if (scaleToFit == null) {
                                matrix.set(imageMatrix);
                            } else {
                                RectF source = TmpRects.scratchSource;
                                source.set(0.0f, 0.0f, intrinsicWidth, intrinsicHeight);
                                RectF target = TmpRects.scratchTarget;
                                target.set(0.0f, 0.0f, width, height);
                                matrix.setRectToRect(source, target, scaleToFit);
                            }
                        }
                        // The intrinsic rectangle is mapped through the chosen matrix and moved to
                        // the viewport's window position, which gives the image bounds in window
                        // coordinates.
                        imageRect.set(0, 0, intrinsicWidth, intrinsicHeight);
                        MatrixUtils.mapRect(matrix, imageRect);
                        imageRect.offset(viewportRect.left, viewportRect.top);
                    }
                } else {
                    imageRect.set(viewportRect);
                }
                // Only the outer view rectangle is compared, so a change in padding or in the
                // drawable alone does not count as a change.
                hasChanged = !oldViewRect.equals(viewRect);
            } else {
                hasChanged = false;
            }
            if (hasChanged) {
                GestureHelper helper = (GestureHelper) callback.owner;
                helper.getClass();
            }
        }
    }
}
