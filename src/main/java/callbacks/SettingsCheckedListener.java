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
    public final int $arity;
    public final Object receiver;

    public SettingsCheckedListener(int i, Object obj) {
        this.$arity = i;
        this.receiver = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.$arity) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
                int instance = SettingsFragment.INSTANCE;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Settings settingsPrefs = settingsFragment.prefs;
                Intrinsics.checkNotNull(settingsPrefs);
                SharedPreferences.Editor edit = settingsPrefs.prefs.edit();
                edit.putBoolean(settingsPrefs.keyMultiline, z);
                // apply stores the value in the background, so it may not be on disk yet when this
                // returns.
                edit.apply();
                return;
            case 1:
                SettingsFragment settingsFragment2 = (SettingsFragment) this.receiver;
                int instance2 = SettingsFragment.INSTANCE;
                Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                Settings settingsPrefs2 = settingsFragment2.prefs;
                Intrinsics.checkNotNull(settingsPrefs2);
                SharedPreferences.Editor edit2 = settingsPrefs2.prefs.edit();
                edit2.putBoolean(settingsPrefs2.keyFabVisible, z);
                edit2.apply();
                return;
            case 2:
                SettingsFragment settingsFragment3 = (SettingsFragment) this.receiver;
                int instance3 = SettingsFragment.INSTANCE;
                Intrinsics.checkNotNullParameter(settingsFragment3, "this$0");
                // The night mode follows the switch: 2 when checked, -1 when not. It
                // runs before the state is saved.
                AppCompatDelegate.setDefaultNightMode(z ? 2 : -1);
                Settings settingsPrefs3 = settingsFragment3.prefs;
                Intrinsics.checkNotNull(settingsPrefs3);
                SharedPreferences.Editor edit3 = settingsPrefs3.prefs.edit();
                edit3.putBoolean(settingsPrefs3.keyDarkTheme, z);
                edit3.apply();
                return;
            default:
                Chip chip = (Chip) this.receiver;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = checkedChangeListener(chip);
                // If the chip has no listener, the event is dropped without effect.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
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
