/*
 * Reads packets from the session input while the session is running, decrypting them once a key
 * has been received, and passes each one either to key setup or to the session handler. Each
 * packet is a command byte, a length and a payload; command 90 has a four-byte length and a
 * payload that is never decrypted, while other commands have a two-byte length. When the loop ends
 * through a stop or an exception and the session is still marked running, the handler is told of
 * the disconnect and the streams are closed.
 */
package game1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader implements Runnable {
  private Session session;

  MessageReader(final Session session) {
    this.session = session;
  }

  /**
   * The first payload byte gives the key length; that many key bytes follow, and the session
   * switches to encrypted mode only after all of them are read and chained.
   */
  private void readKeyPacket(final Packet packet) {
    try {
      final byte len = packet.getInput().readByte();
      this.session.key = new byte[len];
      int i = 0;

      while (true) {
        if (i >= len) {
          // Each key byte is chained with the previous one
          for (i = 0; i < this.session.key.length - 1; ++i) {
            // Example: received bytes 3, 5, 6 become 3, 6, 0, since 5^3 is 6 and then 6^6 is 0.
            final int i1 = i + 1;
            final byte[] key = this.session.key;
            key[i1] = (byte) (key[i1] ^ this.session.key[i]);
          }

          this.session.encrypted = true;
          return;
        }

        this.session.key[i] = packet.getInput().readByte();
        ++i;
      }
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void run() {
    readLoop:
    try {
      while (true) {
        while (this.session.running) {
          final byte readIndex = this.session.in.readByte();
          // Only the command byte is decrypted here; for command 90 the length and payload stay as
          // received.
          final byte command =
              this.session.encrypted
                  ? Session.decrypt(this.session, readIndex)
                  : readIndex;
          byte[] data;
          if (command == 90) {
            final int lenght = this.session.in.readInt();
            // A negative length ends the loop through the outer catch, which also counts as a
            // disconnect.
            if (lenght < 0) {
              throw new IOException();
            }
            // Capping at 4096 keeps a large declared length from allocating a huge buffer before
            // any bytes arrive.
            final ByteArrayOutputStream buffer =
                new ByteArrayOutputStream(Math.min(lenght, 4096));
            final byte[] chunk = new byte[Math.min(lenght, 4096)];
            int offset = 0;
            int read = 0;
            // If the stream ends early, read returns -1 and the shorter payload collected so far
            // is used.
            while (read != -1 && offset < lenght) {
              read =
                  this.session.in.read(
                      chunk, 0, Math.min(chunk.length, lenght - offset));
              if (read > 0) {
                buffer.write(chunk, 0, read);
                offset += read;
              }
            }
            data = buffer.toByteArray();

            // The 5 counts the command byte and the four-byte length.
            this.session.bytesRead += offset + 5;
          } else {
            int length;
            if (this.session.encrypted) {
              final byte hi = this.session.in.readByte();
              final byte lo = this.session.in.readByte();
              final int hi2 = Session.decrypt(this.session, hi) & 255;
              final int lo2 = Session.decrypt(this.session, lo) & 255;
              // Example: decrypted bytes 0x01 and 0x2C give 256 + 44 = 300 bytes of payload.
              length = (hi2 << 8) | lo2;
            } else {
              length = this.session.in.readUnsignedShort();
            }

            data = new byte[length];
            int offset = 0;
            int read = 0;
            // If the stream ends early, the unread tail of data stays zero.
            while (read != -1 && offset < length) {
              read = this.session.in.read(data, offset, length - offset);
              if (read > 0) {
                offset += read;
              }
            }

            this.session.bytesRead += offset + 5;
            if (this.session.encrypted) {
              for (int i = 0; i < length; ++i) {
                data[i] = Session.decrypt(this.session, data[i]);
              }
            }
          }

          final Packet packet = new Packet(command, data);

          try {
            new StringBuffer("Receive Message command=")
                .append(packet.command);
            // Command -27 carries the key and goes no further; any exception from either path is
            // swallowed so one bad packet does not end the loop.
            if (packet.command == -27) {
              this.readKeyPacket(packet);
            } else {
              this.session.handler.onData(packet);
            }
          } catch (final Exception ignored) {
            // ignored
          }
        }
        break readLoop;
      }
    } catch (final Exception ignored) {
      // ignored
    }

    // When running was cleared, the loop has already stopped and no disconnect is reported.
    if (this.session.running) {
      if (this.session.handler != null) {
        this.session.handler.onDisconnect();
      }

      if (Session.getOutput(this.session) != null) {
        Session.closeStreams(this.session);
      }
    }
  }
}
