package callbacks;

import android.util.Log;

import adb.AdbStream;

import app.sellalor.shell.views.MainActivity;

import f4.v0_2;

import java.nio.charset.Charset;

import k6.t_2;

public final class AdbStreamReaderCoroutine extends x5.g_2 implements b6.p_2 {
    public final MainActivity $activity;

    public AdbStreamReaderCoroutine(MainActivity mainActivity, v5.e_2 continuation) {
        super(continuation);
        this.$activity = mainActivity;
    }

    @Override
    public final v5.e_2 a(Object obj, v5.e_2 continuation) {
        return new AdbStreamReaderCoroutine(this.$activity, continuation);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((AdbStreamReaderCoroutine) a((t_2) obj, (v5.e_2) obj2)).f(t5.i_2.a);
    }

    // reads the stream until it is closed or a read fails
    @Override
    public final Object f(Object obj) {
        v0_2.C(obj);
        while (true) {
            // adbCommand is read from the activity on every pass, so replacing it there moves the
            // loop to the new command.
            AdbStream current = this.$activity.adbCommand;
            h4.a_2.k(current);
            t5.i_2 unit = t5.i_2.a;
            if (current.isClosed()) {
                return unit;
            }
            try {
                AdbStream adbCommand = this.$activity.adbCommand;
                h4.a_2.k(adbCommand);
                byte[] c = adbCommand.read();
                h4.a_2.m("stream.read()", c);
                // The bytes are decoded as US-ASCII, and any byte above 127 becomes the
                // replacement character.
                Charset forName = Charset.forName("US-ASCII");
                h4.a_2.m("forName(charsetName)", forName);
                this.$activity.getLogger().appendLog(new String(c, forName));
                continue;
            } catch (Exception e) {
                Log.e("LOG_SELLALOR", "initCommand: reading:stream ", e);
            }
            return unit;
        }
    }
}
