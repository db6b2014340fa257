package app.protocol;

import android.content.Context;

import app.handler.BaseHandler;

/**
 * Adds nothing to BaseHandler; all behaviour comes from the base class.
 */
public final class ProtocolHandlerV2 extends BaseHandler {
  public ProtocolHandlerV2(Context context) {
    super(context);
  }
}
