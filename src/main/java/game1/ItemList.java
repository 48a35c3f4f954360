/*
 * Holds a type byte and a Vector of items; the constructor leaves items null until some code
 * assigns it.
 */
package game1;

import java.util.Vector;

public final class ItemList {
   public byte type;
   public Vector items;

   public ItemList(byte typeIndex) {
      this.type = typeIndex;
   }
}
