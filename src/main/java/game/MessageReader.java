/*
 * Runs as the connection's receive loop: each pass reads a command byte and a length-prefixed
 * body, decrypting them once a key is set (except command 90 bodies), and hands the resulting
 * Packet to the owner's listener. Packet -27 carries the key and is handled here, switching the
 * owner into encrypted mode for every later read. The loop runs while the owner's connected flag
 * is set; if it stops on a read failure while still connected, the listener is told and the
 * connection closed.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader implements Runnable {
    private Account owner;

    MessageReader(Account owner) {
        this.owner = owner;
    }

    /**
     * Installs the session key from a -27 packet: a length byte, that many key bytes, then a pass
     * that XORs each byte with the already chained one before it, so [a, b, c] becomes [a, a^b,
     * a^b^c].
     */
    private void readEncrypted(Packet packet) {
        try {
            int keyLength = packet.getReader().readByte();
            this.owner.key = new byte[keyLength];

            int i;
            for (i = 0; i < keyLength; ++i) {
                this.owner.key[i] = packet.getReader().readByte();
            }

            // each key byte is chained with the one before it
            for (i = 0; i < this.owner.key.length - 1; ++i) {
                byte[] key = this.owner.key;
                key[i + 1] = (byte) (key[i + 1] ^ this.owner.key[i]);
            }

            // Set last, so decryption starts only once the whole key is in place.
            this.owner.encrypted = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        try {
            while (this.owner.connected) {
                byte command = this.owner.input.readByte();
                if (this.owner.encrypted) {
                    command = Account.decrypt(this.owner, command);
                }

                byte[] data;
                int read = 0;
                int length;
                int offset;
                if (command == 90) {
                    // large packet: plain int length, body is never decrypted
                    length = this.owner.input.readInt();
                    if (length < 0) {
                        throw new IOException();
                    }

                    // the body is buffered as it arrives rather than sized up front from the header
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // The chunk is capped at 4096 bytes, so a large declared length does not
                    // allocate its full size before any data arrives.
                    byte[] chunk = new byte[Math.min(length, 4096)];

                    // Stops when the full length is read or the stream ends with -1; on an early
                    // end, data is shorter than length.
                    for (offset = 0; read != -1 && offset < length; offset += read > 0 ? read : 0) {
                        read = this.owner.input.read(chunk, 0, Math.min(chunk.length, length - offset));
                        if (read > 0) {
                            buffer.write(chunk, 0, read);
                        }
                    }

                    data = buffer.toByteArray();

                    // offset counts the body bytes actually read, and 5 is added on top.
                    this.owner.bytesReceived += offset + 5;
                } else {
                    if (this.owner.encrypted) {
                        byte high = this.owner.input.readByte();
                        byte low = this.owner.input.readByte();
                        // The two length bytes are decrypted one by one and combined high byte
                        // first, e.g. decrypted 0x01 and 0x2C give 300.
                        length = (Account.decrypt(this.owner, high) & 255) << 8 | Account.decrypt(this.owner, low) & 255;
                    } else {
                        length = this.owner.input.readUnsignedShort();
                    }

                    data = new byte[length];

                    // If the stream ends early, data keeps its full length with the unread tail
                    // left as zeros.
                    for (offset = 0; read != -1 && offset < length; offset += read > 0 ? read : 0) {
                        read = this.owner.input.read(data, offset, length - offset);
                    }

                    this.owner.bytesReceived += offset + 5;
                    if (this.owner.encrypted) {
                        // Body bytes are decrypted in arrival order once the whole body has been
                        // read.
                        for (offset = 0; offset < length; ++offset) {
                            data[offset] = Account.decrypt(this.owner, data[offset]);
                        }
                    }
                }

                Packet packet = new Packet(command, data);

                // Errors from handling a packet are caught here, so the loop goes on to the next
                // one.
                try {
                    new StringBuffer("Receive Message command=").append(packet.command);
                    // The key packet is used here and never reaches the listener.
                    if (packet.command == -27) {
                        this.readEncrypted(packet);
                    } else {
                        this.owner.listener.onMessage(packet);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // Reached on a read failure or end of stream; while still flagged connected, the listener
        // is notified and the connection closed.
        if (this.owner.connected) {
            if (this.owner.listener != null) {
                this.owner.listener.onDisconnected();
            }

            if (Account.getConnection(this.owner) != null) {
                Account.closeConnection(this.owner);
            }
        }
    }
}
