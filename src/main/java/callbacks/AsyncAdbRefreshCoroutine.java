package callbacks;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import app.sellalor.shell.views.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that finds the ADB interface of the given USB device again and installs it on the
 * activity.
 */
public final class AsyncAdbRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;
    public final UsbDevice $device;

    public AsyncAdbRefreshCoroutine(MainActivity mainActivity, UsbDevice usbDevice, Continuation continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$device = usbDevice;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start builds a fresh instance carrying the same activity and device.
        return new AsyncAdbRefreshCoroutine(this.$activity, this.$device, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AsyncAdbRefreshCoroutine asyncAdbRefreshCoroutine = (AsyncAdbRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        asyncAdbRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.$activity.getLogger().logDebug("asyncRefreshAdbConnection");
        UsbInterface findAdbInterface = this.$activity.findAdbInterface(this.$device);
        try {
            // Exceptions from setAdbInterface are logged under LOG_SELLALOR and swallowed.
            // findAdbInterface runs outside the try, so its failures still propagate.
            this.$activity.setAdbInterface(this.$device, findAdbInterface);
        } catch (Exception e) {
            Log.w("LOG_SELLALOR", "setAdbInterface(device, inf) fail", e);
        }
        return Unit.INSTANCE;
    }
}
