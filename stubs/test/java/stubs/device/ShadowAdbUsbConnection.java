/*
 * Unlike Android, transfer timeouts are ignored, so a bulk read blocks until the daemon answers or
 * is unplugged; claimInterface succeeds only while AdbDaemon.current is set.
 */
package stubs.device;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Shadow of UsbDeviceConnection whose bulk transfers reach the stand-in device's ADB daemon. */
@Implements(UsbDeviceConnection.class)
public class ShadowAdbUsbConnection {
    private AdbDaemon daemon;

    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        daemon = AdbDaemon.current;
        return daemon != null;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface usbInterface) {
        if (daemon != null) {
            daemon.released = true;
        }
        return true;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (daemon == null) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            return daemon.hostWrote(buffer, offset, length);
        }
        try {
            return daemon.hostReads(buffer, offset, length);
        } catch (InterruptedException e) {
            return -1;
        }
    }

    @Implementation
    protected void close() {
        if (daemon != null) {
            daemon.unplug();
        }
    }
}
