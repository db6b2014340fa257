/*
 * Callback that takes one B2.f_2 value through accept.
 */
package app.reactive;

public interface Acceptor {
   void accept(B2.f_2 value);
}
