/*
 * Starts a delayed transition on a scene root. The root is marked pending, and a clone of the
 * given or default transition captures the current values. A listener on pre-draw and attach state
 * is then registered to carry the work on. Running transitions are tracked per thread in a map
 * held through a weak reference, so the map is rebuilt once it has been collected.
 */
package app.transition;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import collection.RunningTransitionMap;

public abstract class TransitionManager {
   public static final TransitionSet sDefaultTransition = new TransitionSet();
   public static final ThreadLocal sRunningTransitions = new ThreadLocal();
   public static final ArrayList sPendingTransitions = new ArrayList();

   public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
      ArrayList pending = sPendingTransitions;
      // A root that is already pending or not yet laid out is ignored, so repeated calls while it
      // stays pending start only one transition.
      if (pending.contains(sceneRoot) || !sceneRoot.isLaidOut()) {
         return;
      }

      pending.add(sceneRoot);
      Transition transitionClone;
      if (transition == null) {
         transitionClone = sDefaultTransition;
      } else {
         transitionClone = transition;
      }

      // The clone, not the caller's instance or the shared default, captures values and goes to
      // the listener.
      transitionClone = transitionClone.clone();
      ArrayList runningTransitions = (ArrayList)getRunningTransitions().get(sceneRoot);
      // Transitions already running on this root are paused before the new start values are
      // captured.
      if (runningTransitions != null && runningTransitions.size() > 0) {
         Iterator iterator = runningTransitions.iterator();

         while(iterator.hasNext()) {
            ((Transition)iterator.next()).pause(sceneRoot);
         }
      }

      transitionClone.captureValues(sceneRoot, true);
      // A non-null tag under id 2131231453 throws ClassCastException. Otherwise the tag is cleared
      // and the listener is registered on both the attach state and the pre-draw callbacks.
      if (sceneRoot.getTag(2131231453) != null) {
         throw new ClassCastException();
      } else {
         sceneRoot.setTag(2131231453, (Object)null);
         TransitionPreDrawListener listener = new TransitionPreDrawListener();
         listener.transition = transitionClone;
         listener.sceneRoot = sceneRoot;
         sceneRoot.addOnAttachStateChangeListener(listener);
         sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
      }
   }

   /**
    * Returns this thread's map, creating a new empty one when none was stored or the weak
    * reference has been cleared.
    */
   public static RunningTransitionMap getRunningTransitions() {
      ThreadLocal runningTransitions = sRunningTransitions;
      WeakReference reference = (WeakReference)runningTransitions.get();
      if (reference != null) {
         RunningTransitionMap map = (RunningTransitionMap)reference.get();
         if (map != null) {
            return map;
         }
      }

      RunningTransitionMap map = new RunningTransitionMap(0);
      runningTransitions.set(new WeakReference(map));
      return map;
   }
}
