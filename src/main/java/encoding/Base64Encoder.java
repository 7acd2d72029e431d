/*
 * Supplies AdbBase64 with Android's Base64 using NO_WRAP, so the encoded key contains no line
 * breaks.
 */
package encoding;

import android.util.Base64;

import adb.AdbBase64;

public final class Base64Encoder implements AdbBase64 {
    @Override
    public String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
