/*
 * Reads framed messages from the connection's input stream, decodes them once a key is set, and
 * passes each as a Packet to the connection's handler. A frame is a command byte, a length and a
 * payload; command 0x5A uses a four-byte length and a raw payload, and other commands use a
 * two-byte length. Command -27 carries the key and is handled here rather than by the handler. A
 * read failure ends the loop; if the connection is still running, the handler is paused and the
 * socket shut down.
 */
package game4;

import java.io.IOException;

/**
 * Message reader thread.
 * Continuously reads and processes incoming messages.
 */
final class MessageReader implements Runnable {
    private Connection connection;

    MessageReader(Connection conn) {
        this.connection = conn;
    }

    /**
     * Reads the key carried by the packet, chains it with XOR and enables decoding.
     */
    private void decodePacket(Packet packet) {
        try {
            // The first byte is the key length and the key bytes follow; the new key replaces any
            // earlier one.
            byte keyLength = packet.reader().readByte();
            this.connection.key = new byte[keyLength];

            byte index;
            for (index = 0; index < keyLength; ++index) {
                this.connection.key[index] = packet.reader().readByte();
            }

            // Each byte is XORed with the already-chained byte before it, so key bytes 1, 2, 4
            // become 1, 3 (2^1), 7 (4^3).
            for (index = 0; index < this.connection.key.length - 1; ++index) {
                this.connection.key[index + 1] = (byte)(this.connection.key[index + 1] ^ this.connection.key[index]);
            }

            // Set only after the key is complete, so the next command byte read is the first one
            // decoded.
            this.connection.encrypted = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a payload of the announced length, growing the buffer as data arrives.
     */
    private byte[] readLargePayload(int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid payload length " + length);
        }

        // The buffer starts at no more than 4096 bytes and doubles when full, capped at the
        // length: for 10000 it grows 4096, 8192, 10000. The long math keeps the doubling from
        // overflowing int.
        byte[] buffer = new byte[Math.min(length, 4096)];
        int offset = 0;
        while (offset < length) {
            if (offset == buffer.length) {
                byte[] grown = new byte[(int)Math.min((long)length, (long)buffer.length * 2L)];
                System.arraycopy(buffer, 0, grown, 0, offset);
                buffer = grown;
            }

            int read = this.connection.in.read(buffer, offset, buffer.length - offset);
            // At end of stream the loop stops early and the result is trimmed to the bytes
            // received; a zero length returns an empty array.
            if (read == -1) {
                break;
            }
            if (read > 0) {
                offset += read;
            }
        }

        if (offset < buffer.length) {
            byte[] trimmed = new byte[offset];
            System.arraycopy(buffer, 0, trimmed, 0, offset);
            buffer = trimmed;
        }

        return buffer;
    }

    /**
     * Main reader loop.
     * Reads incoming messages and delegates to handler.
     */
    @Override
    public final void run() {
        try {
            while (this.connection.running) {
                byte command = this.connection.in.readByte();
                if (this.connection.encrypted) {
                    command = Connection.decode(this.connection, command);
                }

                byte[] buffer;
                int length;
                int read = 0;
                int offset = 0;
                if (command == 0x5A) {
                    // large payload: int length, not decoded
                    length = this.connection.in.readInt();
                    buffer = this.readLargePayload(length);
                    offset = buffer.length;

                    this.connection.bytesRead += offset + 5;
                } else {
                    if (this.connection.encrypted) {
                        byte high = this.connection.in.readByte();
                        byte low = this.connection.in.readByte();
                        // Both length bytes are decoded in arrival order, high byte first, before
                        // they are combined.
                        length = (Connection.decode(this.connection, high) & 255) << 8 | Connection.decode(this.connection, low)
                                & 255;
                    } else {
                        length = this.connection.in.readUnsignedShort();
                    }

                    buffer = new byte[length];

                    // Stops on end of stream, leaving any unfilled tail of the buffer as zeros.
                    while (read != -1 && offset < length) {
                        read = this.connection.in.read(buffer, offset, length - offset);
                        if (read > 0) {
                            offset += read;
                        }
                    }

                    this.connection.bytesRead += offset + 5;
                    if (this.connection.encrypted) {
                        for (int i = 0; i < length; ++i) {
                            buffer[i] = Connection.decode(this.connection, buffer[i]);
                        }
                    }
                }

                Packet packet = new Packet(command, buffer);

                try {
                    new StringBuffer("Receive Message command=").append(packet.command);
                    // The key packet is not passed on; handler exceptions are swallowed so the
                    // loop keeps reading.
                    if (packet.command == -27) {
                        this.decodePacket(packet);
                    } else {
                        this.connection.handler.onResult(packet);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // A loop that ended because the running flag was cleared skips this cleanup.
        if (this.connection.running) {
            if (this.connection.handler != null) {
                this.connection.handler.pause();
            }

            if (Connection.getSocket(this.connection) != null) {
                Connection.shutdown(this.connection);
            }
        }

    }
}
