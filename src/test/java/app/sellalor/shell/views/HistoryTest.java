/*
 * Runs eight commands through Terminal and checks that history keeps the five newest, oldest
 * first, without the blank one, and that recall taps fill the command field newest first, wrapping
 * after the oldest.
 */
package app.sellalor.shell.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.history.HistoryViewModel;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Test
    public void keepsTheLastFiveAndRecallWrapsFromNewestToOldest() {
        Terminal terminal = new Terminal();
        View recall = terminal.fragment().getBinding().fabLastCommand;
        // Empty history leaves the recall button at alpha 0.4.
        assertEquals(0.4f, recall.getAlpha(), 0f);
        for (String command : new String[] {"1", "2", "2 ", "  ", "3", "4", "5", "6"}) {
            terminal.run(command);
        }
        HistoryViewModel history = terminal.fragment().viewModelLazy.getValue();
        assertEquals(Arrays.asList("2", "3", "4", "5", "6"), history.history);
        assertEquals(1f, recall.getAlpha(), 0f);

        List<String> recalled = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            recall.performClick();
            ShadowLooper.idleMainLooper();
            recalled.add(terminal.fragment().getBinding().command.getText().toString());
            // The fifth tap (i == 4) shows the oldest entry, "2", and dims the button again; the
            // sixth wraps to "6".
            if (i == 4) {
                assertEquals(0.4f, recall.getAlpha(), 0f);
            }
        }
        assertEquals(Arrays.asList("6", "5", "4", "3", "2", "6"), recalled);
        // A fresh view model on the same Application reads the same list, so history is stored
        // outside the instance.
        assertEquals(history.history, new HistoryViewModel(RuntimeEnvironment.getApplication()).history);
    }
}
