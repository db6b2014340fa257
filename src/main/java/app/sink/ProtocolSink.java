/*
 * An AbstractSink subclass that adds no members, so all its behaviour is inherited.
 */
package app.sink;

import app.common.AbstractSink;

public final class ProtocolSink extends AbstractSink {
}
