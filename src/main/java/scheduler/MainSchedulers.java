package scheduler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/** The app's name for RxAndroid's AndroidSchedulers: getScheduler() is mainThread(). */
public final class MainSchedulers {

    private MainSchedulers() {
    }

    public static Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
