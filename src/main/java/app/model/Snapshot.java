/*
 * Serializable holder of a label, three nullable integers and raw bytes.
 */
package app.model;

import java.io.Serializable;

public final class Snapshot implements Serializable {
    public String label;
    public Integer count;
    public Integer rank;
    public Integer score;
    public byte[] payload;
}
