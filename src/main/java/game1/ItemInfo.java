/*
 * Describes one item type and draws item icons from a single vertical icon strip of 16-pixel
 * cells. The constructor fills the name, unit size and stack limit from static tables indexed by
 * type, then sets the instant or passive flag for a few types. The static helpers drawGrid and
 * drawIcon and the instance method drawItem all find a type's icon at strip y = (type + 2) * 16.
 * If drawing that region throws, they draw a plain square instead.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemInfo {
    public static final String[] itemNames = Strings.itemNameList();
    /**
     * Gap between grid cells; drawGrid also uses half of it to centre the selection highlight on
     * an icon.
     */
    private static int cellPadding = 2;
    public static int columns = 4;
    /**
     * Per-type stack limits indexed by item type: types 0 and 1 allow 2, types 12 to 15 hold -1,
     * the rest 1.
     */
    private static byte[] stackLimits = new byte[]{2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static byte[] unitSizes = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static Image icon = ImageBank.itemImage;
    public byte type;
    public byte level;
    public byte count;
    public byte capacity;
    public int value;
    public int quality;
    public String name;
    public byte unitSize;
    public byte stackLimit;
    public boolean isPassive;
    public boolean instant;

    public static void drawGrid(Graphics g, int[] itemIds, int selectedIndex, int startX, int startY, boolean layoutFlag,
                                byte[] quantities) {
        // The cell pitch is cellPadding + 16 + cellSize: 18 pixels normally, 40 when layoutFlag is
        // set.
        byte cellSize = (byte) (layoutFlag ? 22 : 0);
        int x = 0;
        int y = 0;

        int i;
        for (i = 0; i < itemIds.length; ++i) {
            int wx = startX + (cellPadding + 16 + cellSize) * x;
            int wy = startY + (cellPadding + 16 + cellSize) * y;
            if (selectedIndex >= 0 && i == selectedIndex) {
                // The highlight alternates by gameTick % 5: values 0 to 2 give one colour, 3 and 4
                // the other.
                g.setColor(GameCanvas.gameTick % 5 <= 2 ? 16711680 : 16776960);
                g.fillRect(wx - cellPadding / 2, wy - cellPadding / 2, cellPadding + 16, cellPadding + 16);
            }

            try {
                // + binds tighter than <<, so the source y is (id + 2) * 16; id 3 reads the strip
                // at y 80. If that region lies outside the image, a 16-pixel square in the current
                // colour is drawn instead.
                g.drawRegion(icon, 0, itemIds[i] + 2 << 4, 16, 16, 0, wx, wy, 0);
            } catch (Exception e) {
                g.fillRect(wx, wy, 16, 16);
            }

            ++x;
            // After columns cells the layout moves to a new row; with columns 4, index 5 lands in
            // column 1 of row 1.
            if (x > columns - 1) {
                ++y;
                x = 0;
            }
        }

        // Counts are drawn in a second pass so every number lies on top of the finished icons.
        x = 0;
        y = 0;

        for (i = 0; i < itemIds.length; ++i) {
            int wx = startX + (cellPadding + 16 + cellSize) * x;
            int wy = startY + ((GameCanvas.cScreen == ImageBank.instance ? cellPadding : cellPadding) + 16 + cellSize) * y;

            try {
                // A quantity of 100 prints nothing. If quantities is shorter than itemIds, the
                // lookup throws here and that cell gets no number.
                String text = quantities[i] == 100 ? "" : String.valueOf(quantities[i]);
                Fonts.countFont.drawText(g, text, wx + 12, wy + 12, 0);
            } catch (Exception e) {
            }

            ++x;
            if (x > columns - 1) {
                ++y;
                x = 0;
            }
        }

    }

    public static void drawIcon(Graphics g, long iconId, int x, int y) {
        try {
            // Anchor 3 centres the icon on x + 8, y + 8, which covers the same 16x16 box as a
            // top-left draw at x, y. On failure a white square is drawn.
            g.drawRegion(icon, 0, (int) (iconId + 2L << 4), 16, 16, 0, x + 8, y + 8, 3);
        } catch (Exception e) {
            g.setColor(16777215);
            g.fillRect(x, y, 16, 16);
        }

    }

    /**
     * itemType indexes itemNames, unitSizes and stackLimits, so a negative type or one past a
     * table's end throws. count and capacity start at zero.
     */
    public ItemInfo(byte itemType, byte level, int value, int quality) {
        this.type = itemType;
        this.level = level;
        this.count = 0;
        this.capacity = 0;
        this.value = value;
        this.quality = quality;
        this.name = itemNames[itemType];
        this.unitSize = unitSizes[itemType];
        this.stackLimit = stackLimits[itemType];
        this.isPassive = false;
        // Types 0 and 1 become instant with level forced to 99; types 12 to 15 become passive; all
        // other types keep the defaults set above.
        switch (this.type) {
            case 0:
                this.instant = true;
                this.level = 99;
                break;
            case 1:
                this.instant = true;
                this.level = 99;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                break;
            case 12:
                this.isPassive = true;
                break;
            case 13:
                this.isPassive = true;
                break;
            case 14:
                this.isPassive = true;
                break;
            case 15:
                this.isPassive = true;
        }

    }

    /**
     * Draws this item's icon with its top-left at x, y, or a white 16-pixel square if the region
     * cannot be drawn.
     */
    public final void drawItem(Graphics g, int x, int y) {
        try {
            g.drawRegion(icon, 0, this.type + 2 << 4, 16, 16, 0, x, y, 0);
        } catch (Exception e) {
            g.setColor(16777215);
            g.fillRect(x, y, 16, 16);
        }

    }
}
