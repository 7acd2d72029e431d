/*
 * Queued call that tells the client's callbacks how a service connection went: success when
 * delivered, or the failure result it is given.
 */
package t3;

import q3.ConnectionResult;

public final class ConnectedCall extends QueuedCall {
    public ConnectedCall(GmsClient client, int id) {
        // No listener is passed, because results go to the client's callbacks.
        super(client, id, null);
        this.gmsClient = client;
    }

    @Override
    public final boolean deliver() {
        // This always reports ConnectionResult.SUCCESS and returns true.
        this.gmsClient.callbacks.onResult(ConnectionResult.SUCCESS);
        return true;
    }

    @Override
    public final void onFailure(ConnectionResult result) {
        this.gmsClient.callbacks.onResult(result);
        System.currentTimeMillis();
    }

    public final GmsClient gmsClient;
}
