package app.model;

/**
 * One status_word row; id defaults to 0, description and fixDescription may be null.
 */
public final class StatusWord {
    public int id;
    public String description;
    public String fixDescription;
}
