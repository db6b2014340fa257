package app.callback;

import app.modem.protocol.FrameContext;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/** The app's name for RxJava 3's Function from an exchange error to the frames that replace it. */
public interface ErrorMapper extends Function<Throwable, ObservableSource<FrameContext>> {
}
