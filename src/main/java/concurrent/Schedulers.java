package concurrent;

import io.reactivex.rxjava3.core.Scheduler;

/** The app's name for RxJava 3's Schedulers: IO is the io() scheduler. */
public final class Schedulers {
    public static final Scheduler IO = io.reactivex.rxjava3.schedulers.Schedulers.io();

    private Schedulers() {
    }
}
