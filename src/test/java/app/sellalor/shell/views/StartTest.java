/*
 * Starts the app once to check the first-run state: the waiting dialog shows its OTG-connect step
 * with the USB-debugging step hidden, the ads SDK is initialised and an ADB key pair is written to
 * the app's files dir. A second start after the first activity is destroyed must leave both key
 * files byte for byte as they were, so the saved pair is reused.
 */
package app.sellalor.shell.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sellalor.shell.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithDialogAtFirstStepAndKeepsItsKeyPair() throws Exception {
        Terminal terminal = new Terminal();
        FirstFragment fragment = terminal.fragment();
        assertTrue(fragment.getWaitingDialog().isShowing());
        assertEquals(View.VISIBLE, fragment.getWaitingDialog().findViewById(R.id.step_otg_connect).getVisibility());
        assertEquals(View.GONE, fragment.getWaitingDialog().findViewById(R.id.step_usb_debugging).getVisibility());
        assertTrue(MobileAds.isInitialized());
        File privateKey = new File(terminal.activity.getFilesDir(), "adb_otg_private_key");
        File publicKey = new File(terminal.activity.getFilesDir(), "adb_otg_public_key");
        byte[] saved = Files.readAllBytes(privateKey.toPath());
        byte[] savedPublic = Files.readAllBytes(publicKey.toPath());
        assertTrue(saved.length > 1000);
        // The first activity is fully torn down before the second start reads the same files.
        terminal.controller.pause().stop().destroy();
        new Terminal();
        assertArrayEquals(saved, Files.readAllBytes(privateKey.toPath()));
        assertArrayEquals(savedPublic, Files.readAllBytes(publicKey.toPath()));
    }
}
