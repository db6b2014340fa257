package app.protocol;

import android.content.Context;

import app.handler.BaseHandler;

/**
 * Adds nothing to BaseHandler; all behaviour comes from the base class.
 */
public final class ProtocolHandlerV1 extends BaseHandler {
  public ProtocolHandlerV1(Context context) {
    super(context);
  }
}
