/*
 * Static and instance helpers for drawables, outlines and views, each picking a platform call by
 * SDK level or falling back when a method or field is absent. The drawable helpers layer, tint and
 * read colors. The view helpers keep static flags, so a failed lookup is not retried on later
 * calls. The instance methods share the reflected view-flags field and the availability flags with
 * every caller.
 */
package app.transition;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import drawable.DrawableTintHelper;

import app.layout.OutlineApi29;
import app.layout.OutlineApi30;

import java.lang.reflect.Field;
import java.util.Arrays;

public abstract class ViewUtilsApi19 {
   /**
    * Both flags start true and drop to false on the first NoSuchMethodError, after which the plain
    * fallback is used.
    */
   public static boolean sSuppressLayoutAvailable = true;
   public static boolean sTransitionAlphaAvailable = true;
   public static Field sViewFlagsField;
   /**
    * Set after the first lookup of mViewFlags whether or not it succeeded, so the lookup runs only
    * once.
    */
   public static boolean sViewFlagsFetched;

   public static Drawable layerDrawables(Drawable bottom, Drawable top, int width, int height) {
      if (bottom == null) {
         return top;
      } else if (top == null) {
         return bottom;
      } else {
         // A size of -1 falls back to the top layer's intrinsic size, then to the bottom layer's.
         if (width == -1) {
            width = top.getIntrinsicWidth();
            if (width == -1) {
               width = bottom.getIntrinsicWidth();
            }
         }

         if (height == -1) {
            height = top.getIntrinsicHeight();
            if (height == -1) {
               height = bottom.getIntrinsicHeight();
            }
         }

         // Shrink the top layer to fit the bottom one, keeping its aspect ratio
         if (width > bottom.getIntrinsicWidth() || height > bottom.getIntrinsicHeight()) {
            // Example: a top of 200x100 over a bottom of 100x100 gives aspect 2 against 1, so
            // width becomes 100 and height becomes 50.
            float aspect = (float)width / (float)height;
            float bottomAspect = (float)bottom.getIntrinsicWidth() / (float)bottom.getIntrinsicHeight();
            if (aspect >= bottomAspect) {
               width = bottom.getIntrinsicWidth();
               height = (int)((float)width / aspect);
            } else {
               height = bottom.getIntrinsicHeight();
               width = (int)(aspect * (float)height);
            }
         }

         // The top drawable is layer index 1; it gets the computed size and gravity 17 inside the
         // bottom layer.
         LayerDrawable layered = new LayerDrawable(new Drawable[]{bottom, top});
         layered.setLayerSize(1, width, height);
         layered.setLayerGravity(1, 17);
         return layered;
      }
   }

   /**
    * Returns the array itself if it already holds 16842912. Otherwise it writes that value into
    * the first 0 slot of a copy, or appends it. For example, [5,0,7] becomes a copy
    * [5,16842912,7], and [5,7] becomes [5,7,16842912].
    */
   public static int[] addCheckedState(int[] states) {
      for(int index = 0; index < states.length; ++index) {
         if (states[index] == 16842912) {
            return states;
         }

         if (states[index] == 0) {
            int[] copy = (int[])states.clone();
            copy[index] = 16842912;
            return copy;
         }
      }

      states = Arrays.copyOf(states, states.length + 1);
      states[states.length - 1] = 16842912;
      return states;
   }

   /**
    * A null drawable comes back as null. A non-null tint is applied to the mutated drawable, and
    * the tint mode too when it is non-null.
    */
   public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
      Drawable result = drawable;
      if (drawable != null) {
         result = drawable;
         if (tint != null) {
            // Mutating first keeps the tint from reaching other drawables that share the same
            // constant state.
            drawable = drawable.mutate();
            drawable.setTintList(tint);
            result = drawable;
            if (mode != null) {
               DrawableTintHelper.setTintMode(drawable, mode);
               result = drawable;
            }
         }
      }

      return result;
   }

   /**
    * Returns a single-color list for a ColorDrawable, the drawable's own list for a
    * ColorStateListDrawable on SDK 29 or newer, and null for anything else, including null.
    */
   public static ColorStateList getColorStateList(Drawable drawable) {
      if (drawable instanceof ColorDrawable) {
         return ColorStateList.valueOf(((ColorDrawable)drawable).getColor());
      }

      if (Build.VERSION.SDK_INT >= 29 && drawable instanceof ColorStateListDrawable) {
         return ((ColorStateListDrawable)drawable).getColorStateList();
      }

      return null;
   }

   /**
    * SDK 30 and newer set any path. SDK 29 drops a path the call rejects. Older SDKs set only
    * convex paths and otherwise leave the outline untouched.
    */
   public static void setOutlinePath(Outline outline, Path path) {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 30) {
         OutlineApi30.setPath(outline, path);
      } else if (sdk >= 29) {
         try {
            OutlineApi29.setPath(outline, path);
         } catch (IllegalArgumentException e) {
            // the outline is left without a path
         }
      } else if (path.isConvex()) {
         OutlineApi29.setPath(outline, path);
      }
   }

   /**
    * From SDK 29 the call is made directly; below that it is tried until the method is once found
    * missing.
    */
   public static void suppressLayout(ViewGroup group, boolean suppress) {
      if (Build.VERSION.SDK_INT >= 29) {
         ViewGroupUtils.suppressLayout(group, suppress);
      } else if (sSuppressLayoutAvailable) {
         try {
            ViewGroupUtils.suppressLayout(group, suppress);
         } catch (NoSuchMethodError e) {
            sSuppressLayoutAvailable = false;
         }
      }
   }

   /**
    * Falls back to the view's plain alpha once TransitionAlpha has been found missing.
    */
   public float getTransitionAlpha(View view) {
      if (sTransitionAlphaAvailable) {
         try {
            return TransitionAlpha.get(view);
         } catch (NoSuchMethodError e) {
            sTransitionAlphaAvailable = false;
         }
      }

      return view.getAlpha();
   }

   public void setTransitionAlpha(View view, float alpha) {
      if (sTransitionAlphaAvailable) {
         try {
            TransitionAlpha.set(view, alpha);
            return;
         } catch (NoSuchMethodError e) {
            sTransitionAlphaAvailable = false;
         }
      }

      view.setAlpha(alpha);
   }

   public void setTransitionVisibility(View view, int visibility) {
      if (!sViewFlagsFetched) {
         try {
            (sViewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
         } catch (NoSuchFieldException e) {
            Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
         }

         sViewFlagsFetched = true;
      }

      Field field = sViewFlagsField;
      // With no field found, the call does nothing and the visibility stays as it was.
      if (field != null) {
         try {
            // Every bit outside 0xc is kept. For example, flags 0x1C with visibility 0x8 are
            // written back as 0x18.
            int flags = field.getInt(view);
            // replace the visibility bits of the view flags
            sViewFlagsField.setInt(view, visibility | flags & ~0xc);
         } catch (IllegalAccessException e) {
            // the flags stay unchanged
         }
      }
   }
}
