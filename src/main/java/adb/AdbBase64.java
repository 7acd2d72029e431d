package adb;

/** Encodes the public key for the ADB AUTH message. */
public interface AdbBase64 {
    String encodeToString(byte[] data);
}
