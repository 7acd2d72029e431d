/*
 * Runs the host side of an ADB session over a UsbChannel. connect() must come first: it exchanges
 * CNXN and AUTH messages on the calling thread, then starts a daemon reader thread that runs
 * dispatch(). open() then registers a new AdbStream in the shared streams map under an increasing
 * local id and sends OPEN, so the reader can route the device's OKAY, WRTE and CLSE replies to
 * that stream by their arg1. Each message is a 24-byte little-endian header plus an optional
 * payload, written by send() and read by receive(). When close() runs or the reader hits an
 * IOException, every registered stream is marked closed.
 */
package adb;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host side of the ADB protocol over one channel: handshake, then streams. */
public class AdbConnection implements Closeable {
    static final int CNXN = 0x4e584e43;
    static final int AUTH = 0x48545541;
    static final int OPEN = 0x4e45504f;
    static final int OKAY = 0x59414b4f;
    static final int CLSE = 0x45534c43;
    static final int WRTE = 0x45545257;
    private static final int VERSION = 0x01000000;
    private static final int MAX_DATA = 4096;
    private static final int AUTH_TOKEN = 1;
    private static final int AUTH_SIGNATURE = 2;
    private static final int AUTH_RSAPUBLICKEY = 3;
    private static final int HEADER_LENGTH = 24;

    private final UsbChannel channel;
    private final AdbCrypto crypto;
    /**
     * Shared by the reader thread and the callers of open() and close(), so it is a concurrent map
     * keyed by local id.
     */
    private final Map<Integer, AdbStream> streams = new ConcurrentHashMap<>();
    /**
     * Incremented under this object's monitor in open(), so the first stream gets id 1.
     */
    private int lastLocalId;

    private AdbConnection(UsbChannel channel, AdbCrypto crypto) {
        this.channel = channel;
        this.crypto = crypto;
    }

    public static AdbConnection create(UsbChannel channel, AdbCrypto crypto) {
        return new AdbConnection(channel, crypto);
    }

    /**
     * Sends CNXN and answers the device's AUTH tokens: first with a signature, then with the public
     * key for the person at the device to accept. Returns once the device answers CNXN.
     */
    public void connect() throws IOException, GeneralSecurityException {
        // The banner is NUL-terminated, and VERSION and MAX_DATA travel as arg0 and arg1.
        send(CNXN, VERSION, MAX_DATA, "host::\0".getBytes(StandardCharsets.UTF_8));
        // Records whether a signature was already sent. Messages other than CNXN and AUTH tokens
        // are ignored in this loop.
        boolean signed = false;
        while (true) {
            Message message = receive();
            if (message.command == CNXN) {
                break;
            }
            if (message.command == AUTH && message.arg0 == AUTH_TOKEN) {
                if (!signed) {
                    send(AUTH, AUTH_SIGNATURE, 0, crypto.signAdbTokenPayload(message.payload));
                    signed = true;
                } else {
                    send(AUTH, AUTH_RSAPUBLICKEY, 0, crypto.getAdbPublicKeyPayload());
                }
            }
        }
        // The reader starts only after the handshake, so the loop above is the only caller of
        // receive() until then. As a daemon thread, it does not keep the process alive.
        Thread reader = new Thread(this::dispatch, "adb-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Opens the remote shell. */
    public AdbStream open() throws IOException, InterruptedException {
        AdbStream stream;
        synchronized (this) {
            // The pre-increment under the lock keeps ids unique when several threads call open()
            // at once.
            stream = new AdbStream(this, ++lastLocalId);
        }
        // The stream is registered before OPEN is sent, so the device's OKAY cannot arrive for an
        // id the reader does not know yet.
        streams.put(stream.localId, stream);
        send(OPEN, stream.localId, 0, "shell:\0".getBytes(StandardCharsets.UTF_8));
        // Blocks until the reader delivers OKAY with the device's id. It throws if the stream is
        // closed first, by CLSE or by a channel failure.
        stream.awaitOpen();
        return stream;
    }

    @Override
    public void close() throws IOException {
        // After the channel closes, the streams are marked closed so that threads waiting in
        // read(), write() or awaitOpen() wake up.
        channel.close();
        closeStreams();
    }

    void send(int command, int arg0, int arg1, byte[] payload) throws IOException {
        // A null payload sends the header alone, with length and checksum 0.
        int length = payload == null ? 0 : payload.length;
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // The checksum is the sum of the payload's unsigned byte values. For example, bytes
            // 0xff and 0x01 give 256, not 0.
            checksum += payload[i] & 0xff;
        }
        ByteBuffer header = ByteBuffer.allocate(HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        // Six ints in order: command, arg0, arg1, payload length, checksum, and the bitwise
        // complement of the command.
        header.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(checksum).putInt(~command);
        // Locking on the channel keeps each header next to its own payload when the reader's OKAY
        // replies overlap with writes from callers.
        synchronized (channel) {
            channel.write(header.array());
            if (length > 0) {
                channel.write(payload);
            }
        }
    }

    private Message receive() throws IOException {
        ByteBuffer header = ByteBuffer.wrap(channel.read(HEADER_LENGTH)).order(ByteOrder.LITTLE_ENDIAN);
        Message message = new Message(header.getInt(), header.getInt(), header.getInt());
        int length = header.getInt();
        // A zero length yields an empty array, so payload is never null.
        message.payload = length > 0 ? channel.read(length) : new byte[0];
        return message;
    }

    /** Hands the device's stream messages to their streams until the channel fails or closes. */
    private void dispatch() {
        try {
            while (true) {
                Message message = receive();
                // The device puts our local id in arg1. Messages for ids that are not registered
                // are dropped.
                AdbStream stream = streams.get(message.arg1);
                if (stream == null) {
                    continue;
                }
                if (message.command == OKAY) {
                    // arg0 is the device's id for the stream. This call both ends awaitOpen() and
                    // allows the next write().
                    stream.ready(message.arg0);
                } else if (message.command == WRTE) {
                    stream.received(message.payload);
                    // Each WRTE is acknowledged with OKAY after its data is queued, addressed with
                    // our local id and the device's id from arg0.
                    send(OKAY, stream.localId, message.arg0, null);
                } else if (message.command == CLSE) {
                    // The stream is removed before it is marked closed, so later messages for this
                    // id are dropped.
                    streams.remove(stream.localId);
                    stream.closedByPeer();
                }
            }
        } catch (IOException e) {
            // Any failure in receive() or send() ends the loop and the thread. Closing the streams
            // keeps their waiters from blocking forever.
            closeStreams();
        }
    }

    private void closeStreams() {
        for (AdbStream stream : streams.values()) {
            stream.closedByPeer();
        }
        streams.clear();
    }

    /**
     * One received message. receive() sets payload after reading the header.
     */
    private static final class Message {
        final int command;
        final int arg0;
        final int arg1;
        byte[] payload;

        Message(int command, int arg0, int arg1) {
            this.command = command;
            this.arg0 = arg0;
            this.arg1 = arg1;
        }
    }
}
