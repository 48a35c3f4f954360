/*
 * Describes one item and draws item icons from a shared sheet whose 16-pixel rows are indexed by
 * item type plus two. The constructor fills name, flags and cap from static tables indexed by type
 * and marks the special types. drawGrid lays out many icons in rows of columns cells, with an
 * optional flashing highlight and a level number on each cell. drawAt and drawIcon draw a single
 * icon. All three draw a plain square in place of an icon if drawing throws.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemIcon {
   public byte type;
   public byte count;
   public byte level;
   public byte maxLevel;
   public int value;
   public int max;
   public String name;
   public byte flagBits;
   public byte cap;
   public boolean passive;
   public boolean usable;
   public static final String[] names = Strings.itemNames();
   private static int iconSize = 2;
   public static int columns = 4;
   private static byte[] caps = new byte[] {
      2, 2, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, -1, -1, -1, -1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1
   };
   private static byte[] flags = new byte[] {
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1
   };
   static Image iconSheet = GameScreen.itemImage;

   /**
    * type must be a valid index into names, flags and caps, or the constructor throws. The x and y
    * arguments are stored in value and max. Types 0 and 1 become usable with count forced to 99,
    * and types 12 to 15 become passive.
    */
   public ItemIcon(byte type, byte count, int x, int y) {
      this.type = type;
      this.count = count;
      this.level = 0;
      this.maxLevel = 0;
      this.value = x;
      this.max = y;
      this.name = names[type];
      this.flagBits = flags[type];
      this.cap =  caps[type];
      this.passive = false;
      switch(type) {
      case 0:
      case 1:
         this.usable = true;
         this.count = 99;
         break;
      case 14:
      case 15:
         this.passive = true;
         break;
      case 12:
      case 13:
         this.passive = true;
      }

   }

   public static void drawGrid(
           Graphics g, int[] types, int selected, int originX, int originY, boolean showSlotNumbers, byte[] levels) {
      // The cell stride is iconSize + 16 + padding, so showing slot numbers widens each cell from
      // 18 to 40 pixels.
      byte padding = (byte)(showSlotNumbers ? 22 : 0);
      int col = 0;
      int row = 0;

      for(int idx = 0; idx < types.length; ++idx) {
         int posX = originX + (iconSize + 16 + padding) * col;
         int posY = originY + (iconSize + 16 + padding) * row;
         // A negative selected value means no highlight. The colour is red when gameTick modulo 5
         // is 0 to 2 and yellow when it is 3 or 4, so the highlight flashes.
         if (selected >= 0 && idx == selected) {
            g.setColor(GameCanvas.gameTick % 5 <= 2 ? 16711680 : 16776960);
            g.fillRect(posX - iconSize / 2, posY - iconSize / 2, iconSize + 16, iconSize + 16);
         }

         try {
            // The source y is (type + 2) * 16, so type 3 reads sheet rows 80 to 95. If drawing
            // throws, the square is filled in whatever colour is current.
            g.drawRegion(iconSheet, 0, (types[idx] + 2) << 4, 16, 16, 0, posX, posY, 0);
         } catch (Exception e) {
            g.fillRect(posX, posY, 16, 16);
         }

         // The cursor wraps after columns cells: with 4 columns, index 5 lands in column 1 of row
         // 1.
         ++col;
         if (col > columns - 1) {
            ++row;
            col = 0;
         }
      }

      col = 0;
      row = 0;

      // This second pass runs after every icon is drawn, so the numbers sit on top. It walks the
      // same cell positions as the first pass.
      for(int i = 0; i < types.length; ++i) {
         int countersPosX = originX + (iconSize + 16 + padding) * col;
         int countersPosY = originY + ((GameCanvas.cScreen == GameScreen.instance ? iconSize : iconSize) + 16 + padding) * row;

         try {
             // Reads the levels parameter by slot index. Level
             // 100 shows blank. A short or null array is swallowed, leaving no number.
             byte level = levels[i];
            String text = level == 100 ? "" : String.valueOf(level);
            Fonts.numberFont.drawText(g, text, countersPosX + 12, countersPosY + 12, 0);
         } catch (Exception e) {
            // intentionally empty
         }

         ++col;
         if (col > columns - 1) {
            ++row;
            col = 0;
         }
      }

   }

   /**
    * Draws this item's icon with its top-left corner at x, y. If drawing throws, a white 16-pixel
    * square is drawn there instead.
    */
   public final void drawAt(Graphics g, int x, int y) {
      try {
         g.drawRegion(iconSheet, 0, this.type + 2 << 4, 16, 16, 0, x, y, 0);
      } catch (Exception e) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }

   /**
    * The long type is shifted before the cast to int. Anchor 3 centres the icon on x + 8, y + 8,
    * so it covers the same square that drawAt covers at x, y.
    */
   public static void drawIcon(Graphics g, long type, int x, int y) {
      try {
         g.drawRegion(iconSheet, 0, (int)(type + 2L << 4), 16, 16, 0, x + 8, y + 8, 3);
      } catch (Exception exc) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }
}
