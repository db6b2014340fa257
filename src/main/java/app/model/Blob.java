package app.model;

/**
 * Plain holder; every field is public, mutable and may be null.
 */
public final class Blob {
    public String label;

    public Byte marker;

    public byte[] data;

    public byte[] hash;

    public byte[] thumbnail;
}
