package app.sellalor.shell.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Test
    public void asksPermissionThenConnectsAndRunsCommands() {
        StandInDevice.plugIn(RuntimeEnvironment.getApplication(), true, false);
        Terminal terminal = new Terminal();
        Terminal.waitFor(terminal::connected);
        assertFalse(terminal.fragment().getWaitingDialog().isShowing());
        terminal.run("echo hello");
        Terminal.waitFor(() -> terminal.screen().contains("hello"));
        assertEquals("", terminal.fragment().getBinding().command.getText().toString());
    }
}
