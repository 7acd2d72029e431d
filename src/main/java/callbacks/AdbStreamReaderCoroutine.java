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

import kotlinx.coroutines.CoroutineScope;

public final class AdbStreamReaderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;

    public AdbStreamReaderCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdbStreamReaderCoroutine(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdbStreamReaderCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // reads the stream until it is closed or a read fails
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        while (true) {
            // adbCommand is read from the activity on every pass, so replacing it there moves the
            // loop to the new command.
            AdbStream current = this.$activity.adbCommand;
            Intrinsics.checkNotNull(current);
            Unit unit = Unit.INSTANCE;
            if (current.isClosed()) {
                return unit;
            }
            try {
                AdbStream adbCommand = this.$activity.adbCommand;
                Intrinsics.checkNotNull(adbCommand);
                byte[] c = adbCommand.read();
                Intrinsics.checkNotNullExpressionValue(c, "stream.read()");
                // The bytes are decoded as US-ASCII, and any byte above 127 becomes the
                // replacement character.
                Charset forName = Charset.forName("US-ASCII");
                Intrinsics.checkNotNullExpressionValue(forName, "forName(charsetName)");
                this.$activity.getLogger().appendLog(new String(c, forName));
                continue;
            } catch (Exception e) {
                Log.e("LOG_SELLALOR", "initCommand: reading:stream ", e);
            }
            return unit;
        }
    }
}
