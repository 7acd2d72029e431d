package app.sellalor.shell.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void asksPermissionThenConnectsAndRunsCommands() {
        UsbDevice device = StandInDevice.plugIn(context, true, false);
        Terminal terminal = new Terminal();
        Terminal.waitFor(terminal::connected);
        assertTrue(((UsbManager) context.getSystemService(Context.USB_SERVICE)).hasPermission(device));
        assertFalse(terminal.fragment().getWaitingDialog().isShowing());
        terminal.run("echo hello; echo world");
        Terminal.waitFor(() -> terminal.screen().contains("hello\nworld\n"));
        assertEquals("", terminal.fragment().getBinding().command.getText().toString());

        terminal.run("clear");
        Terminal.waitFor(() -> terminal.screen().equals("world"));

        terminal.activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .setPackage(context.getPackageName()).putExtra(UsbManager.EXTRA_DEVICE, device));
        Terminal.waitFor(() -> terminal.activity.adbCommand.isClosed());
        terminal.run("echo gone");
        assertEquals("Unable to execute command", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectsToTheDeviceOfANewIntent() {
        Terminal terminal = new Terminal();
        UsbDevice device = StandInDevice.plugIn(context, true, true);
        terminal.controller.newIntent(Terminal.withDevice(device));
        Terminal.waitFor(terminal::connected);
        terminal.run("");
        assertEquals("Unable to execute command", ShadowToast.getTextOfLatestToast());
        terminal.run("exit");
        assertTrue(terminal.activity.isFinishing());
    }

    @Test
    public void skipsADeviceWithoutAdbInterface() throws InterruptedException {
        UsbDevice device = StandInDevice.plugIn(context, false, false);
        Terminal terminal = new Terminal();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(((UsbManager) context.getSystemService(Context.USB_SERVICE)).hasPermission(device));
        assertNull(terminal.activity.adbCommand);
        assertTrue(terminal.fragment().getWaitingDialog().isShowing());
    }
}
