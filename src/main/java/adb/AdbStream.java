package adb;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;

/** One ADB stream: what the device writes is queued for read(); write() waits for the device's OKAY. */
public class AdbStream implements Closeable {
    final int localId;
    private final AdbConnection connection;
    private final ArrayDeque<byte[]> received = new ArrayDeque<>();
    private int remoteId;
    private boolean writeReady;
    private boolean closed;

    AdbStream(AdbConnection connection, int localId) {
        this.connection = connection;
        this.localId = localId;
    }

    /** The next chunk the device wrote; blocks until one comes, and throws once the stream is closed. */
    public synchronized byte[] read() throws IOException, InterruptedException {
        while (received.isEmpty() && !closed) {
            wait();
        }
        if (received.isEmpty()) {
            throw new IOException("Stream closed");
        }
        return received.poll();
    }

    public synchronized void write(byte[] data) throws IOException, InterruptedException {
        while (!writeReady && !closed) {
            wait();
        }
        if (closed) {
            throw new IOException("Stream closed");
        }
        writeReady = false;
        connection.send(AdbConnection.WRTE, localId, remoteId, data);
    }

    /** Closed, and nothing the device wrote is left to read. */
    public synchronized boolean isClosed() {
        return closed && received.isEmpty();
    }

    @Override
    public void close() throws IOException {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            notifyAll();
        }
        connection.send(AdbConnection.CLSE, localId, remoteId, null);
    }

    synchronized void awaitOpen() throws IOException, InterruptedException {
        while (remoteId == 0 && !closed) {
            wait();
        }
        if (closed) {
            throw new IOException("Stream refused");
        }
    }

    synchronized void ready(int remoteId) {
        this.remoteId = remoteId;
        writeReady = true;
        notifyAll();
    }

    synchronized void received(byte[] data) {
        received.add(data);
        notifyAll();
    }

    synchronized void closedByPeer() {
        closed = true;
        notifyAll();
    }
}
