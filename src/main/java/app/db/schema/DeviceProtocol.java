package app.db.schema;

/**
 * The app's R8-merged class whose constructor's int picks the case. Case 0 is the status_word DAO,
 * which has no queries of its own (the status words are read with a raw query). UsbProtocolHandler
 * holds case 18 as pendingRequests, which the USB commands only check for null.
 */
public final class DeviceProtocol {

    public final int mode;

    public DeviceProtocol(final int mode) {
        this.mode = mode;
    }
}
