package app.reactive;

/**
 * Like FlowSubscriber, but with no onComplete.
 */
public interface Observer {
   void onSubscribe(t2.b_2 disposable);

   void onNext(Object value);

   void onError(Throwable error);
}
