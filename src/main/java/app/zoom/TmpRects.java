/*
 * Two static scratch RectF instances that the image-bounds calculation overwrites on each call.
 */
package app.zoom;

import android.graphics.RectF;

public abstract class TmpRects {
    public static final RectF scratchSource = new RectF();
    public static final RectF scratchTarget = new RectF();
}
