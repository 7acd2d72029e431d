package t3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class c0_2 implements ServiceConnection {
    public c0_2(e_2 b, int a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public final void onServiceConnected(ComponentName component, IBinder binder) {
        // With a null binder, this hands off to e_2.v and returns without storing a broker.
        if (binder == null) {
            e_2.v(this.b);
            return;
        } synchronized (this.b.h) {
            y_2 broker;
            // A same-process binder is used directly. Otherwise a y_2 wraps the binder.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            if (iInterface != null && (iInterface instanceof y_2)) {
                broker = (y_2) iInterface;
            } else {
                broker = new y_2(binder);
            }
            // The broker is assigned under b.h so other holders of that lock see it consistently.
            this.b.i = broker;
        }
        e0_2 handler = new e0_2(this.b, 0);
        Handler f = this.b.f;
        // This is posted after the lock is released, with the connection's a as arg1.
        f.sendMessage(f.obtainMessage(7, this.a, -1, handler));
    }

    @Override
    public final void onServiceDisconnected(ComponentName component) {
        synchronized (this.b.h) {
            // The broker is cleared under the same lock before the message is posted.
            this.b.i = null;
        }
        this.b.f.sendMessage(this.b.f.obtainMessage(6, this.a, 1));
    }

    public final e_2 b;
    public final int a;
}
