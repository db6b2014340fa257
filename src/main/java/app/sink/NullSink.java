/*
 * A ByteSink that ignores every write and drains a new empty list on each call.
 */
package app.sink;

import java.util.ArrayList;
import java.util.List;

public final class NullSink implements ByteSink {
   @Override
   public final void write(byte[] data) {
   }

   @Override
   public final List drain() {
      ArrayList result = new ArrayList();
      return result;
   }
}
