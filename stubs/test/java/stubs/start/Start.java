/*
 * Runs MainActivity once as a JUnit test under Robolectric and delivers a device attach intent. It
 * then types each standard-input line into the fragment's command field and clicks run, printing
 * the new terminal text after each step. The process exits 0 only when the test passes.
 */
package stubs.start;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.sellalor.shell.R;
import app.sellalor.shell.views.FirstFragment;
import app.sellalor.shell.views.MainActivity;
import stubs.device.StandInDevice;

/**
 * The start command: runs MainActivity under Robolectric (its host here) with the stand-in device
 * plugged in, prints what the terminal shows, and runs each line of standard input as a command.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void session() throws Exception {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            FirstFragment fragment = (FirstFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment_content_main).getChildFragmentManager()
                    .getPrimaryNavigationFragment();
            printDialog(fragment.getWaitingDialog());
            System.out.println("[the stand-in device is plugged in]");
            // The system grants the device to the activity that its attach intent starts.
            UsbDevice device = StandInDevice.plugIn(RuntimeEnvironment.getApplication(), true, true);
            controller.newIntent(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
            String shown = settle(fragment, "");
            printDialog(fragment.getWaitingDialog());
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = input.readLine()) != null; ) {
                System.out.println("$ " + line);
                fragment.getBinding().command.setText(line);
                fragment.getBinding().btnRun.performClick();
                shown = settle(fragment, shown);
                if (activity.isFinishing()) {
                    break;
                }
            }
        }

        /** Runs the main looper until the terminal text has stayed the same for a while, and prints what is new. */
        private static String settle(FirstFragment fragment, String before) throws InterruptedException {
            String text = before;
            // Stops once the text has not changed for 400 ms, which is eight 50 ms polls in a row,
            // or after 5 s in total, whichever comes first.
            for (long quiet = 0, end = System.currentTimeMillis() + 5000; quiet < 400 && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                String now = fragment.getView() == null ? text : fragment.getBinding().statusText.getText().toString();
                quiet = now.equals(text) ? quiet + 50 : 0;
                text = now;
            }
            System.out.print(text.startsWith(before) ? text.substring(before.length()) : "\n" + text);
            System.out.flush();
            return text;
        }

        private static void printDialog(AlertDialog dialog) {
            if (dialog == null || !dialog.isShowing()) {
                System.out.println("[connection dialog closed: connected]");
                return;
            }
            ViewGroup steps = (ViewGroup) dialog.findViewById(R.id.step_otg_connect).getParent();
            for (int i = 0; i < steps.getChildCount(); i++) {
                View step = steps.getChildAt(i);
                if (step.getVisibility() == View.VISIBLE && step instanceof ViewGroup) {
                    System.out.println("[connection dialog] " + ((TextView) ((ViewGroup) step).getChildAt(0)).getText());
                }
            }
        }
    }
}
