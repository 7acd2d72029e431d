package q3;

/** Stand-in for the play-services connection result; SUCCESS is success. */
public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
    public static final ConnectionResult SUCCESS = new ConnectionResult(0);

    public final int code;

    public ConnectionResult(int code) {
        this.code = code;
    }
}
