/*
 * Pairs one flag byte with the payload it belongs to.
 */
package app.modem;

import app.modem.data.Payload;

public final class Chunk {
    public byte flag;
    public Payload payload;
}
