/*
 * Plain data holder of public fields for an item, its counts, icons, times, names and text arrays;
 * it has no behaviour.
 */
package game0;

import javax.microedition.lcdui.Image;

public final class ItemBundle {

   public Equipment2 item;
   public int count;
   public Image[] icons;
   public long[] times;
   public String[] names;
   public boolean flag;
   public long timeLimit;
   public int level;
   public String details[];
   public String labels[];
   public boolean enabled;
   public Equipment2 otherItem;
}
