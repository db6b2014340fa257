package app.model;

/**
 * One event_log_group row; id defaults to 0 and name may be null.
 */
public final class EventLogGroup {
    public int id;

    public String name;
}
