/*
 * Loads a packed set of named images from a byte array or a resource stream, XOR-decoding names
 * and payload when the archive is built. readIndex fills parallel names, offsets and lengths
 * arrays plus one data block. getImage later finds an entry by exact name and passes its slice of
 * that block to v_2.f.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.v_2;

public final class ImageArchive {
    
    private String[] names;

    private int[] offsets;
    private int[] lengths;
    
    private byte[] data;
    
    private int count;
    private int keyLength;
    /**
     * The key is applied cyclically, and its length is copied to keyLength before any decoding.
     */
    private byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();

    public ImageArchive(byte[] bytes) {
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        readIndex(new DataInputStream(input));
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    public ImageArchive(String filename) {
        InputStream input = ResourceLoader.open(filename);
        readIndex(new DataInputStream(input));
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    private void readIndex(DataInputStream input) {
        keyLength = key.length;
        try {
            count = input.readUnsignedByte();
            int i;
            names = new String[count];
            offsets = new int[count];
            lengths = new int[count];
            int totalDataSize = 0;
            // Offsets add up the entry lengths, so lengths 100 and 50 give offsets 0 and 100 and a
            // 150-byte data block.
            int offset = 0;
            for (i = 0; i < count; i++) {
                byte[] nameBytes = new byte[input.readByte()];
                input.read(nameBytes);
                xorDecode(nameBytes);
                names[i] = new String(nameBytes);
                offsets[i] = offset;
                lengths[i] = input.readUnsignedShort();
                offset += lengths[i];
                totalDataSize += lengths[i];
            }
            data = new byte[totalDataSize];
            input.readFully(data);
            // The whole data block is decoded in one pass, so key positions restart at zero for
            // it, just as they do for each name.
            xorDecode(data);
            input.close();
        } catch (IOException ignored) {
        }
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    private void xorDecode(byte[] decode) {
        int n = decode.length;
        for (int i = 0; i < n; ++i) {
            decode[i] ^= this.key[i % this.keyLength];
        }
    }

    public final v_2 getImage(String name) {
        // This is a linear search in which the first exact name match wins; a miss prints a
        // message and returns null.
        for (int idx = 0; idx < count; idx++) {
            if (names[idx].compareTo(name) == 0) {
                return (v_2.f(data, offsets[idx], lengths[idx]));
            }
        }
        System.out.println(new StringBuffer().append("[ae] File '").append(name)
                .append("' not found!").toString());
        return null;
    }
}
