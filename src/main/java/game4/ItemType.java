/*
 * Describes one inventory item type and paints item icons. The constructor fills name, group and
 * tier from static tables indexed by the type byte, then overrides some fields by type. Types 0
 * and 1 become unlimited with quantity 99, and types 12 to 15 are marked passive. The static paint
 * methods and paintSelf all use a source offset of (type + 2) << 4 in the shared icon image, and
 * paintGrid lays cells out in rows of gridColumns.
 */
package game4;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class ItemType
{

    public ItemType(byte type, byte quantity, int price, int value)
    {
        this.type = type;
        this.quantity = quantity;
        used = 0;
        equipped = 0;
        this.price = price;
        this.value = value;
        // The type must be a valid index into itemNames, into categories (41 entries) and into
        // stackSizes (39 entries), or ArrayIndexOutOfBoundsException is thrown.
        name = itemNames[type];
        group = categories[type];
        // Types 12 to 15 get tier -1, and they are also the types the switch marks passive.
        tier = stackSizes[type];
        passive = false;
        switch(type)
        {
        default:
            break;

        case 0:
        case 1:
            unlimited = true;
            // The quantity argument is replaced, so unlimited types always report 99.
            this.quantity = 99;
            break;

        case 15:
        case 14:
        case 13:
        case 12:
            passive = true;
            break;
        }
    }

    public static void paintGrid(q_2 g, int arrayIndex[], int var1, int x0, int y0, boolean flag,
                                 byte quantities[])
    {
        // With flag set, each cell step grows by 22, so the step is 2 + 16 + 22 = 40 instead of
        // 18.
        byte size = (byte)(flag ? 22 : 0);
        int index = 0;
        int row = 0;
        for (int i = 0; i < arrayIndex.length; i++)
        {
            // With gridGap 2 and no flag, column 3 of row 1 starts at x0 + 54, y0 + 18.
            int x = x0 + (gridGap + 16 + size) * index;
            int y = y0 + (gridGap + 16 + size) * row;
            // A negative var1 highlights no cell. The matching cell's frame alternates colour with
            // gameTick: a remainder of 0 to 2 modulo 5 passes 0xff0000, and 3 or 4 passes
            // 0xffff00.
            if (var1 >= 0 && i == var1)
            {
                g.u(GameCanvas.gameTick % 5 <= 2 ? 0xff0000 : 0xffff00);
                g.l((x - gridGap / 2), (y - gridGap / 2), gridGap + 16, gridGap + 16);
            }

            try
            {
                // Any exception from the icon call falls back to g.l over the same 16 by 16 cell.
                g.g(iconImage, 0, (arrayIndex[i] + 2) << 4, 16, 16, 0, x, y, 0);
            } catch (Exception e) {
                g.l(x, y, 16, 16);
            }

            index++;
            if (index > gridColumns - 1)
            {
                row++;
                index = 0;
            }
        }

        index = 0;
        row = 0;
        // The labels come in a second pass after every icon. A quantities array shorter than
        // arrayIndex only loses the missing labels, because the exception is swallowed.
        for (int i = 0; i < arrayIndex.length; i++)
        {
            int x = x0 + (gridGap + 16 + size) * index;
            // Both branches give gridGap, so the row step matches the icon pass.
            int y = y0 + ((GameCanvas.cScreen == BattleScreen.instance ? gridGap : gridGap) + 16 + size)
                * row;
            try {
                // A quantity of 100 prints as an empty label.
                String s = quantities[i] == 100 ? "" : String.valueOf(quantities[i]);
                Fonts.small.drawString(g, s, x + 12, y + 12, 0);
            } catch (Exception e) {
            }
            index++;
            if (index > gridColumns - 1)
            {
                row++;
                index = 0;
            }
        }
    }

    public static void paintItem(q_2 g, long itemType, int x, int y)
    {
        try
        {
            // The long type is shifted before the cast to int, and the icon is passed at x + 8, y
            // + 8 with anchor 3.
            g.g(iconImage, 0, (int)((itemType + 2L) << 4), 16, 16, 0, x + 8, y + 8, 3);
        } catch (Exception e) {
            g.u(0xffffff);
            g.l(x, y, 16, 16);
        }
    }

    public final void paintSelf(q_2 g, int x, int y)
    {
        try
        {
            g.g(iconImage, 0, (type + 2) << 4, 16, 16, 0, x, y, 0);
        } catch (Exception e) {
            g.u(0xffffff);
            g.l(x, y, 16, 16);
        }
    }


    public static final String[] itemNames = Strings.itemNames();

    private static int gridGap = 2;

    public static int gridColumns = 4;

    private static byte[] stackSizes = {
            2, 2, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, -1, -1, -1, -1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1
    };

    private static byte[] categories = {
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };

    private static v_2 iconImage = BattleScreen.itemIcon;

    public byte type;
    public byte quantity;

    public byte used;
    public byte equipped;
    public byte group;
    public int price;

    public int value;
    public byte tier;
    public String name;
    public boolean unlimited;
    public boolean passive;
}
