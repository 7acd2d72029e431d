package t3;

import android.os.Handler;

/**
 * Stand-in for the play-services client internals (minified name): the lock h guards the broker i,
 * f is the client's handler and j takes the results. v is called when a connection brings no binder.
 */
public class e_2 {
    public final Object h = new Object();
    public y_2 i;
    public final Handler f;
    public final Callbacks j;

    public e_2(Handler f, Callbacks j) {
        this.f = f;
        this.j = j;
    }

    /** The service gave no binder: there is no broker, and the client is told the service is missing. */
    public static void v(e_2 client) {
        synchronized (client.h) {
            client.i = null;
        }
        client.j.d(new q3.b_2(q3.b_2.SERVICE_MISSING));
    }

    public interface Callbacks {
        void d(q3.b_2 result);
    }
}
