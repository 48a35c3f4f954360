/*
 * Holds a byte array, a type byte and five shorts taken from the first five entries of values,
 * which must have at least five elements.
 */
package game3;

public final class PackedStats {
    public byte[] data;
    public byte type;
    public short first;
    public short second;
    public short third;
    public short fourth;
    public short fifth;

    public PackedStats(byte[] data, byte type, short[] values) {
        this.data = data;
        this.type = type;
        this.first = values[0];
        this.second = values[1];
        this.third = values[2];
        this.fourth = values[3];
        this.fifth = values[4];
    }
}
