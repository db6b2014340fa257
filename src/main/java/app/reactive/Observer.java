package app.reactive;

/**
 * The same signals as FlowSubscriber.
 */
public interface Observer {
   void onSubscribe(t2.b_2 disposable);

   void onNext(Object value);

   void onError(Throwable error);

   void onComplete();
}
