package app.db.schema;

/**
 * The app's R8-merged class whose constructor's int picks the case. UsbProtocolHandler holds case
 * 18 as pendingRequests, which the USB commands only check for null.
 */
public final class DeviceProtocol {

    public final int mode;

    public DeviceProtocol(final int mode) {
        this.mode = mode;
    }
}
