package app.diagnostics;

import ui.screens.BaseScreen;

/** The app's name for BaseScreen.initLogger, which installs the logging RxJava error handler. */
public final class Diagnostics {

    private Diagnostics() {
    }

    public static void log() {
        BaseScreen.initLogger();
    }
}
