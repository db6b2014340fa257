/*
 * Interface for objects that hand out a GestureHelper through getPositionAnimator.
 */
package app.ui.animation;

import app.zoom.GestureHelper;

public interface PositionAnimatorProvider {
    GestureHelper getPositionAnimator();
}
