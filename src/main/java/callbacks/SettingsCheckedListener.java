package callbacks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.sellalor.shell.views.SettingsFragment;

import com.google.android.material.chip.Chip;

import settings.SettingsPrefs;

/**
 * Modes 0 to 2 each store one switch state under keyOne, keyTwo or keyThree, with receiver a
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
                h4.a_2.n("this$0", settingsFragment);
                SettingsPrefs settingsPrefs = settingsFragment.prefs;
                h4.a_2.k(settingsPrefs);
                SharedPreferences.Editor edit = settingsPrefs.preferences.edit();
                edit.putBoolean(settingsPrefs.keyOne, z);
                // apply stores the value in the background, so it may not be on disk yet when this
                // returns.
                edit.apply();
                return;
            case 1:
                SettingsFragment settingsFragment2 = (SettingsFragment) this.receiver;
                int instance2 = SettingsFragment.INSTANCE;
                h4.a_2.n("this$0", settingsFragment2);
                SettingsPrefs settingsPrefs2 = settingsFragment2.prefs;
                h4.a_2.k(settingsPrefs2);
                SharedPreferences.Editor edit2 = settingsPrefs2.preferences.edit();
                edit2.putBoolean(settingsPrefs2.keyTwo, z);
                edit2.apply();
                return;
            case 2:
                SettingsFragment settingsFragment3 = (SettingsFragment) this.receiver;
                int instance3 = SettingsFragment.INSTANCE;
                h4.a_2.n("this$0", settingsFragment3);
                // The value passed to e.r_2.m follows the switch: 2 when checked, -1 when not. It
                // runs before the state is saved.
                e.r_2.m(z ? 2 : -1);
                SettingsPrefs settingsPrefs3 = settingsFragment3.prefs;
                h4.a_2.k(settingsPrefs3);
                SharedPreferences.Editor edit3 = settingsPrefs3.preferences.edit();
                edit3.putBoolean(settingsPrefs3.keyThree, z);
                edit3.apply();
                return;
            default:
                Chip chip = (Chip) this.receiver;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.p;
                // If the chip has no listener in p, the event is dropped without effect.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
