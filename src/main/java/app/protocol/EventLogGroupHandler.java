package app.protocol;

import android.content.Context;

import app.modem.core.BaseHandler;

/**
 * Database access for the event log group list; all behaviour comes from the base class.
 */
public final class EventLogGroupHandler extends BaseHandler {
  public EventLogGroupHandler(Context context) {
    super(context);
  }
}
