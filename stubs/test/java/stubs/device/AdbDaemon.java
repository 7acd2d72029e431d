/*
 * Unlike adbd, which gives each opened stream its own local id, every stream here uses the fixed
 * device id 1 and one shared host stream id, so a second shell: open takes over the ids the first
 * one used.
 */
package stubs.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for the ADB daemon of the device at the other end of the USB cable. It answers CNXN
 * with an AUTH token, checks a signature against the keys it trusts (none at first), trusts a
 * public key it is sent (the person at the device allowing it) and opens "shell:" as a real
 * /bin/sh on this machine, carrying its input and output as WRTE/OKAY and CLSE.
 */
public final class AdbDaemon {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f;
    private static final int OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
            0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};
    private static final int DEVICE_STREAM_ID = 1;

    /** The device on the cable now; the USB connection shadow hands its transfers here. */
    public static volatile AdbDaemon current;
    /** Whether the host has let go of the ADB interface it claimed. */
    public volatile boolean released;

    private final List<PublicKey> trustedKeys = new ArrayList<>();
    private final ByteArrayOutputStream fromHost = new ByteArrayOutputStream();
    private final ArrayDeque<byte[]> toHost = new ArrayDeque<>();
    private final Semaphore hostAcked = new Semaphore(0);
    private byte[] token;
    private Process shell;
    private int hostStreamId;
    private boolean unplugged;

    /** A bulk OUT transfer from the host. */
    public synchronized int hostWrote(byte[] buffer, int offset, int length) {
        if (unplugged) {
            return -1;
        }
        fromHost.write(buffer, offset, length);
        byte[] bytes = fromHost.toByteArray();
        int used = 0;
        while (bytes.length - used >= 24) {
            ByteBuffer header = ByteBuffer.wrap(bytes, used, 24).order(ByteOrder.LITTLE_ENDIAN);
            int command = header.getInt(), arg0 = header.getInt(), arg1 = header.getInt(), size = header.getInt();
            if (bytes.length - used - 24 < size) {
                break;
            }
            handle(command, arg0, arg1, Arrays.copyOfRange(bytes, used + 24, used + 24 + size));
            used += 24 + size;
        }
        fromHost.reset();
        fromHost.write(bytes, used, bytes.length - used);
        return length;
    }

    /** A bulk IN transfer: blocks until the device has something to say, or is unplugged (-1). */
    public synchronized int hostReads(byte[] buffer, int offset, int length) throws InterruptedException {
        while (toHost.isEmpty() && !unplugged) {
            wait();
        }
        if (toHost.isEmpty()) {
            return -1;
        }
        byte[] chunk = toHost.poll();
        int count = Math.min(length, chunk.length);
        System.arraycopy(chunk, 0, buffer, offset, count);
        if (count < chunk.length) {
            toHost.addFirst(Arrays.copyOfRange(chunk, count, chunk.length));
        }
        return count;
    }

    /** The host closed its USB connection: the shell ends and blocked reads return. */
    public synchronized void unplug() {
        unplugged = true;
        if (shell != null) {
            shell.destroy();
        }
        hostAcked.release();
        notifyAll();
    }

    private void handle(int command, int arg0, int arg1, byte[] payload) {
        try {
            if (command == CNXN) {
                sendToken();
            } else if (command == AUTH && arg0 == 2) {
                if (signedByTrustedKey(payload)) {
                    connected();
                } else {
                    sendToken();
                }
            } else if (command == AUTH && arg0 == 3) {
                trustedKeys.add(parseAdbPublicKey(payload));
                connected();
            } else if (command == OPEN && new String(payload, StandardCharsets.UTF_8).startsWith("shell:")) {
                openShell(arg0);
            } else if (command == WRTE && shell != null) {
                OutputStream stdin = shell.getOutputStream();
                stdin.write(payload);
                stdin.flush();
                send(OKAY, DEVICE_STREAM_ID, hostStreamId, null);
            } else if (command == OKAY) {
                hostAcked.release();
            } else if (command == CLSE && shell != null) {
                shell.destroy();
            }
        } catch (Exception e) {
            throw new IllegalStateException("device: " + e, e);
        }
    }

    private void sendToken() {
        token = new byte[20];
        new SecureRandom().nextBytes(token);
        send(AUTH, 1, 0, token);
    }

    private void connected() {
        send(CNXN, 0x01000000, 4096, "device::ro.product.name=stand-in;\0".getBytes(StandardCharsets.UTF_8));
    }

    private boolean signedByTrustedKey(byte[] signed) throws Exception {
        for (PublicKey key : trustedKeys) {
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initVerify(key);
            signature.update(SHA1_DIGEST_INFO);
            signature.update(token);
            if (signature.verify(signed)) {
                return true;
            }
        }
        return false;
    }

    /** Reads adbd's key format: word count, n0inv, n, rr (little-endian words), exponent. */
    private static PublicKey parseAdbPublicKey(byte[] payload) throws Exception {
        String text = new String(payload, StandardCharsets.UTF_8);
        ByteBuffer key = ByteBuffer.wrap(Base64.getDecoder().decode(text.substring(0, text.indexOf(' '))))
                .order(ByteOrder.LITTLE_ENDIAN);
        int words = key.getInt();
        key.getInt();
        BigInteger modulus = BigInteger.ZERO;
        for (int i = 0; i < words; i++) {
            modulus = modulus.add(BigInteger.valueOf(key.getInt() & 0xffffffffL).shiftLeft(32 * i));
        }
        key.position(key.position() + 4 * words);
        BigInteger exponent = BigInteger.valueOf(key.getInt());
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
    }

    private void openShell(int hostId) throws IOException {
        hostStreamId = hostId;
        shell = new ProcessBuilder("/bin/sh").redirectErrorStream(true).start();
        send(OKAY, DEVICE_STREAM_ID, hostStreamId, null);
        Process process = shell;
        Thread pump = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try (InputStream out = process.getInputStream()) {
                int count;
                while ((count = out.read(buffer)) > 0) {
                    send(WRTE, DEVICE_STREAM_ID, hostStreamId, Arrays.copyOf(buffer, count));
                    hostAcked.acquire();
                }
            } catch (IOException | InterruptedException ignored) {
                // the shell or the cable went away
            }
            send(CLSE, DEVICE_STREAM_ID, hostStreamId, null);
        }, "device-shell");
        pump.setDaemon(true);
        pump.start();
    }

    private synchronized void send(int command, int arg0, int arg1, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum += payload[i] & 0xff;
        }
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(checksum).putInt(~command);
        toHost.add(header.array());
        if (length > 0) {
            toHost.add(payload);
        }
        notifyAll();
    }
}
