package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import standin.StandInMeter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for usb-serial-for-android's UsbSerialProber: every device the UsbManager lists (under
 * Robolectric, its shadow's devices) is taken as a serial adapter with one port. The port carries
 * the app's frames to the in-process stand-in meter ({@link StandInMeter#usbMeter}) and returns
 * its whole reply on the first read, then 0.
 */
public class UsbSerialProber {

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            drivers.add(new Driver(device));
        }
        return drivers;
    }

    static final class Driver implements UsbSerialDriver {
        final UsbDevice device;
        final List<UsbSerialPort> ports;

        Driver(UsbDevice device) {
            this.device = device;
            this.ports = Collections.singletonList(new Port());
        }

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        @Override
        public List<UsbSerialPort> getPorts() {
            return ports;
        }
    }

    static final class Port implements UsbSerialPort {
        private final UsbEndpoint endpoint = new UsbEndpoint(0x81, 2, 64, 0);
        private final java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        private byte[] pending = new byte[0];
        private boolean opened;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            // Connection ignored here; the library claims the device's interface through it.
            opened = true;
        }

        @Override
        public void close() {
            opened = false;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (!opened) {
                throw new IOException("Port not open");
            }
        }

        /** Collects the chunks of one request; the meter answers once a whole frame is in. */
        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (!opened) {
                throw new IOException("Port not open");
            }
            written.write(src);
            StandInMeter meter = StandInMeter.usbMeter;
            byte[] request = written.toByteArray();
            byte[] reply = meter == null ? null : meter.answer(request);
            if (reply != null) {
                written.reset();
                pending = reply;
            }
        }

        @Override
        public int read(byte[] dest, int timeout) {
            // Timeout ignored: with nothing pending this returns 0 at once, while the library
            // waits for data up to the timeout.
            int n = Math.min(pending.length, dest.length);
            System.arraycopy(pending, 0, dest, 0, n);
            pending = java.util.Arrays.copyOfRange(pending, n, pending.length);
            return n;
        }

        @Override
        public UsbEndpoint getReadEndpoint() {
            return endpoint;
        }
    }
}
