/*
 * Reads a packed resource archive and serves images from it by name. The index holds a count byte,
 * then for each entry a length-prefixed name and a 16-bit data length, followed by all entry
 * bodies as one block. Offsets are running sums of those lengths. Names and the block are XORed
 * with a repeating key. getImage searches the names in order and passes the matching slice of the
 * decoded block to v_2.f.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.v_2;

public final class ResourceArchive {

    private int keyLength;

    private byte[] key = "ARCHIVE_KEY_PLACEHOLDER".getBytes();

    private int count;

    private String[] names;

    private int[] offsets;

    private int[] lengths;

    private byte[] data;

    // Constructor tu data da co
    public ResourceArchive(byte[] data) {
        InputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        this.readIndex(dis);
        try {
            is.close();
        } catch (IOException iOException) {
        }
    }

    // Constructor tu file name
    public ResourceArchive(String fileName) {
        InputStream is = ResourceOpener.open(fileName);
        DataInputStream dis = new DataInputStream(is);
        this.readIndex(dis);
        try {
            is.close();
        } catch (IOException iOException) {
        }
    }

    private void readIndex(DataInputStream dis) {
        // keyLength must be set before any decrypt call, because decrypt takes each index modulo
        // it.
        this.keyLength = this.key.length;
        try {
            // The count is one unsigned byte, so the archive holds at most 255 entries.
            this.count = dis.readUnsignedByte();
            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.lengths = new int[this.count];
            int totalSize = 0;
            int currentOffset = 0;
            for (int i = 0; i < count; i++) {
                // Lay ten file
                byte[] nameBytes = new byte[dis.readByte()];
                dis.read(nameBytes);
                // Each name is decoded on its own with key index restarting at 0, as is the data
                // block later.
                this.decrypt(nameBytes);
                this.names[i] = new String(nameBytes);
                // Lay offset va length
                this.offsets[i] = currentOffset;
                // Each entry is at most 65535 bytes. With lengths 100 and 250, entry 1 starts at
                // offset 100 and totalSize becomes 350.
                int len = this.lengths[i] = dis.readUnsignedShort();
                currentOffset += len;
                totalSize += len;
            }

            // Da toan bo noi dung file
            this.data = new byte[totalSize];
            dis.readFully(this.data);
            // An IOException anywhere above is swallowed, leaving the fields filled so far as they
            // are.
            this.decrypt(this.data);
            dis.close();
        } catch (IOException exception) {
        }

        try {
            dis.close();
            return;
        } catch (IOException exception) {
        }
    }

    private void decrypt(byte[] data) {
        int dataLength = data.length;
        for (int i = 0; i < dataLength; i++) {
            // With a 4-byte key, byte 9 uses key[1]. Applying the XOR twice gives back the input.
            int n = i % this.keyLength;
            data[i] = (byte) (data[i] ^ this.key[n]);
        }
    }

    public final v_2 getImage(String fileName) {
        for (int i = 0; i < this.count; i++) {
            // The first exact name match wins. A miss prints a message and returns null.
            if (this.names[i].compareTo(fileName) == 0) {
                return v_2.f(this.data, this.offsets[i], this.lengths[i]);
            }
        }
        System.out.println(new StringBuffer().append("[ae] File '").append(fileName).append("' not found!").toString());
        return null;
    }
}
