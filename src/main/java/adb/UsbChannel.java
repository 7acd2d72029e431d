/*
 * Turns an opened USB device connection and interface into a byte channel. The constructor picks
 * the bulk IN and OUT endpoints. write() and read() loop over bulkTransfer until the whole array
 * has moved, and close() releases the interface and then closes the connection.
 */
package adb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.Closeable;
import java.io.IOException;

/** Carries ADB messages over the bulk IN and OUT endpoints of a claimed USB interface. */
public class UsbChannel implements Closeable {
    private static final int WRITE_TIMEOUT_MS = 5000;

    private final UsbDeviceConnection connection;
    private final UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;

    public UsbChannel(UsbDeviceConnection connection, UsbInterface usbInterface) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        // If the interface has several bulk endpoints in one direction, the last one found is
        // kept. If it has none, in or out stays null.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
        }
    }

    public void write(byte[] data) throws IOException {
        int offset = 0;
        // bulkTransfer can move fewer bytes than asked, so the offset advances until the whole
        // array is sent. An empty array sends nothing.
        while (offset < data.length) {
            // Each chunk may wait up to five seconds, and a negative result becomes an
            // IOException.
            int sent = connection.bulkTransfer(out, data, offset, data.length - offset, WRITE_TIMEOUT_MS);
            if (sent < 0) {
                throw new IOException("USB write failed");
            }
            offset += sent;
        }
    }

    /** Blocks until length bytes have come in. */
    public byte[] read(int length) throws IOException {
        byte[] data = new byte[length];
        int offset = 0;
        while (offset < length) {
            // A timeout of 0 means no limit, so this blocks until the device sends data or the
            // transfer fails.
            int received = connection.bulkTransfer(in, data, offset, length - offset, 0);
            if (received < 0) {
                throw new IOException("USB read failed");
            }
            offset += received;
        }
        return data;
    }

    @Override
    public void close() {
        connection.releaseInterface(usbInterface);
        connection.close();
    }
}
