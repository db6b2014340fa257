package app.model;

/**
 * Plain holder; index defaults to 0, title and description may be null.
 */
public final class Item {
    public int index;
    public String title;
    public String description;
}
