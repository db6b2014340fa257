/*
 * Callback given a C2.a_2 emitter that may throw IOException or InterruptedException.
 */
package app.reactive;

import java.io.IOException;

public interface ThrowingConsumer {
   void accept(C2.a_2 emitter) throws IOException, InterruptedException;
}
