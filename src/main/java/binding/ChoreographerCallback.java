/*
 * Runs one frame's work from Choreographer. Kind 0 only runs a ViewBindingHolder's runnable. Any
 * other kind reaches an AnimationHandler through a CommandSender and its Scheduler. It then
 * advances every running DynamicAnim by one spring step and ends those that settle. While any
 * animation remains it posts itself again for the next frame. Finished animations are nulled in
 * place rather than removed, so the index loop stays valid, and the list is compacted after the
 * loop.
 */
package binding;

import frames.CommandSender;
import animation.AnimationHandler;
import animation.DynamicAnim;
import animation.MotionState;

import app.db.schema.Scheduler;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public final class ChoreographerCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public ChoreographerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        switch (kind) {
            case 0 -> ((ViewBindingHolder) target).runnable.run();
            default -> {
                Scheduler scheduler = (Scheduler) ((CommandSender) target).target;
                scheduler.getClass();
                long curTime = SystemClock.uptimeMillis();
                AnimationHandler handler = (AnimationHandler) scheduler.handler;
                handler.getClass();
                long curTime2 = SystemClock.uptimeMillis();
                int index = 0;

                // The size is read again on each pass, so callbacks added during the frame are
                // also stepped.
                for (; index < handler.callbacks.size(); ++index) {
                    DynamicAnim anim = (DynamicAnim) handler.callbacks.get(index);
                    if (anim == null) continue;
                    Long startTime = (Long) handler.delayed.get(anim);
                    if (startTime != null) {
                        // A delayed animation waits until its start time is earlier than now, then
                        // leaves the delayed map for good.
                        if (startTime >= curTime2) continue;
                        handler.delayed.remove(anim);
                    }

                    // The first frame of an animation only records the time and reports its
                    // current value, so the first real step has a measured interval.
                    if (anim.lastUpdateTime == 0L) {
                        anim.lastUpdateTime = curTime;
                        anim.notifyListeners(anim.value);
                    } else {
                        long timeElapsed = curTime - anim.lastUpdateTime;
                        anim.lastUpdateTime = curTime;
                        // A pending target splits the interval: half is stepped toward the old
                        // final position, then the target switches and the second half continues
                        // from that state. For example, 17 ms becomes 8 and 8 through integer
                        // division.
                        if (anim.pendingFinal != Float.MAX_VALUE) {
                            MotionState intermediate = anim.spring.step((double) anim.value, (double) anim.velocity, timeElapsed / 2);
                            anim.spring.finalPosition = (double) anim.pendingFinal;
                            anim.pendingFinal = Float.MAX_VALUE;
                            MotionState motionState = anim.spring.step(intermediate.position, intermediate.velocity, timeElapsed / 2);
                            anim.value = motionState.position;
                            anim.velocity = motionState.velocity;
                        } else {
                            MotionState motionState = anim.spring.step((double) anim.value, (double) anim.velocity, timeElapsed);
                            anim.value = motionState.position;
                            anim.velocity = motionState.velocity;
                        }

                        // Clamping keeps the value a finite float even if the spring step
                        // overflows.
                        anim.value = Math.max(anim.value, -Float.MAX_VALUE);
                        anim.value = Math.min(anim.value, Float.MAX_VALUE);
                        // Settling needs both speed and distance under their spring thresholds;
                        // the value then snaps exactly to the final position with zero velocity.
                        boolean finished = Math.abs(anim.velocity) < anim.spring.velocityThreshold
                                && Math.abs(anim.value - (float) anim.spring.finalPosition) < anim.spring.valueThreshold;
                        if (finished) {
                            anim.value = (float) anim.spring.finalPosition;
                            anim.velocity = 0.0F;
                        }

                        anim.value = Math.min(anim.value, Float.MAX_VALUE);
                        anim.value = Math.max(anim.value, -Float.MAX_VALUE);
                        anim.notifyListeners(anim.value);
                        if (finished) {
                            // end the animation: unregister it from the thread's handler and drop ended listeners
                            anim.running = false;
                            ThreadLocal threadHandler = AnimationHandler.threadHandler;
                            if (threadHandler.get() == null) {
                                threadHandler.set(new AnimationHandler());
                            }
                            AnimationHandler current = (AnimationHandler) threadHandler.get();
                            current.delayed.remove(anim);
                            ArrayList active = current.callbacks;
                            int position = active.indexOf(anim);
                            if (position >= 0) {
                                // Setting the slot to null instead of removing it keeps the
                                // positions of the callbacks after it unchanged; needsCleanup
                                // defers compaction until the frame's loop has ended.
                                active.set(position, null);
                                current.needsCleanup = true;
                            }
                            anim.lastUpdateTime = 0L;
                            ArrayList listeners = anim.endListeners;
                            // Null listener slots are skipped here and then removed in reverse
                            // order, so removal does not shift entries that have not been checked
                            // yet.
                            for (int i = 0; i < listeners.size(); i++) {
                                if (listeners.get(i) != null) {
                                    ((DynamicAnim.OnAnimationEndListener) listeners.get(i)).onAnimationEnd(anim, false, anim.value, anim.velocity);
                                }
                            }
                            for (int i = listeners.size() - 1; i >= 0; i--) {
                                if (listeners.get(i) == null) listeners.remove(i);
                            }
                        }
                    }
                }

                // Compaction runs backward for the same reason, and only after all animations for
                // this frame have been stepped.
                if (handler.needsCleanup) {
                    for (int i = handler.callbacks.size() - 1; i >= 0; --i) {
                        if (handler.callbacks.get(i) == null) handler.callbacks.remove(i);
                    }

                    handler.needsCleanup = false;
                }

                // Posting only while animations remain stops the frame loop once every animation
                // has finished.
                if (handler.callbacks.size() > 0) {
                    if (handler.frameScheduler == null) handler.frameScheduler = new CommandSender(handler.choreographer);
                    CommandSender frames = handler.frameScheduler;
                    ((Choreographer) frames.choreographer).postFrameCallback((ChoreographerCallback) frames.callback);
                }
            }
        }
    }
}
