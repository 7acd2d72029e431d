/*
 * Holds one process-wide boolean in a volatile static field. The class has no instances.
 */
package state;

public final class AppState {
    public static volatile boolean flag;

    private AppState() {
    }
}
