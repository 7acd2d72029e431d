package config

import android.content.Context
import android.content.SharedPreferences
import model.BufferSize
import util.PrefsUtil

class AppSettings private constructor(context: Context) {
    @JvmField
    val preferences: SharedPreferences = PrefsUtil.getPreferences(context)

    /** Index into BUFFER_SIZES. */
    @JvmField
    val bufferSizeKey = "buffer_size"

    companion object {
        @JvmField
        val BUFFER_SIZES = listOf(BufferSize(64), BufferSize(128), BufferSize(256), BufferSize(512))

        /** The settings over the app's preferences, which the context shares with every caller. */
        fun getInstance(context: Context) = AppSettings(context.applicationContext)
    }
}
