package q3;

/** Stand-in for the play-services connection result (minified name); l is success. */
public final class b_2 {
    public static final int SERVICE_MISSING = 1;
    public static final b_2 l = new b_2(0);

    public final int code;

    public b_2(int code) {
        this.code = code;
    }
}
