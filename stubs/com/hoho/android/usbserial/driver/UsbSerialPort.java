package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;

/**
 * Stand-in for usb-serial-for-android's UsbSerialPort (the library is not served by a registry):
 * only the members the app calls.
 */
public interface UsbSerialPort {
    int PARITY_NONE = 0;
    int PARITY_ODD = 1;

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void write(byte[] src, int timeout) throws IOException;

    int read(byte[] dest, int timeout) throws IOException;

    UsbEndpoint getReadEndpoint();
}
