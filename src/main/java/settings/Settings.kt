package settings

import android.content.Context
import android.content.SharedPreferences
import util.PrefsUtil

/** The three switches of the settings screen, stored in the app's preferences. */
class Settings private constructor(context: Context) {
    @JvmField
    val prefs: SharedPreferences = PrefsUtil.getPreferences(context)

    @JvmField
    val keyMultiline = "multiline_command"

    @JvmField
    val keyFabVisible = "show_recall_button"

    @JvmField
    val keyDarkTheme = "dark_theme"

    companion object {
        fun get(context: Context) = Settings(context.applicationContext)
    }
}
