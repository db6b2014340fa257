/*
 * Holds the captured property values of one view during a transition, with value equality and a
 * readable multi-line dump.
 */
package app.transition;

import android.view.View;

import app.status.MessageRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TransitionValues {
   public final ArrayList transitionListeners = new ArrayList();
   public final HashMap values = new HashMap();
   public final View view;

   public TransitionValues(View view) {
      this.view = view;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof TransitionValues) {
         TransitionValues otherValues = (TransitionValues)other;
         // Equal only for the same view instance and equal value maps; the listener lists are not
         // compared.
         if (this.view == otherValues.view && this.values.equals(otherValues.values)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Combines the map hash with 31 times the view hash, using the same two fields that equals
      // compares.
      return this.values.hashCode() + this.view.hashCode() * 31;
   }

   @Override
   public final String toString() {
      String header = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
      String result = MessageRegistrar.append(header + "    view = " + this.view + "\n", "    values:");
      HashMap values = this.values;
      Iterator iterator = values.keySet().iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         // Each entry adds an indented "key: value" line, in the HashMap's iteration order.
         result = result + "    " + key + ": " + values.get(key) + "\n";
      }

      return result;
   }
}
