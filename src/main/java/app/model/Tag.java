package app.model;

/**
 * Plain holder; code defaults to 0 and text may be null.
 */
public final class Tag {
    public int code;

    public String text;
}
