/*
 * Lays out a vertical popup menu from its items. The width is the widest label plus 10 px, at
 * least 100. The height is one row per item (30 px on touch screens, 24 otherwise) plus 4.
 * setItems also centres the menu vertically, places a button row 24 px above the bottom, makes the
 * menu visible and selects the first item.
 */
package game0;

import java.util.Vector;

public final class MenuLayout {
   public boolean visible;
   public Vector items;
   private int maxTextWidth;
   public int top;
   public int totalHeight;
   public int selectedIndex;
   public int buttonY;

   public final void setItems(Vector aItems) {
      byte rowHeight = (byte)(GameCanvas.isTouch ? 30 : 24);
      this.items = aItems;
      this.maxTextWidth = 0;
      this.totalHeight = 0;

      for(int i = 0; i < aItems.size(); ++i) {
         MenuItem item = (MenuItem)aItems.elementAt(i);
         int textWidth = Fonts.regular.stringWidth(item.text);
         if (textWidth > this.maxTextWidth) {
            this.maxTextWidth = textWidth;
         }

         this.totalHeight += rowHeight;
      }

      this.maxTextWidth += 10;
      if (this.maxTextWidth < 100) {
         this.maxTextWidth = 100;
      }

      this.totalHeight += 4;
      int screenHeight = GameCanvas.hieght;
      // Subtraction binds before the shift. Example: screen 320 with 3 touch rows gives 94 high,
      // so top is (320 - 94) >> 1 = 113.
      this.top = screenHeight - this.totalHeight >> 1;
      this.buttonY = screenHeight - 24;
      this.visible = true;
      this.selectedIndex = 0;
   }
}
