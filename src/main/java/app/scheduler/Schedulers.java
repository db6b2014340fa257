/*
 * Exposes the main-thread scheduler as a static value that is checked once when the class
 * initialises.
 */
package app.scheduler;

import errors.ExceptionHelper;
import reactive.Scheduler;

public abstract class Schedulers {
    public static final Scheduler scheduler;

    static {
        try {
            Scheduler scheduler_ = MainScheduler.mainScheduler;
            // A null here fails class initialisation through propagate.
            if (scheduler_ == null)
                throw new NullPointerException("Scheduler Callable returned null");
            scheduler = scheduler_ ;
        } catch (Throwable ex) {
            throw ExceptionHelper.propagate(ex);
        }
    }

    public static Scheduler getScheduler() {
        // This check cannot fail after a successful static initialiser.
        if (scheduler == null) throw new NullPointerException("scheduler == null");
        return scheduler;
    }
}
