/*
 * Holds a byte array, a type byte and five shorts taken from values[0] through values[4], so
 * values needs at least five entries; data keeps the array reference it is given.
 */
package game0;

public final class PlayerData {
   public byte[] data;
   public byte type;
   public short firstValue;
   public short secondValue;
   public short thirdValue;
   public short fourthValue;
   public short fifthValue;

   public PlayerData(byte[] data, byte type, short[] values) {
      this.data = data;
      this.type = type;
      this.firstValue = values[0];
      this.secondValue = values[1];
      this.thirdValue = values[2];
      this.fourthValue = values[3];
      this.fifthValue = values[4];
   }
}
