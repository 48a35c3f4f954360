/*
 * Pairs a type, fixed at construction, with a code and a Vector of items that other code fills in.
 */
package game4;

import java.util.Vector;

public final class ItemGroup {
   public Vector items;
   public short code;
   public byte type;

   public ItemGroup(byte type) {
      this.type = type;
   }
}
