package t3;

import q3.ConnectionResult;

/** Stand-in for the play-services client's queued call: deliver() runs it, onFailure() takes a failure. */
public abstract class QueuedCall {
    public final GmsClient client;
    public final int id;
    public final Object listener;

    public QueuedCall(GmsClient client, int id, Object listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public abstract boolean deliver();

    public abstract void onFailure(ConnectionResult result);
}
