/*
 * Pairs a kind code with a Vector of items and a count. Only kind is set on construction, so items
 * starts as null.
 */
package game2;

import java.util.Vector;

public final class ItemList {
   public Vector items;
   public byte kind;
   public short count;

   public ItemList(byte kind) {
      this.kind = kind;
   }
}
