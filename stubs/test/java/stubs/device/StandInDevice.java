/*
 * Builds a UsbDevice with one class-255 interface and two bulk endpoints, resets AdbDaemon.current
 * to a new daemon, and registers the device, granted or not, with Robolectric's USB manager
 * shadow.
 */
package stubs.device;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbManager;

/** Plugs the stand-in device into this phone's USB host: a new ADB daemon behind a UsbDevice. */
public final class StandInDevice {
    private StandInDevice() {
    }

    /** adb: whether the device exposes the ADB interface (class 255, subclass 66, protocol 1). */
    public static UsbDevice plugIn(Context context, boolean adb, boolean hasPermission) {
        AdbDaemon.current = new AdbDaemon();
        UsbInterface usbInterface = new UsbInterface(0, 0, "adb", 255, adb ? 66 : 0, adb ? 1 : 0);
        usbInterface.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x01, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 250);
        configuration.setInterfaces(new UsbInterface[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x18d1, 0x4ee7, 0, 0, 0,
                "Stand-in", "Remote device", "1.0", new UsbConfiguration[] {configuration}, "STANDIN01",
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ((ShadowUsbManager) Shadow.extract(manager)).addOrUpdateUsbDevice(device, hasPermission);
        return device;
    }
}
