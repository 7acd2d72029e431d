/*
 * Coroutine body that writes a debug line, asks the activity for the ADB interface of the given
 * USB device, and passes the device and that interface back to the activity. invoke makes a new
 * instance for the same activity and device, runs its invokeSuspend once, and returns Unit
 * whatever that call returns.
 */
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

public final class AsyncAdbRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final UsbDevice device;

    public AsyncAdbRefreshCoroutine(MainActivity mainActivity, UsbDevice usbDevice, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.device = usbDevice;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AsyncAdbRefreshCoroutine(this.activity, this.device, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AsyncAdbRefreshCoroutine coroutine = (AsyncAdbRefreshCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, that failure is rethrown here, before any
        // logging or lookup.
        ResultKt.throwOnFailure(result);
        this.activity.getLogger().logDebug("asyncRefreshAdbConnection");
        UsbInterface adbInterface = this.activity.findAdbInterface(this.device);
        try {
            // Exceptions from setAdbInterface are logged under LOG_SELLALOR and swallowed.
            // findAdbInterface runs outside the try, so its failures still propagate.
            this.activity.setAdbInterface(this.device, adbInterface);
        } catch (Exception e) {
            Log.w("LOG_SELLALOR", "setAdbInterface(device, inf) fail", e);
        }
        return Unit.INSTANCE;
    }
}
