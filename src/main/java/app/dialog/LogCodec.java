package app.dialog;

/** Codec selector of an event log: its strategy type (rank) and body struct (score). */
public final class LogCodec {
    public Integer rank;
    public Integer score;
}
