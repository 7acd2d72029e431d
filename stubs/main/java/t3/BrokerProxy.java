package t3;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the play-services broker proxy over a remote IBinder. */
public class BrokerProxy implements IInterface {
    public final IBinder remote;

    public BrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
