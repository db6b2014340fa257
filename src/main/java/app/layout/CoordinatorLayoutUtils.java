/*
 * Records a CoordinatorLayout's styleable attribute data through
 * View.saveAttributeDataForStyleable, passing 2130903374 as the default style attribute and 0 as
 * the default style resource.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorLayoutUtils {
   public static void saveStyleableAttributes(CoordinatorLayout layout, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray) {
	   layout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, 2130903374, 0);
   }
}
