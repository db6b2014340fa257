package app.model;

/**
 * Plain holder; width and total default to 0, boxed fields to null.
 */
public final class Record {
    public int width;

    public int total;

    public byte[] bytes;

    public String name;

    public Integer count;

    public Byte flag;

}
