/*
 * Holds one sprite frame's raw data and type, plus left, top, right and bottom bounds and flags
 * taken in that order from a five-element array.
 */
package game1;

public final class SpriteFrame {
  public byte[] data;
  public byte type;
  public short left;
  public short top;
  public short right;
  public short bottom;
  public short flags;

  public SpriteFrame(final byte[] data, final byte type, final short[] array) {
    this.data = data;
    this.type = type;
    this.left = array[0];
    this.top = array[1];
    this.right = array[2];
    this.bottom = array[3];
    this.flags = array[4];
  }
}
