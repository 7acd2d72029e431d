package stubs.device;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/** Stands for the system's USB permission prompt, answered "OK": it grants and sends the PendingIntent. */
@Implements(UsbManager.class)
public class ShadowPromptingUsbManager extends ShadowUsbManager {
    /** As the system does, a device opens only once its permission is granted. */
    @Implementation
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        if (!hasPermission(device)) {
            throw new SecurityException("no permission for " + device.getDeviceName());
        }
        return super.openDevice(device);
    }

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent intent) {
        grantPermission(device);
        try {
            intent.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
