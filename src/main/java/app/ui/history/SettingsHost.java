package app.ui.history;

/**
 * The screen that owns the saved-connections list (MainFragment); rows hand it their clicks.
 */
public interface SettingsHost {
}
