/*
 * Interface for objects that hand out a ViewController through getController.
 */
package app.ui.animation;

import app.gesture.zoom.ViewController;

public interface ControllerProvider {
    ViewController getController();
}
