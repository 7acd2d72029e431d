package callbacks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.sellalor.shell.views.SettingsFragment;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.chip.Chip;

import java.lang.reflect.Field;

import settings.Settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Modes 0 to 2 each store one switch state under keyMultiline, keyFabVisible or keyDarkTheme, with receiver a
 * SettingsFragment. Any other mode expects receiver to be a Chip and forwards the event.
 */
public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object receiver;

    public SettingsCheckedListener(int mode, Object receiver) {
        this.mode = mode;
        this.receiver = receiver;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Settings settings = settingsFragment.prefs;
                Intrinsics.checkNotNull(settings);
                SharedPreferences.Editor edit = settings.prefs.edit();
                edit.putBoolean(settings.keyMultiline, isChecked);
                // apply stores the value in the background, so it may not be on disk yet when this
                // returns.
                edit.apply();
                return;
            case 1:
                SettingsFragment settingsFragment2 = (SettingsFragment) this.receiver;
                Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                Settings settings2 = settingsFragment2.prefs;
                Intrinsics.checkNotNull(settings2);
                SharedPreferences.Editor edit2 = settings2.prefs.edit();
                edit2.putBoolean(settings2.keyFabVisible, isChecked);
                edit2.apply();
                return;
            case 2:
                SettingsFragment settingsFragment3 = (SettingsFragment) this.receiver;
                Intrinsics.checkNotNullParameter(settingsFragment3, "this$0");
                // The night mode follows the switch: yes when checked, follow the system when not.
                // It runs before the state is saved.
                AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                Settings settings3 = settingsFragment3.prefs;
                Intrinsics.checkNotNull(settings3);
                SharedPreferences.Editor edit3 = settings3.prefs.edit();
                edit3.putBoolean(settings3.keyDarkTheme, isChecked);
                edit3.apply();
                return;
            default:
                Chip chip = (Chip) this.receiver;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = checkedChangeListener(chip);
                // If the chip has no listener, the event is dropped without effect.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
        }
    }

    /** The listener set with setOnCheckedChangeListener, which CompoundButton keeps private. */
    private static CompoundButton.OnCheckedChangeListener checkedChangeListener(Chip chip) {
        try {
            Field field = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
