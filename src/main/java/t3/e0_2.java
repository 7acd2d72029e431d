package t3;

public final class e0_2 extends w_2 {
    public e0_2(e_2 client, int i) {
        super(client, i, null);
        this.g = client;
    }

    @Override
    public final boolean c() {
        // This always reports q3.b_2.l and returns true.
        this.g.j.d(q3.b_2.l);
        return true;
    }

    @Override
    public final void b(q3.b_2 result) {
        // The received result is forwarded unchanged to the client.
        this.g.j.d(result);
        System.currentTimeMillis();
    }

    public final e_2 g;
}
