/*
 * Static pass-throughs to ViewGroup's child drawing order lookup and layout suppression.
 */
package app.transition;

import android.view.ViewGroup;

public abstract class ViewGroupUtils {
   public static int getChildDrawingOrder(ViewGroup group, int index) {
      return group.getChildDrawingOrder(index);
   }

   public static void suppressLayout(ViewGroup group, boolean suppress) {
      group.suppressLayout(suppress);
   }
}
