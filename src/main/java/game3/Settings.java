package game3;

import connection.StreamConnection;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The socket session. Frames are a command byte, a big-endian u16 body length (an int for
 * command 90) and the body. After the -27 key exchange every byte except the length and body of a
 * command 90 goes through the chained key, one key position per byte and one position per
 * direction, wrapping at the key's end.
 */
public final class Settings {
    private static Settings instance;
    /** Set when the session was closed on purpose, so a failed connect is not reported. */
    public static boolean userClosed;

    public boolean connected;
    public boolean connecting;
    public boolean running;
    public DataInputStream input;
    public DataOutputStream output;
    public Thread readerThread;
    /** The chained key from the -27 packet. */
    public byte[] buffer;
    public boolean encrypted;
    public int byteCount;
    /** Receives every packet and the loss of the link. */
    public ScreenHandler handler;
    /** Told whether the connect succeeded: start() or stop(). */
    public ScreenHandler listener;
    private StreamConnection connection;
    private MessageDispatcher sender;
    private int readIndex;
    private int writeIndex;

    private Settings() {
        this.sender = new MessageDispatcher(this);
    }

    /** The one session, joined at creation to PacketReceiver and ServerMessageHandler. */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
            instance.handler = PacketReceiver.getInstance();
            instance.listener = PacketReceiver.getInstance();
            PacketReceiver.getInstance().setHandler(ServerMessageHandler.getInstance());
        }
        return instance;
    }

    /** Opens the session on a ConnectTask thread; requests sent meanwhile wait in the queue. */
    public final void connect(String host, int port) {
        if (this.connected || this.connecting) {
            return;
        }
        this.encrypted = false;
        this.buffer = null;
        this.readIndex = 0;
        this.writeIndex = 0;
        new Thread(new ConnectTask(this, host, port)).start();
    }

    /** The address the next login connects to. */
    public final void setServer(String host, int port) {
        TerrainMidlet.host = host;
        TerrainMidlet.port = port;
    }

    /** Queues a packet for the sender thread. */
    public final void send(Packet packet) {
        this.sender.enqueue(packet);
    }

    public final void disconnect() {
        userClosed = true;
        closeStream(this);
    }

    public static byte decrypt(Settings session, byte b) {
        byte result = (byte) (session.buffer[session.readIndex] ^ b);
        session.readIndex = (session.readIndex + 1) % session.buffer.length;
        return result;
    }

    static byte encrypt(Settings session, byte b) {
        byte result = (byte) (session.buffer[session.writeIndex] ^ b);
        session.writeIndex = (session.writeIndex + 1) % session.buffer.length;
        return result;
    }

    /** Writes one frame, mirroring MessageReader. */
    public static void send(Settings session, Packet packet) throws IOException {
        synchronized (session) {
            byte[] body = packet.getData();
            DataOutputStream out = session.output;
            out.writeByte(session.encrypted ? encrypt(session, packet.command) : packet.command);
            if (packet.command == 90) {
                out.writeInt(body.length);
                out.write(body);
            } else if (session.encrypted) {
                out.writeByte(encrypt(session, (byte) (body.length >> 8)));
                out.writeByte(encrypt(session, (byte) body.length));
                for (int i = 0; i < body.length; ++i) {
                    out.writeByte(encrypt(session, body[i]));
                }
            } else {
                out.writeShort(body.length);
                out.write(body);
            }
            out.flush();
            session.byteCount += body.length + 5;
        }
    }

    static MessageDispatcher getSender(Settings session) {
        return session.sender;
    }

    static StreamConnection getConnection(Settings session) {
        return session.connection;
    }

    static void setConnection(Settings session, StreamConnection connection) {
        session.connection = connection;
    }

    static void setInput(Settings session, DataInputStream input) {
        session.input = input;
    }

    /** Closes the streams and the socket and stops the sender and reader threads. */
    static void closeStream(Settings session) {
        session.running = false;
        session.connected = false;
        session.connecting = false;
        session.encrypted = false;
        try {
            if (session.output != null) {
                session.output.close();
            }
            if (session.input != null) {
                session.input.close();
            }
            if (session.connection != null) {
                session.connection.close();
            }
        } catch (IOException e) {
        }
        session.output = null;
        session.input = null;
        session.connection = null;
    }
}
