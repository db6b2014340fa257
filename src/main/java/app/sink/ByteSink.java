/*
 * Contract with write taking a byte array and drain returning a List.
 */
package app.sink;

import java.util.List;

public interface ByteSink {
   void write(byte[] data);

   List drain();
}
