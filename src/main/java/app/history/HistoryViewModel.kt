package app.history

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.io.ObjectInputStream
import java.util.LinkedList
import util.PrefsUtil

class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    val prefs: SharedPreferences = PrefsUtil.getPreferences(application.applicationContext)

    val isHistoryEmpty = MutableLiveData<Boolean>()
    @JvmField
    var historyIndex: Int = 5

    // FIFO command history
    @JvmField
    var history = LinkedList<String>()

    init {
        // Without a stored value the default is the serialized empty list, so decoding still
        // produces a list.
        val historyString = prefs.getString("history_commands", PrefsUtil.serialize(history))
        val stored: Any? = if (!historyString.isNullOrEmpty()) {
            val bytes = ByteArray(historyString.length / 2)
            var i = 0
            // Each byte is stored as two letters, 'a' + high nibble and 'a' + low nibble
            while (i < historyString.length) {
                // Two letters per byte: "dp" gives (3 shl 4) + 15 = 63. Expects an even length.
                bytes[i / 2] = ((historyString[i].code - 0x61 shl 4) + (historyString[i + 1].code - 0x61)).toByte()
                i += 2
            }
            val byteArrayInputStream = bytes.inputStream()
            val objectInputStream = ObjectInputStream(byteArrayInputStream)

            objectInputStream.readObject()
        } else {
            null
        }
        history = stored as LinkedList<String>
        // Points at the newest entry, or -1 when history is empty.
        historyIndex = history.size - 1

        // Based on whether the key exists, not on list size.
        isHistoryEmpty.value = !prefs.contains("history_commands")

        Log.d("LOG_SELLALOR", "History Commands ViewModel Init")
        Log.d("LOG_SELLALOR", "Index $history")
    }

    fun addToHistory(command: String) {

        // Don't add command into history if last and new commands are same 
        var sameCommand = false
        if (history.isNotEmpty()) {
            val lastCommand = history[history.size - 1]
            if (lastCommand.trim() == command.trim()) {
                sameCommand = true
            }
        }
        // Don't add command into history if last and new commands are same end

        // Don't add if command is empty or same as last one
        if (command.trim().isNotEmpty() && !sameCommand) {
            // Keeps at most five commands, dropping the oldest first.
            if (history.size == 5) {
                history.poll()
            }
            history.add(command)

            val edit = prefs.edit()
            edit.putString("history_commands", PrefsUtil.serialize(history))
            edit.apply()

            Log.d("LOG_SELLALOR", "Index $history")
        }
        // Don't add if command is empty end

        if (command.trim().isNotEmpty()) {
            historyIndex = history.size - 1
            isHistoryEmpty.value = false
        }
    }

}
