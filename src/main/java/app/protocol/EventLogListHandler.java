package app.protocol;

import android.content.Context;

import app.modem.core.BaseHandler;

/**
 * Database access for the event log list of a group; all behaviour comes from the base class.
 */
public final class EventLogListHandler extends BaseHandler {
  public EventLogListHandler(Context context) {
    super(context);
  }
}
