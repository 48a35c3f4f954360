/*
 * Groups items under a category byte and a type id. The items vector stays null until some code
 * assigns it.
 */
package game0;

import java.util.Vector;

public final class ItemGroup {

   public Vector items;
   public short typeId;
   public byte category;

   public ItemGroup(byte category) {
      this.category = category;
   }
}
