package app.model;

/**
 * Plain holder; every field is boxed or a String, so each may be null.
 */
public final class Settings {
    public Integer id;

    public String title;

    public String subtitle;

    public String summary;

    public String notes;

    public String value;

    public Integer limit;

    public Boolean enabled;

    public Integer priority;

    public Integer level;
}
