/*
 * Routes changes to view bounds and visibility through an implementation chosen once by SDK level.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import property.ViewProperty;

public abstract class ViewUtils {
   public static ViewUtilsImpl sImpl;
   public static final ViewProperty sTransitionAlphaProperty;

   static {
      // Chosen once when the class loads, so every later call goes through the same
      // implementation.
      if (Build.VERSION.SDK_INT >= 29) {
         sImpl = new ViewUtilsApi29();
      } else {
         sImpl = new ViewUtilsImpl();
      }

      sTransitionAlphaProperty = new ViewProperty(6, Float.class, "translationAlpha");
      new ViewProperty(7, Rect.class, "clipBounds");
   }

   public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
      sImpl.setLeftTopRightBottom(view, left, top, right, bottom);
   }

   /**
    * Visibility goes through the implementation's setTransitionVisibility rather than
    * View.setVisibility.
    */
   public static void setViewVisibility(View view, int visibility) {
      sImpl.setTransitionVisibility(view, visibility);
   }
}
