/*
 * Consumer callback whose accept may throw transfer, parse, I/O or interrupt exceptions.
 */
package callback;

import app.modem.protocol.TransferException;

import parser.ParseException;

import java.io.IOException;

public interface ThrowingConsumer {
   void accept(Object value) throws TransferException, ParseException, IOException, InterruptedException;
}
