/*
 * Reads framed messages from the connection's input stream until running is false or a read fails.
 * Each frame is a command byte, a length and a payload, with bytes passed through
 * Connection.decrypt once encrypted is set. Command -27 installs the key through decodeMessage and
 * sets that flag; every other command goes to the listener's onMessage. If the loop ends while the
 * connection is still meant to run, the listener gets onUpdate and the socket is closed.
 */
package game0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader implements Runnable {
   private Connection connection;

   MessageReader(Connection connection) {
      this.connection = connection;
   }

   /**
    * Payload is a length byte followed by that many key bytes, stored on the connection.
    */
   private void decodeMessage(Message message) {
      try {
         byte length = message.getStream().readByte();
         this.connection.key = new byte[length];

         for(int i = 0; i < length; ++i) {
            this.connection.key[i] = message.getStream().readByte();
         }

         // each key byte is chained with the one before it
         for(int i = 0; i < this.connection.key.length - 1; ++i) {
            this.connection.key[i + 1] = (byte)(this.connection.key[i + 1] ^ this.connection.key[i]);
         }

         // Set last, so the key is complete before later frames pass through decrypt.
         this.connection.encrypted = true;
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void run() {
      try {
         while(this.connection.running) {
            byte command = this.connection.input.readByte();
            // The command byte is decrypted on its own, before the length.
            if(this.connection.encrypted) {
               command = Connection.decrypt(this.connection, command);
            }

            byte[] data;
            // In this branch neither the length nor the payload goes through decrypt.
            if(command == 90) {
               // this command carries a plain 4-byte length
               int length = this.connection.input.readInt();
               if(length < 0) {
                  throw new IOException("Invalid message length");
               }

               // the buffer grows with the bytes that actually arrive
               byte[] chunk = new byte[Math.min(length, 4096)];
               ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
               int read = 0;
               int offset = 0;

               // Ends at the full length or at end of stream (-1), so data can be shorter than
               // length.
               while(read != -1 && offset < length) {
                  read = this.connection.input.read(chunk, 0, Math.min(chunk.length, length - offset));
                  if(read > 0) {
                     buffer.write(chunk, 0, read);
                     offset += read;
                  }
               }

               data = buffer.toByteArray();
               // The 5 counts the command byte plus the 4-byte length.
               this.connection.bytesRead += offset + 5;
            } else {
               int length;
               if(this.connection.encrypted) {
                  byte high = this.connection.input.readByte();
                  byte low = this.connection.input.readByte();
                  // Both bytes are decrypted in arrival order and joined big-endian, e.g. 0x01 and
                  // 0x2C give 300.
                  length = (Connection.decrypt(this.connection, high) & 255) << 8 | Connection.decrypt(this.connection, low) & 255;
               } else {
                  // Unsigned, so 0 to 65535.
                  length = this.connection.input.readUnsignedShort();
               }

               data = new byte[length];
               int read = 0;
               int offset = 0;

               while(read != -1 && offset < length) {
                  read = this.connection.input.read(data, offset, length - offset);
                  if(read > 0) {
                     offset += read;
                  }
               }

               this.connection.bytesRead += offset + 5;
               if(this.connection.encrypted) {
                  // The payload is decrypted only after it has been fully read, in byte order.
                  for(int i = 0; i < length; ++i) {
                     data[i] = Connection.decrypt(this.connection, data[i]);
                  }
               }
            }

            Message message = new Message(command, data);

            // An exception from a handler is dropped, and the loop goes on with the next frame.
            try {
               StringBuffer log = new StringBuffer("Receive Message command=");
               log.append(message.command);
               if(message.command == -27) {
                  this.decodeMessage(message);
                  // Key frames are consumed here and never reach the listener.
                  continue;
               }

               this.connection.listener.onMessage(message);
            } catch (Exception e) {
            }
         }
      } catch (Exception e) {
      }

      // the stream failed while the connection was still meant to run
      if(this.connection.running) {
         MessageListener listener = this.connection.listener;
         if(listener != null) {
            listener.onUpdate();
         }

         // Disconnects only while a socket is still attached.
         if(Connection.getSocket(this.connection) != null) {
            Connection.disconnect(this.connection);
         }
      }
   }
}
