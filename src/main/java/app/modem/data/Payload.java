package app.modem.data;

/** The profile's memory number (3 for profile 1, 8 for profile 2). */
public final class Payload {
    public int id;
}
