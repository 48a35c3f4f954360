/*
 * Holds a byte array, a type byte and five shorts copied from the first five entries of the given
 * array, so the constructor needs values.length of at least 5.
 */
package game;

public final class FrameInfo {
    public byte[] data;
    public byte type;

    public short value0;

    public short value1;

    public short value2;

    public short value3;

    public short value4;

    public FrameInfo(byte[] data, byte type, short[] values) {
        this.data = data;
        this.type = type;
        value0 = values[0];
        value1 = values[1];
        value2 = values[2];
        value3 = values[3];
        value4 = values[4];
    }
}
