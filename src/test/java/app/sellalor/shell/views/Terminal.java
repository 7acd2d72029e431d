package app.sellalor.shell.views;

import android.content.Intent;
import android.hardware.usb.UsbDevice;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.sellalor.shell.R;

/** Test helper: the app as a person uses it, with the main looper run while waiting. */
public final class Terminal {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public Terminal(Intent intent) {
        // Each test has a new Application; the shared view-model factory would keep the first one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
        // AppCompat keeps earlier tests' activities, and a change of night mode would recreate them there.
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    public Terminal() {
        this(new Intent());
    }

    public FirstFragment fragment() {
        return (FirstFragment) current();
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public String screen() {
        return fragment().getBinding().statusText.getText().toString();
    }

    /** Types the text in the command field and presses Run. */
    public void run(String command) {
        fragment().getBinding().command.setText(command);
        fragment().getBinding().btnRun.performClick();
        ShadowLooper.idleMainLooper();
    }

    public boolean connected() {
        return Integer.valueOf(4).equals(activity.getConnectionStatus().getValue());
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Intent withDevice(UsbDevice device) {
        return new Intent().putExtra("device", device);
    }
}
