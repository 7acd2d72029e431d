package t3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {
    public GmsServiceConnection(GmsClient client, int connectionId) {
        this.client = client;
        this.connectionId = connectionId;
    }

    @Override
    public final void onServiceConnected(ComponentName component, IBinder binder) {
        // With a null binder, this hands off to GmsClient.onNoBinder and returns without storing a
        // broker.
        if (binder == null) {
            GmsClient.onNoBinder(this.client);
            return;
        } synchronized (this.client.lock) {
            BrokerProxy broker;
            // A same-process binder is used directly. Otherwise a BrokerProxy wraps the binder.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            if (iInterface != null && (iInterface instanceof BrokerProxy)) {
                broker = (BrokerProxy) iInterface;
            } else {
                broker = new BrokerProxy(binder);
            }
            // The broker is assigned under client.lock so other holders of that lock see it
            // consistently.
            this.client.broker = broker;
        }
        ConnectedCall call = new ConnectedCall(this.client, 0);
        Handler handler = this.client.handler;
        // This is posted after the lock is released, with the connection's id as arg1.
        handler.sendMessage(handler.obtainMessage(7, this.connectionId, -1, call));
    }

    @Override
    public final void onServiceDisconnected(ComponentName component) {
        synchronized (this.client.lock) {
            // The broker is cleared under the same lock before the message is posted.
            this.client.broker = null;
        }
        this.client.handler.sendMessage(this.client.handler.obtainMessage(6, this.connectionId, 1));
    }

    public final GmsClient client;
    public final int connectionId;
}
