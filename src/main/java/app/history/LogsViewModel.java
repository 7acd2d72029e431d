/*
 * Keeps a log in a temporary file and publishes its most recent part through LiveData. appendLog
 * writes text to the end of the file, then calls readTail to read back at most the configured
 * buffer size and posts it only if it changed. logDebug always writes to Logcat and also appends
 * when the debug string resource is "1". keepLastLine shrinks the file to its last non-empty line.
 * onCleared deletes the file, after which readTail returns an empty string. I/O failures are
 * rethrown unchecked through sneakyThrow.
 */
package app.history;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.sellalor.shell.R;

import config.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import model.BufferSize;

public final class LogsViewModel extends AndroidViewModel {
    public final File outputFile;
    public final AppSettings settings;
    public final boolean debugEnabled;
    /**
     * The same object is stored in logs, so observers of logs see every value posted here.
     */
    public final MutableLiveData<String> mutableLogs;
    public final MutableLiveData<String> logs;

    public LogsViewModel(Application application) throws IOException {
        super(application);
        this.settings = AppSettings.Companion.getInstance(application);
        // createTempFile can throw IOException, which is why the constructor declares it.
        File tempFile = File.createTempFile("output_buffer", ".txt");
        // The file is removed when the view model is cleared, or else when the JVM exits.
        tempFile.deleteOnExit();
        this.outputFile = tempFile;
        // The debug flag is true only when the enable_debug string resource is exactly "1".
        boolean enabled = Intrinsics.areEqual(application.getString(R.string.enable_debug), "1");
        this.debugEnabled = enabled;
        MutableLiveData<String> liveData = new MutableLiveData<>();
        this.mutableLogs = liveData;
        this.logs = liveData;
        String text = "Logs ViewModel Init " + this;
        Log.d("LOG_SELLALOR", text);
    }

    @Override
    protected final void onCleared() {
        String text = "Logs ViewModel onCleared " + this;
        Log.d("LOG_SELLALOR", text);
        this.outputFile.delete();
    }

    /**
     * Text is encoded as UTF-8 and appended, because the stream is opened in append mode; the tail
     * is then read back from the file rather than built in memory.
     */
    public final void appendLog(String text) {
        try {
            Charset charset = Charsets.UTF_8;
            byte[] bytes = text.getBytes(charset);
            FileOutputStream outputStream = new FileOutputStream(this.outputFile, true);
            try {
                outputStream.write(bytes);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(outputStream, th);
                }
            }
            CloseableKt.closeFinally(outputStream, null);
            String readTail = readTail(this.outputFile);
            String value = this.mutableLogs.getValue();
            // A new value is posted only when the tail changed.
            if (!Intrinsics.areEqual(readTail, value)) {
                // postValue may be called from any thread; values posted before the main thread
                // runs are merged, so only the latest is delivered.
                this.mutableLogs.postValue(readTail);
            }
        } catch (Throwable throwable) {
            // sneakyThrow rethrows a checked IOException without the method declaring it.
            throw sneakyThrow(throwable);
        }
    }

    public final void logDebug(String text) {
        Log.d("LOG_SELLALOR", text);
        if (this.debugEnabled) {
            // The separator line is appended after each debug entry.
            appendLog("*debug: " + text + "\n\r---------------\n\r");
        }
    }

    // Reads the whole file, or only its last bytes when it exceeds the configured buffer size.
    public final String readTail(File file) {
        try {
            List sizes = AppSettings.BUFFER_SIZES;
            // The stored preference is an index into BUFFER_SIZES, 0 by default; for example an
            // entry of 64 kilobytes gives 65536 bytes.
            int size = ((BufferSize) sizes.get(this.settings.preferences.getInt(this.settings.bufferSizeKey, 0))).kilobytes * 1024;
            byte[] data = new byte[size];
            // Only readers that lock this same File instance are serialized; appendLog writes
            // without this lock.
            synchronized (file) {
                if (!file.exists()) {
                    return "";
                }
                FileInputStream fileInputStream = new FileInputStream(file);
                String decoded = null;
                try {
                    if (fileInputStream.getChannel().size() > size) {
                        // For a 100000-byte file with a 65536-byte limit, reading starts at offset
                        // 34464, so only the newest bytes are read.
                        fileInputStream.getChannel().position(fileInputStream.getChannel().size() - size);
                        fileInputStream.read(data);
                    } else {
                        // Smaller files are read whole in 8192-byte chunks, with the buffer
                        // starting at a capacity of at least 8192.
                        int available = Math.max(8192, fileInputStream.available());
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(available);
                        byte[] bytes = new byte[8192];
                        while (true) {
                            int len = fileInputStream.read(bytes);
                            if (len < 0) {
                                break;
                            }
                            buffer.write(bytes, 0, len);
                        }
                        byte[] bytes2 = buffer.toByteArray();
                        decoded = new String(bytes2, Charsets.UTF_8);
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(fileInputStream, th);
                    }
                }
                CloseableKt.closeFinally(fileInputStream, null);
                // decoded stays null only in the tail branch, whose bytes in data are decoded
                // after the lock is released.
                if (decoded != null) {
                    return decoded;
                }
            }
            Charset charset = Charsets.UTF_8;
            return new String(data, charset);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rewrites the output file with only its last non-empty line.
    public final void keepLastLine() {
        String flattenLineBreaks = readTail(this.outputFile);
        Pattern pattern = Pattern.compile("\n");
        CharSequence input = flattenLineBreaks;
        Matcher matcher = pattern.matcher(input);
        List lines;
        // With no line break the whole text becomes a single element.
        if (!matcher.find()) {
            lines = CollectionsKt.listOf(input.toString());
        } else {
            ArrayList result0 = new ArrayList(10);
            int index = 0;
            do {
                result0.add(input.subSequence(index, matcher.start()).toString());
                index = matcher.end();
            } while (matcher.find());
            // The text after the final separator is always added, even when it is empty.
            result0.add(input.subSequence(index, input.length()).toString());
            lines = result0;
        }
        List result1;
        find_block:
        {
            if (!lines.isEmpty()) {
                ListIterator listIterator = lines.listIterator(lines.size());
                while (listIterator.hasPrevious()) {
                    if (((String) listIterator.previous()).length() != 0) {
                        // Scanning backwards, "b" is found at index 1; after previous(),
                        // nextIndex() is 1, so the first two elements are kept and "b" is last.
                        result1 = CollectionsKt.take((Iterable) lines, listIterator.nextIndex() + 1);
                        break find_block;
                    }
                }
            }
            // If every piece is empty, as for an empty file, the list is empty and the file is
            // left untouched.
            result1 = CollectionsKt.emptyList();
        }
        String[] last = (String[]) ((Collection) result1).toArray(new String[0]);
        if (!((last.length == 0))) {
            // writeText replaces the whole file with that single line and no trailing newline.
            FilesKt.writeText(this.outputFile, last[last.length - 1], Charsets.UTF_8);
            String tail = readTail(this.outputFile);
            String value = this.mutableLogs.getValue();
            // As in appendLog, a new value is posted only when the tail changed.
            if (!Intrinsics.areEqual(tail, value)) {
                this.mutableLogs.postValue(tail);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
