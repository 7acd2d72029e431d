/*
 * Sets the shared static AppState.flag to true whenever it runs.
 */
package callbacks;

import state.AppState;

public final class EnableFlagRunnable implements Runnable {
    @Override
    public final void run() {
        AppState.flag = true;
    }
}
