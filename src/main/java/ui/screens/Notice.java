/*
 * Mutable holder for a notice's title, message and dismissed flag; the no-argument constructor
 * leaves all three at their defaults.
 */
package ui.screens;

public final class Notice {
    public String title;
    public String message;
    public boolean dismissed;

    public Notice(final int code, final String title, final String message) {
        this.title = title;
        this.message = message;
        dismissed = false;
    }

    public Notice() {}
}
