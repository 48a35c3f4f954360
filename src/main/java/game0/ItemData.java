/*
 * Plain mutable item record, with public fields read and written directly.
 */
package game0;

public final class ItemData {
   public byte typeId;
   public byte subType;
   public String text;
   public int count;
   public boolean enabled;
   public byte minLevel;
   public byte maxLevel;
}
