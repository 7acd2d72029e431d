package app.sellalor.shell.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.sellalor.shell.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void starts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        FirstFragment fragment = (FirstFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main).getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(fragment);
        assertEquals(View.VISIBLE, fragment.getWaitingDialog().findViewById(R.id.step_otg_connect).getVisibility());
    }
}
