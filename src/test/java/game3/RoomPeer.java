package game3;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second player in a room test: a plain socket speaking the game's framing and cipher (one JVM
 * holds one program), logged in to the stand-in.
 */
final class RoomPeer {
    final Socket socket;
    final DataInputStream in;
    final DataOutputStream out;
    final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    byte[] key;
    int readIndex;
    int writeIndex;

    RoomPeer(String user, String pass) throws Exception {
        socket = new Socket("127.0.0.1", NetFixture.port);
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(socket.getOutputStream());
        send(-27);
        in.readByte();
        in.readUnsignedShort();
        byte[] raw = new byte[in.readByte()];
        in.readFully(raw);
        for (int i = 0; i < raw.length - 1; i++) {
            raw[i + 1] ^= raw[i];
        }
        key = raw;
        Thread reader = new Thread(this::read);
        reader.setDaemon(true);
        reader.start();
        send(3, user, pass, "2.3.7");
        next(3);
    }

    private void read() {
        try {
            while (true) {
                byte command = decrypt(in.readByte());
                byte[] body;
                if (command == 90) {
                    body = new byte[in.readInt()];
                    in.readFully(body);
                } else {
                    int high = decrypt(in.readByte()) & 255;
                    body = new byte[high << 8 | decrypt(in.readByte()) & 255];
                    in.readFully(body);
                    for (int i = 0; i < body.length; i++) {
                        body[i] = decrypt(body[i]);
                    }
                }
                received.add(new Object[] {command, body});
            }
        } catch (IOException e) {
        }
    }

    private byte decrypt(byte b) {
        byte r = (byte) (b ^ key[readIndex]);
        readIndex = (readIndex + 1) % key.length;
        return r;
    }

    private byte encrypt(int b) {
        if (key == null) {
            return (byte) b;
        }
        byte r = (byte) (b ^ key[writeIndex]);
        writeIndex = (writeIndex + 1) % key.length;
        return r;
    }

    /** A request: its arguments written by their types, as NetworkClient writes them. */
    synchronized void send(int command, Object... args) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        for (Object a : args) {
            if (a instanceof Byte) {
                body.writeByte((Byte) a);
            } else if (a instanceof Integer) {
                body.writeInt((Integer) a);
            } else if (a instanceof Boolean) {
                body.writeBoolean((Boolean) a);
            } else if (a instanceof String) {
                body.writeUTF((String) a);
            } else if (a instanceof byte[]) {
                body.writeShort(((byte[]) a).length);
                body.write((byte[]) a);
            }
        }
        byte[] b = bytes.toByteArray();
        out.writeByte(encrypt(command));
        out.writeByte(encrypt(b.length >> 8));
        out.writeByte(encrypt(b.length));
        for (byte x : b) {
            out.writeByte(encrypt(x));
        }
        out.flush();
    }

    /** The body of the next message with this command (and first byte, if given), skipping others. */
    DataInputStream next(int command, int... sub) throws IOException, InterruptedException {
        while (true) {
            Object[] m = received.poll(20, TimeUnit.SECONDS);
            if (m == null) {
                throw new AssertionError("no message " + command);
            }
            if ((Byte) m[0] == (byte) command) {
                DataInputStream body = new DataInputStream(new ByteArrayInputStream((byte[]) m[1]));
                if (sub.length == 0 || body.readByte() == sub[0]) {
                    return body;
                }
            }
        }
    }

    void close() throws IOException {
        socket.close();
    }
}
