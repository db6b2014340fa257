package app.scheduler;

import io.reactivex.rxjava3.core.Scheduler;

/** The app's name for RxJava 3's shared schedulers: background is Schedulers.io(). */
public final class SchedulerPool {

    public static final Scheduler background = io.reactivex.rxjava3.schedulers.Schedulers.io();

    private SchedulerPool() {
    }
}
