package t3;

import android.os.Handler;

import q3.ConnectionResult;

/**
 * Stand-in for the play-services client internals: the lock guards the broker, handler is the
 * client's handler and callbacks take the results. onNoBinder is called when a connection brings
 * no binder.
 */
public class GmsClient {
    public final Object lock = new Object();
    public BrokerProxy broker;
    public final Handler handler;
    public final Callbacks callbacks;

    public GmsClient(Handler handler, Callbacks callbacks) {
        this.handler = handler;
        this.callbacks = callbacks;
    }

    /** The service gave no binder: there is no broker, and the client is told the service is missing. */
    public static void onNoBinder(GmsClient client) {
        synchronized (client.lock) {
            client.broker = null;
        }
        client.callbacks.onResult(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
    }

    public interface Callbacks {
        void onResult(ConnectionResult result);
    }
}
