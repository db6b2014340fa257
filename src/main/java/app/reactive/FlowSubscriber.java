/*
 * Consumer signals: a disposable handle, values, an error and completion.
 */
package app.reactive;

public interface FlowSubscriber {
   void onSubscribe(t2.b_2 disposable);

   void onNext(Object value);

   void onError(Throwable error);

   void onComplete();
}
