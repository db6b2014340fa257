/*
 * Holds one shared DeviceProtocol, created once with argument 12.
 */
package app.common;

import app.db.schema.DeviceProtocol;

public abstract class Defaults {

	public static final DeviceProtocol helper = new DeviceProtocol(12);

}
