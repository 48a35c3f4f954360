/*
 * Unpacks a resource archive from a byte array or a named asset into memory and serves images from
 * it by name. readIndex parses the whole stream at construction time. The stream holds an entry
 * count, then each XOR-encoded name with its data size, then one data block holding every entry
 * back to back, which is XOR-decoded in place. loadImage then finds a name by linear search and
 * builds an Image from that entry's slice of the block.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

public final class ResourceArchive {
  private String[] names;
  private int[] offsets;
  private int[] sizes;
  private byte[] data;
  private int count;
  private int keyLength;
  // XOR key shared by the entry names and the data block
  private byte[] key = "ARCHIVE_KEY_PLACEHOLDER".getBytes();

  public ResourceArchive(byte[] bytes) {
    ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

    readIndex(new DataInputStream(stream));

    try {
      stream.close();
    } catch (IOException e) {
    }
  }

  public ResourceArchive(String path) {
    InputStream stream = ResourceStreams.open(path);

    readIndex(new DataInputStream(stream));

    try {
      stream.close();
    } catch (IOException e) {
    }
  }

  private void readIndex(DataInputStream stream) {
    this.keyLength = this.key.length;

    // Any read error is swallowed, leaving the fields as far as parsing reached.
    try {
      // The count is one unsigned byte, so an archive lists at most 255 entries. Each name is
      // preceded by a length byte and followed by a two-byte unsigned size.
      this.count = stream.readUnsignedByte();
      this.names = new String[this.count];
      this.offsets = new int[this.count];
      this.sizes = new int[this.count];

      int dataSize = 0;
      int offset = 0;

      for (int idx = 0; idx < this.count; idx++) {
        byte[] nameBytes = new byte[stream.readByte()];
        stream.readFully(nameBytes);
        this.xorDecode(nameBytes);
        this.names[idx] = new String(nameBytes);
        // Offsets are running totals of the sizes. Sizes 100 and 40 give offsets 0 and 100 and a
        // 140-byte block.
        this.offsets[idx] = offset;
        this.sizes[idx] = stream.readUnsignedShort();

        offset += this.sizes[idx];
        dataSize += this.sizes[idx];
      }

      this.data = new byte[dataSize];
      stream.readFully(this.data);
      // The key index restarts at 0 for each name and for the whole block, so the block is decoded
      // as one sequence.
      this.xorDecode(this.data);
      stream.close();
    } catch (IOException e) {
    }

    try {
      stream.close();
    } catch (IOException e) {
    }
  }

  private void xorDecode(byte[] bytes) {
    int length = bytes.length;
    for (int i = 0; i < length; i++) {
      // XOR with the same key bytes undoes itself, so this one routine both encodes and decodes.
      // Byte i uses key[i % keyLength], so keyLength must be set first, as readIndex does.
      bytes[i] = (byte) (bytes[i] ^ this.key[i % this.keyLength]);
    }
  }

  public final Image loadImage(String name) {
    for (int i = 0; i < this.count; i++) {
      // When names repeat, the first matching entry wins.
      if (this.names[i].compareTo(name) == 0) {
        return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
      }
    }

    System.out.println(new StringBuffer("[ae] File '").append(name).append("' not found!"));
    return null;
  }
}
