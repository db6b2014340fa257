/*
 * Holds one load-profile request, made of the chunk and the day, month and year. Running it
 * repeats exactly that call on the same ReportFragment. All fields are final, so every run sends
 * the arguments captured at construction.
 */
package app.actions;

import app.modem.Chunk;
import app.ui.report.ReportFragment;

/** Retry of a failed load-profile read: the same request again. */
public final class RetryRunnable implements Runnable {
    public final ReportFragment fragment;
    public final Chunk chunk;
    public final int day, month, year;

    public RetryRunnable(ReportFragment fragment, Chunk chunk, int day, int month, int year) {
        this.fragment = fragment;
        this.chunk = chunk;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public void run() {
        fragment.requestReport(chunk, day, month, year);
    }
}
