package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the socket protocol: a command byte and a body. A received packet reads its
 * body through stream(); a packet being built writes its body through data().
 */
public final class Packet {
    public byte command;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private DataInputStream input;

    public Packet(byte command) {
        this.command = command;
        this.bytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytes);
    }

    public Packet(byte command, byte[] body) {
        this.command = command;
        this.input = new DataInputStream(new ByteArrayInputStream(body));
    }

    public final DataInputStream stream() {
        return this.input;
    }

    public final DataOutputStream data() {
        return this.output;
    }

    /** The body written so far; empty for a received packet. */
    public final byte[] getData() {
        return this.bytes == null ? new byte[0] : this.bytes.toByteArray();
    }
}
