/*
 * Consumer signals: a k3.b_2 subscription, values, an error and completion.
 */
package app.reactive;

public interface Subscriber {
   void onSubscribe(k3.b_2 subscription);

   void onNext(Object value);

   void onError(Throwable error);

   void onComplete();
}
