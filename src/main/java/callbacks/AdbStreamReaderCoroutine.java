/*
 * Runs as a coroutine body that copies output from the activity's adbCommand stream into the
 * activity's logger, one read at a time. create makes a new instance for the same activity, and
 * invoke runs that instance's invokeSuspend directly with Unit. The loop has no suspension point,
 * so it holds whichever thread runs it until it returns.
 */
package callbacks;

import android.util.Log;

import adb.AdbStream;

import app.sellalor.shell.views.MainActivity;

import java.nio.charset.Charset;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AdbStreamReaderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public AdbStreamReaderCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AdbStreamReaderCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AdbStreamReaderCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // reads the stream until it is closed or a read fails
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        while (true) {
            // The field is read again on each pass, so a stream replaced on the activity is used
            // from then on; a null here throws outside the try and escapes the coroutine.
            AdbStream current = this.activity.adbCommand;
            Intrinsics.checkNotNull(current);
            Unit unit = Unit.INSTANCE;
            if (current.isClosed()) {
                return unit;
            }
            try {
                AdbStream adbCommand = this.activity.adbCommand;
                Intrinsics.checkNotNull(adbCommand);
                byte[] bytes = adbCommand.read();
                Intrinsics.checkNotNullExpressionValue(bytes, "stream.read()");
                // Each chunk is decoded on its own as US-ASCII, so any byte above 0x7F appears in
                // the log as a replacement character.
                Charset charset = Charset.forName("US-ASCII");
                Intrinsics.checkNotNullExpressionValue(charset, "forName(charsetName)");
                this.activity.getLogger().appendLog(new String(bytes, charset));
                continue;
            } catch (Exception e) {
                Log.e("LOG_SELLALOR", "initCommand: reading:stream ", e);
            }
            return unit;
        }
    }
}
