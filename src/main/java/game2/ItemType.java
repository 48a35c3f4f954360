/*
 * Describes one item type: its name, group and price values taken from tables by type, special
 * flags for types 0, 1 and 12 to 15, and a slot position. Icons are 16 by 16 cells from a shared
 * sheet, and the cell for type t starts at (t + 2) times 16. drawGrid lays item ids out in rows of
 * columns cells, highlights one of them and writes quantities over them.
 */
package game2;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class ItemType {

    public static final String[] names = Strings.itemNames();

    private static int cellSize = 2;
    public static int columns = 4;

    /**
     * Indexed by type, so its 39 entries bound the types the constructor accepts; types 12 to 15
     * hold -1.
     */
    private static byte[] priceLevels = new byte[] { 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, // 12
            -1, -1, -1, -1, // 4
            1, 1, 1, 1, 1, 1, 1, 1, // 8
            1, 1, 1, 1, 1, 1, 1, 1, // 8
            1, 1, 1, 1, 1, 1, 1, // 7
    };

    private static byte[] stackLimits = new byte[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

    private static v_2 iconSheet = GameScreen.itemImage;

    public byte type;
    public byte maxCount;
    public byte usedCount;
    public byte reservedCount;
    public String name;

    public byte groupId;
    public byte priceLevel;
    public boolean passive;
    public boolean unique;

    public int slotX;
    public int slotY;

    public ItemType(byte type, byte maxCount, int slotX, int slotY) {
        this.type = type;
        this.maxCount = maxCount;
        this.usedCount = 0;
        this.reservedCount = 0;
        this.slotX = slotX;
        this.slotY = slotY;
        this.name = names[type];
        this.groupId = stackLimits[type];
        this.priceLevel = priceLevels[type];
        this.passive = false;
        // Types 0 and 1 are forced unique with maxCount 99, whatever value is passed in; types 12
        // to 15 become passive.
        switch (type) {
        case 1:
        case 0:
            this.unique = true;
            this.maxCount = 99;
            break;
                case 12:            case 13:            case 14:            case 15:
            this.passive = true;
            break;
        }
    }

    public final void drawAt(final q_2 graphics, final int x, final int y) {
        try {
            // For type 3 the cell starts at (3 + 2) << 4 = 80. Any exception falls back to calling
            // u and l on the same square.
            graphics.g(iconSheet, 0,(this.type + 2) << 4, 16,  16,0, x, y,  0);
        } catch (Exception ex) {
            graphics.u(16777215);
            graphics.l(x, y, 16, 16);
        }
    }

    public static void drawIconAt(final q_2 graphics, final long seed, final int x, final int y) {
        try {
            // Unlike drawAt, x and y are shifted by 8 and the anchor argument is 3.
            graphics.g(iconSheet, 0, (int) ((seed + 2L) << 4), 16, 16, 0, x + 8, y + 8, 3);
        } catch (Exception ex) {
            graphics.u(16777215);
            graphics.l(x, y, 16, 16);
        }
    }

    public static void drawGrid(q_2 g, int[] itemIds, int zoomIndex, int cx, int cy, boolean showQuantity, byte[] quantities) {
        // Cell pitch is cellSize + 16 + gap, which is 18 without quantities and 40 with them.
        byte gap = (byte) (showQuantity ? 22 : 0);
        int i, k = 0, j = 0;
        for (i = 0; i < itemIds.length; i++) 
        {
            int x = cx + (cellSize + 16 + gap) * k;
            int y = cy + (cellSize + 16 + gap) * j;

            if (zoomIndex >= 0 && i == zoomIndex) {
                // The highlight alternates with the tick: gameTick % 5 of 0 to 2 picks the first
                // value, and 3 or 4 picks the second.
                g.u(GameCanvas.gameTick % 5 <= 2 ? 0xFF0000 : 0xFFFF00);
                g.l(x - cellSize / 2, y - cellSize / 2, cellSize + 16,cellSize + 16);
            }
            try {
                g.g(iconSheet, 0, (itemIds[i] + 2) << 4, 16, 16, 0, x, y, 0);
            } catch (Exception ex) {
                g.l(x, y, 16, 16);
            }
            k++;
            if (k > columns - 1) {
                j += 1;
                k = 0;
            }
        }
        // Quantities are drawn in a second pass so their text lies over every icon. If the
        // quantities array is missing or too short, the catch skips that item.
        j = 0; k = 0;
        for (i = 0; i < itemIds.length; i++) {
            int x = cx + (cellSize + 16 + gap) * k;
            int y = cy + ((GameCanvas.cScreen == GameScreen.instance ? cellSize : cellSize) + 16 + gap) * j;

            try {
                byte d=quantities[i];
                // A quantity of 100 is drawn as an empty string.
                String n=d==100?"":""+d;
                Fonts.FontRight.drawString(g, n, x + 12, y + 12, 0);
            } catch (Exception ignored) {
            }
            k++;
            if (k > columns - 1) {
                j += 1;
                k = 0;
            }
        }
    }
}
