/*
 * Robolectric tests of LogsViewModel. The first test stores buffer-size index 1 and checks that
 * the shown log is the tail cut to that size. The second checks that appended text reaches the
 * output file unchanged, that a logDebug line does not, and that keepLastLine leaves only "b".
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import config.AppSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheTailCutToTheStoredBufferSize() throws Exception {
        AppSettings settings = AppSettings.Companion.getInstance(application);
        settings.preferences.edit().putInt(settings.bufferSizeKey, 1).commit();
        LogsViewModel logs = new LogsViewModel(application);
        // 200 KiB of 'x' plus "end" exceeds the 128 KiB size, so the kept tail is 131072
        // characters ending in "xend".
        char[] text = new char[200 * 1024];
        Arrays.fill(text, 'x');
        logs.appendLog(new String(text) + "end");
        // Runs pending main-looper tasks so that anything appendLog posted has run before the
        // value is read.
        ShadowLooper.idleMainLooper();
        String shown = logs.logs.getValue();
        assertEquals(AppSettings.BUFFER_SIZES.get(1).kilobytes * 1024, shown.length());
        assertTrue(shown.endsWith("xend"));
    }

    @Test
    public void writesDebugLinesOnlyWhenEnabledAndClearKeepsTheLastLine() throws Exception {
        LogsViewModel logs = new LogsViewModel(application);
        logs.appendLog("a\nb\n\n");
        logs.logDebug("not in the file");
        assertEquals("a\nb\n\n", logs.readTail(logs.outputFile));
        logs.keepLastLine();
        assertEquals("b", logs.readTail(logs.outputFile));
    }
}
