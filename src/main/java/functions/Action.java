package functions;

/** The app's name for RxJava 3's Action. */
public interface Action extends io.reactivex.rxjava3.functions.Action {
}
