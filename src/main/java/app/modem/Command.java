package app.modem;

import modem.ModemError;

/** The task status states of ModemError under the name StreamHandler reads them by. */
public final class Command {

    /** ModemError.VALUES: the states by their index in the answer. */
    public static final ModemError[] VALUES = ModemError.VALUES;

    private Command() {
    }
}
