/*
 * Either chains one transition after another ends or counts a TransitionSet's children down to the
 * set's end, depending on which constructor built it.
 */
package app.transition;

// Mode 0 runs the wrapped transition once the observed one ends;
// mode 1 counts down the children of a TransitionSet.
public final class TransitionSetListener extends TransitionListener {
   public final int mode;
   public Transition mTransition;

   public TransitionSetListener() {
      super();
      this.mode = 1;
   }

   public TransitionSetListener(Transition transition) {
      super();
      this.mode = 0;
      this.mTransition = transition;
   }

   @Override
   public final void onTransitionEnd(Transition transition) {
      TransitionSet transitionSet;
      switch(this.mode) {
      case 0:
         this.mTransition.runAnimators();
         // The listener removes itself, so it acts once per observed transition.
         transition.removeListener(this);
         return;
      default:
         transitionSet = (TransitionSet)this.mTransition;
         // Each ending child lowers numTransitions. For example, with 3 children the third end
         // reaches 0, clears started and ends the set.
         if (--transitionSet.numTransitions == 0) {
            transitionSet.started = false;
            transitionSet.end();
         }

         transition.removeListener(this);
      }
   }

   @Override
   public void onTransitionStart(Transition transition) {
      switch(this.mode) {
      case 1:
         TransitionSet transitionSet = (TransitionSet)this.mTransition;
         // Only the first child start starts the set, and started stays true until the countdown
         // clears it.
         if (!transitionSet.started) {
            transitionSet.start();
            transitionSet.started = true;
         }
      default:
      }
   }
}
