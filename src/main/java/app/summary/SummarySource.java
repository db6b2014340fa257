package app.summary;

/** A presenter whose title, summary and period a summary binding shows. */
public interface SummarySource {
}
