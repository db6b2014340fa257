package core;

/**
 * A row of an icon list: its title, its icon (null for none) and what a tap on it runs.
 */
public final class OpportunityItem {
    public final String title;
    public final Integer icon;
    public final Runnable action;

    public OpportunityItem(String title, Integer icon, Runnable action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
    }
}
