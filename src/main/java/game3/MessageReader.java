/*
 * Runs as a thread body that reads framed messages from the session's input stream until running
 * is cleared or a read fails. Each frame starts with a command byte. DATA frames then carry a
 * 4-byte length, and their payload is passed on as read. Every other frame carries a 2-byte
 * length, and once encryption is on its length and payload are decrypted too. The packet with
 * command -27 loads session.buffer and switches encryption on; all others go to session.handler.
 */
package game3;

import java.io.IOException;

final class MessageReader implements Runnable {
    private Settings session;

    MessageReader(Settings session) {
        this.session = session;
    }

    // Reads the key bytes, chains each one with XOR of the previous, and turns on decryption.
    private void readEncryptedPacket(Packet packet) {
        try {
            byte length = packet.stream().readByte();
            session.buffer = new byte[length];

            int i;
            for (i = 0; i < length; ++i) {
                session.buffer[i] = packet.stream().readByte();
            }

            // Example: read bytes 3, 5, 6 become 3, 6, 0, since each entry is XORed with the
            // already updated entry before it.
            for (i = 0; i < session.buffer.length - 1; ++i) {
                session.buffer[i + 1] ^= session.buffer[i];
            }

            session.encrypted = true;
            // Queued requests go out only once both sides hold the key.
            session.connected = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void run() {
        try {
            while (session.running) {
                byte command = session.input.readByte();
                if (session.encrypted) {
                    // The command byte is decrypted for every frame, DATA included; only the
                    // length and payload of DATA frames are read as plain bytes.
                    command = Settings.decrypt(session, command);
                }

                byte[] data;
                int length;
                int offset;
                int read;
                if (command == NetworkClient.DATA) {
                    length = session.input.readInt();
                    if (length < 0) {
                        throw new IOException("Invalid message length: " + length);
                    }
                    // The buffer starts at no more than 4096 bytes and doubles, capped at the
                    // declared length; a length of 10000 grows 4096, then 8192, then 10000.
                    data = new byte[Math.min(length, 4096)];
                    offset = 0;
                    read = 0;

                    // A read of -1 means end of stream and stops the loop early; offset then holds
                    // only the bytes actually received.
                    while (read != -1 && offset < length) {
                        if (offset == data.length) {
                            byte[] grown = new byte[(int) Math.min((long) length, (long) data.length * 2L)];
                            System.arraycopy(data, 0, grown, 0, offset);
                            data = grown;
                        }
                        read = session.input.read(data, offset, data.length - offset);
                        if (read > 0) {
                            offset += read;
                        }
                    }

                    // Counts the payload plus 5 header bytes: one command byte and a 4-byte
                    // length.
                    session.byteCount += offset + 5;
                } else {
                    if (session.encrypted) {
                        byte high = session.input.readByte();
                        byte low = session.input.readByte();
                        // Decrypts high then low, in the order they were read, and joins them into
                        // an unsigned 16-bit value; decrypted 1 and 2 give 258.
                        length = (Settings.decrypt(session, high) & 255) << 8 | Settings.decrypt(session, low) & 255;
                    } else {
                        length = session.input.readUnsignedShort();
                    }

                    data = new byte[length];
                    offset = 0;
                    read = 0;

                    while (read != -1 && offset < length) {
                        read = session.input.read(data, offset, length - offset);
                        if (read > 0) {
                            offset += read;
                        }
                    }

                    // Counts the payload plus 3 header bytes: one command byte and a 2-byte
                    // length.
                    session.byteCount += offset + 3;
                    if (session.encrypted) {
                        for (int i = 0; i < length; ++i) {
                            data[i] = Settings.decrypt(session, data[i]);
                        }
                    }
                }

                Packet packet = new Packet(command, data);
                // An error from a single packet is printed and the loop goes on to the next frame.
                try {
                    (new StringBuffer("Receive Message command=")).append(packet.command);

                    if (packet.command == -27) {
                        this.readEncryptedPacket(packet);
                    } else {
                        session.handler.handle(packet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

        // If running is still set, the loop ended through an exception, so the handler is paused
        // and an open connection is closed.
        if (session.running) {
            if (session.handler != null) {
                session.handler.pause();
            }
            if (Settings.getConnection(session) != null) {
                Settings.closeStream(session);
            }
        }
    }
}
