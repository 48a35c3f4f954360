/*
 * Holds a byte payload with a type code and five shorts copied from rect, read as left, top,
 * right, bottom, extra.
 */
package game2;

public final class StateSnapshot {
    public byte[] data;
    public byte type;

    public short left;
    public short top;
    public short right;
    public short bottom;
    public short extra;

    public StateSnapshot(byte[] data, byte type, short[] rect) {
        this.data = data;
        this.type = type;
        left = rect[0];
        top = rect[1];
        right = rect[2];
        bottom = rect[3];
        extra = rect[4];
    }
}
