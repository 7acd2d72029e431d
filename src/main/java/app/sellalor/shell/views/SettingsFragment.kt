/*
 * Binds three switches to boolean preferences. Each switch starts from its stored value or its
 * default (the recall button on, the other two off). Each then gets a SettingsCheckedListener with
 * mode 0, 1 or 2 and this fragment.
 */
package app.sellalor.shell.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import app.sellalor.shell.R
import callbacks.SettingsCheckedListener
import settings.Settings

/** Three switches, each stored as soon as it changes. */
class SettingsFragment : Fragment() {

    @JvmField
    var prefs: Settings? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settings = Settings.get(requireContext())
        // Set before bindSwitch runs, because bindSwitch reads prefs and asserts that it is
        // non-null.
        prefs = settings
        bindSwitch(view, R.id.switch_multiline, settings.keyMultiline, false, 0)
        bindSwitch(view, R.id.switch_recall_button, settings.keyFabVisible, true, 1)
        bindSwitch(view, R.id.switch_dark_theme, settings.keyDarkTheme, false, 2)
    }

    private fun bindSwitch(view: View, id: Int, key: String, default: Boolean, mode: Int) {
        val switch = view.findViewById<CompoundButton>(id)!!
        switch.isChecked = prefs!!.prefs.getBoolean(key, default)
        // Set after isChecked, so restoring the stored value does not trigger the listener.
        switch.setOnCheckedChangeListener(SettingsCheckedListener(mode, this))
    }
}
