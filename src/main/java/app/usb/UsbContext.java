package app.usb;

import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

/** The USB manager and the serial adapter (driver and its port) picked in a connection form. */
public final class UsbContext {
    public UsbManager usbManager;
    public UsbSerialDriver driver;
    public UsbSerialPort port;
}
