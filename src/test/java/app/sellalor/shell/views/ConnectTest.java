package app.sellalor.shell.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.device.AdbDaemon;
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
        // Two commands in one line: the screen must show both output lines, and the input field
        // must then be empty.
        terminal.run("echo hello; echo world");
        Terminal.waitFor(() -> terminal.screen().contains("hello\nworld\n"));
        assertEquals("", terminal.fragment().getBinding().command.getText().toString());

        terminal.run("clear");
        // After clear, only the last output line, "world", is expected on screen.
        Terminal.waitFor(() -> terminal.screen().equals("world"));

        // Simulates unplugging by sending the detach broadcast for the same device, limited to
        // this package.
        terminal.activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .setPackage(context.getPackageName()).putExtra(UsbManager.EXTRA_DEVICE, device));
        Terminal.waitFor(() -> terminal.activity.adbCommand.isClosed());
        // Once the command stream is closed, running a command shows the failure toast.
        terminal.run("echo gone");
        assertEquals("Unable to execute command", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectsToTheDeviceOfANewIntent() {
        Terminal terminal = new Terminal();
        UsbDevice device = StandInDevice.plugIn(context, true, true);
        // The device arrives through a new intent on the running activity rather than at launch.
        terminal.controller.newIntent(Terminal.withDevice(device));
        Terminal.waitFor(terminal::connected);
        // An empty command gets the same failure toast.
        terminal.run("");
        assertEquals("Unable to execute command", ShadowToast.getTextOfLatestToast());
        // exit is expected to finish the activity.
        terminal.run("exit");
        assertTrue(terminal.activity.isFinishing());
    }

    @Test
    public void releasesTheDeviceWhenTheHandshakeFails() {
        StandInDevice.plugIn(context, true, true);
        AdbDaemon daemon = AdbDaemon.current;
        // Unplugging before the activity starts makes the handshake fail. The test then expects
        // the device released and no command stream.
        daemon.unplug();
        Terminal terminal = new Terminal();
        Terminal.waitFor(() -> daemon.released);
        assertNull(terminal.activity.adbCommand);
    }

    @Test
    public void opensNoDeviceWhosePermissionIsDenied() throws InterruptedException {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Collects exceptions from any thread so a crash fails the assertion below. The previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Terminal terminal = new Terminal();
            UsbDevice device = StandInDevice.plugIn(context, true, false);
            // Answers with a denial through the app's permission broadcast.
            terminal.activity.sendBroadcast(new Intent("app.sellalor.shell.USB_PERMISSION")
                    .setPackage(context.getPackageName()).putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
            ShadowLooper.idleMainLooper();
            // Gives work off the main thread time to run before checking that nothing crashed and
            // no stream was opened.
            Thread.sleep(300);
            assertEquals(List.of(), crashes);
            assertNull(terminal.activity.adbCommand);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void skipsADeviceWithoutAdbInterface() throws InterruptedException {
        UsbDevice device = StandInDevice.plugIn(context, false, false);
        Terminal terminal = new Terminal();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // For a device that is skipped, permission stays ungranted, no command stream exists and
        // the waiting dialog is still showing.
        assertFalse(((UsbManager) context.getSystemService(Context.USB_SERVICE)).hasPermission(device));
        assertNull(terminal.activity.adbCommand);
        assertTrue(terminal.fragment().getWaitingDialog().isShowing());
    }
}
