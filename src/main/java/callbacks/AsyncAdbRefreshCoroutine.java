package callbacks;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import app.sellalor.shell.views.MainActivity;

import f4.v0_2;

import k6.t_2;

/**
 * Coroutine that finds the ADB interface of the given USB device again and installs it on the
 * activity.
 */
public final class AsyncAdbRefreshCoroutine extends x5.g_2 implements b6.p_2 {
    public final MainActivity $activity;
    public final UsbDevice $device;

    public AsyncAdbRefreshCoroutine(MainActivity mainActivity, UsbDevice usbDevice, v5.e_2 continuation) {
        super(continuation);
        this.$activity = mainActivity;
        this.$device = usbDevice;
    }

    @Override
    public final v5.e_2 a(Object obj, v5.e_2 continuation) {
        // Each start builds a fresh instance carrying the same activity and device.
        return new AsyncAdbRefreshCoroutine(this.$activity, this.$device, continuation);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        AsyncAdbRefreshCoroutine asyncAdbRefreshCoroutine = (AsyncAdbRefreshCoroutine) a((t_2) obj, (v5.e_2) obj2);
        t5.i_2 unit = t5.i_2.a;
        asyncAdbRefreshCoroutine.f(unit);
        return unit;
    }

    @Override
    public final Object f(Object obj) {
        v0_2.C(obj);
        this.$activity.getLogger().logDebug("asyncRefreshAdbConnection");
        UsbInterface findAdbInterface = this.$activity.findAdbInterface(this.$device);
        try {
            // Exceptions from setAdbInterface are logged under LOG_SELLALOR and swallowed.
            // findAdbInterface runs outside the try, so its failures still propagate.
            this.$activity.setAdbInterface(this.$device, findAdbInterface);
        } catch (Exception e) {
            Log.w("LOG_SELLALOR", "setAdbInterface(device, inf) fail", e);
        }
        return t5.i_2.a;
    }
}
