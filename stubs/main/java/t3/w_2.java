package t3;

/** Stand-in for the play-services client's queued call (minified name): c() runs it, b() takes a failure. */
public abstract class w_2 {
    public final e_2 client;
    public final int id;
    public final Object listener;

    public w_2(e_2 client, int id, Object listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public abstract boolean c();

    public abstract void b(q3.b_2 result);
}
