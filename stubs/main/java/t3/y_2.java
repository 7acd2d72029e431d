package t3;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the play-services broker proxy (minified name) over a remote IBinder. */
public class y_2 implements IInterface {
    public final IBinder remote;

    public y_2(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
