/*
 * Runs as the connection's receive loop: it reads a command byte and a length-prefixed payload,
 * decrypts both once a key is set, and passes each packet to the listener. Command -27 instead
 * installs the key, which turns on decryption for the bytes after it. An error while handling one
 * packet is dropped, but a read error ends the loop, and if the connection is still marked running
 * the listener is refreshed and the stream closed.
 */
package game2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader implements Runnable {
    private Connection reader;

    MessageReader(Connection reader) {
        this.reader = reader;
    }

    private void handleSpecialMessage(Packet packet) {
        try {
            // The first byte gives the key length, and that many key bytes follow.
            reader.key = new byte[packet.dataInput().readByte()];
            for (int i = 0; i < reader.key.length; i++) {
                reader.key[i] = packet.dataInput().readByte();
            }
            // Each key byte is chained with the one before it
            for (int i = 0; i < reader.key.length - 1; i++) {
                // Example: bytes 1, 2, 3 become 1, 3, 0, since each entry is XORed with the
                // already chained entry before it.
                reader.key[i + 1] = (byte)(reader.key[i] ^ reader.key[i + 1]);
            }
            // Set last so the key is complete before any byte is decrypted with it.
            reader.encrypted = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void run() {
        try {
            while (reader.running) {
                byte command = reader.input.readByte();
                if (reader.encrypted) {
                    command = Connection.decrypt(reader, command);
                }
                
                byte[] data;
                
                // Command 90 carries a four-byte length, its payload is never decrypted, and it
                // can exceed the two-byte limit of other packets.
                if (command == 90) {
                    int length = reader.input.readInt();
                    if (length < 0) {
                        throw new IOException("Invalid message length: " + length);
                    }

                    // The buffer grows with the bytes actually received
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 4096));
                    byte[] chunk = new byte[4096];

                    int readBytes = 0;
                    int totalRead = 0;
                    // A read of -1 ends the loop with the bytes received so far.
                    while (readBytes != -1 && totalRead < length) {
                        readBytes = reader.input.read(chunk, 0, Math.min(chunk.length, length - totalRead));
                        if (readBytes > 0) {
                            buffer.write(chunk, 0, readBytes);
                            totalRead += readBytes;
                        }
                    }
                    data = buffer.toByteArray();
                    // Adds one command byte and four length bytes to the payload size.
                    reader.bytesRead += totalRead + 5;
                }
                else {
                    int length;
                    
                    if (reader.encrypted) {
                        byte length1 = reader.input.readByte();
                        byte length2 = reader.input.readByte();
                        // The two length bytes are decrypted in arrival order and joined
                        // big-endian, so 0x01 then 0x2C gives 300.
                        length = ((Connection.decrypt(reader, length1) & 0xFF) << 8) |
                                (Connection.decrypt(reader, length2) & 0xFF);
                    } else {
                        length = reader.input.readUnsignedShort();
                    }
                    
                    data = new byte[length];

                    int readBytes = 0;
                    int totalRead = 0;
                    while (readBytes != -1 && totalRead < length) {
                        readBytes = reader.input.read(data, totalRead, length - totalRead);
                        if (readBytes > 0) {
                            totalRead += readBytes;
                        }
                    }
                    // Adds one command byte and two length bytes to the payload size.
                    reader.bytesRead += totalRead + 3;

                    if (reader.encrypted) {
                        for (int i = 0; i < length; i++) {
                            data[i] = Connection.decrypt(reader, data[i]);
                        }
                    }
                }
                
                Packet packet = new Packet(command, data);

                try {
                    StringBuffer sb = new StringBuffer();
                    sb.append("Receive Message command=").append( packet.command);
                    if (packet.command == -27) {
                        handleSpecialMessage(packet);
                    } else {
                        reader.listener.onEvent(packet);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
        }
        
        // Skipped when running was already cleared, so a loop ended that way neither refreshes the
        // listener nor closes again.
        if (reader.running) {
            if (reader.listener != null) {
                reader.listener.onRefresh();
            }
            if (Connection.getStream(reader) != null) {
                Connection.close(reader);
            }
        }
    }
}
