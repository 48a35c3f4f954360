/*
 * Loads a packed archive from a byte array or a named resource and serves images from it by file
 * name. Both constructors set the XOR key before readEntries. readEntries reads a table of names
 * and lengths, then one block holding every file body back to back, and XORs the names and the
 * block with that key. getImage finds a name and decodes its slice of the block into an Image.
 */
package game1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

public final class DataPack {
    /**
     * Parallel arrays: entry i is called names[i] and occupies lengths[i] bytes of data starting
     * at offsets[i].
     */
    private String[] names;
    private int[] offsets;
    private int[] lengths;
    private byte[] data;
    private int count;
    private byte[] key;
    private int keyLength;

    public DataPack(byte[] buffer) {
        // The key must be set before readEntries, which takes keyLength from it.
        this.key = "PACK_KEY_PLACEHOLDER".getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(bais);
        this.readEntries(dis);

        try {
            bais.close();
        } catch (IOException e) {
        }

    }

    public DataPack(String resourceName) {
        this.key = "PACK_KEY_PLACEHOLDER".getBytes();
        InputStream in = ResourceStreamOpener.open(resourceName);
        DataInputStream dis = new DataInputStream(in);
        this.readEntries(dis);

        try {
            in.close();
        } catch (IOException e) {
        }

    }

    private void readEntries(DataInputStream dis) {
        this.keyLength = this.key.length;

        try {
            // The entry count is a single unsigned byte, so an archive holds 0 to 255 files.
            this.count = dis.readUnsignedByte();
            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.lengths = new int[this.count];
            int variableBucket = 0;
            int capacity = 0;

            int i;
            for (i = 0; i < this.count; ++i) {
                // Each entry is a one-byte name length, that many XORed name bytes, then an
                // unsigned short body length, so one file holds at most 65535 bytes.
                byte[] nameData = new byte[dis.readByte()];
                dis.readFully(nameData);
                this.decrypt(nameData);
                this.names[i] = new String(nameData);
                // Offsets are running sums of earlier lengths: lengths 10, 20, 5 give offsets 0,
                // 10, 30 and a 35-byte data block.
                this.offsets[i] = variableBucket;
                this.lengths[i] = dis.readUnsignedShort();
                variableBucket += this.lengths[i];
                capacity += this.lengths[i];
            }

            this.data = new byte[capacity];
            dis.readFully(this.data);
            // The whole block is XORed in one pass, so the key position counts from the block
            // start, not from each file. With keyLength 4, a file at offset 10 has its first byte
            // XORed with key[2].
            this.decrypt(this.data);
            dis.close();
        } catch (IOException e) {
        }

        try {
            dis.close();
        } catch (IOException e) {
        }

    }

    // XOR with the repeating key
    private void decrypt(byte[] data) {
        // Byte i uses key[i % keyLength]; with keyLength 5, byte 7 uses key[2]. Running it twice
        // restores the input.
        int dataLength = data.length;

        for (int i = 0; i < dataLength; ++i) {
            data[i] ^= this.key[i % this.keyLength];
        }

    }

    public final Image getImage(String fileName) {
        for (int i = 0; i < this.count; ++i) {
            // Names must match exactly; if two entries share a name, the first one wins.
            if (this.names[i].compareTo(fileName) == 0) {
                return Image.createImage(this.data, this.offsets[i], this.lengths[i]);
            }
        }

        // A missing name is logged and gives null, which callers must handle.
        System.out.println(new StringBuffer("[ae] File '").append(fileName).append("' not found!").toString());
        return null;
    }
}
