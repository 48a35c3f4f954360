/*
 * Holds one inventory item and draws item icons from a shared sprite strip in which each icon is a
 * 16 by 16 cell. The constructor looks up the item's name, stack limit and maximum count from
 * static tables by its kind. drawGrid lays a list of kinds out in rows of Item.columns cells, with
 * a blinking highlight behind the selected cell and a small number beside each cell.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item {

    public static final String[] itemNames = Strings.itemNames();
    private static int padding;
    public static int columns = 4;
    private static byte[] maxCountTable;
    private static byte[] stackLimitTable;
    private static Image sprite;
    public byte kind;
    public byte count;
    public byte quality;
    public byte star;
    public int x;
    public int y;
    public String label;
    public byte stackLimit;
    public byte maxCount;
    public boolean passive;
    public boolean unlimited;

    public Item(byte kindA, byte countA, int x, int y)
    {
        kind = kindA;
        count = countA;
        quality = 0;
        star = 0;
        this.x = x;
        this.y = y;
        label = itemNames[kindA];
        // The kind is used as an index into itemNames and both tables, so it must be a valid index
        // into all three.
        stackLimit = stackLimitTable[kindA];
        maxCount = maxCountTable[kindA];
        passive = false;

        // Kinds 0 and 1 are marked unlimited, and count is forced to 99 whatever was passed; kinds
        // 12 to 15 are passive, the same kinds that have -1 in maxCountTable.
        switch (kindA) {
            case 0:
            case 1:
                unlimited = true;
                count = 99;

                break;
            case 12:
            case 13:
            case 14:
            case 15:
                passive = true;

                break;
        }
    }

    public static void drawGrid(Graphics g, int[] ids, int selected, int offsetX, int offsetY, boolean showLabel, byte[] labels)
    {
        // With labels shown, the cell pitch grows from padding+16 = 18 to 40 pixels, so cell 5
        // with 4 columns lands at column 1, row 1, which is 40 pixels right and 40 down.
        byte spacingAdj = ( byte ) ( showLabel ? 22 : 0 );

        int col = 0;
        int row = 0;

        int i = 0;

        while ( i < ids.length ) {
            int cellCenterX = ( offsetX + ( ( padding
                    + 16 + spacingAdj ) * col ) );
            int cellCenterY = ( offsetY + ( ( padding
                    + 16 + spacingAdj ) * row ) );

            if ( selected >= 0 && i == selected ) {
                // The highlight is red (0xFF0000) for ticks 0 to 2 of every five and yellow
                // (0xFFFF00) for ticks 3 and 4; it reaches padding/2 beyond the icon on each side.
                int color = GameCanvas.gameTick % 5 <= 2 ? 16711680 : 16776960;

                g.setColor( color );
                g.fillRect( cellCenterX
                                - ( Item.padding / 2 ),
                        cellCenterY
                                - ( Item.padding / 2 ),
                        Item.padding
                                + 16, Item.padding
                                + 16 );
            }

            try {
                // The icon for kind k starts at y = (k+2)*16 in the sprite, so kind 0 uses y = 32;
                // if drawing fails, a square is filled in the current color instead.
                g.drawRegion( Item.sprite, 0,
                        ( ids[i] + 2 ) << 4,
                        16,
                        16, 0, cellCenterX,
                        cellCenterY, 0 );

            } catch ( Exception e ) {
                g.fillRect( cellCenterX, cellCenterY,
                        16, 16 );
            }

            col++;

            if ( col > Item.columns - 1 ) {
                col = 0;

                row++;
            }

            i++;
        }

        col = 0;
        row = 0;

        // A second pass draws the numbers after all icons, so no icon is drawn over them. A value
        // of 100 prints an empty string, and a null or too-short labels array just skips that
        // label.
        for ( i = 0; i < ids.length; i++ ) {
            int cellCenterX = ( offsetX + ( ( padding + 16 + spacingAdj ) * col ) );
            int labelOffsetY = ( GameCanvas.cScreen == GameWorldScreen.instance ) ? Item.padding
                    : Item.padding;
            int cellCenterY = ( offsetY + ( ( labelOffsetY + 16 + spacingAdj ) * row ) );

            try {
                byte labelValue = labels[i];
                String labelText = labelValue == 100 ? "" : String.valueOf(labelValue);

                Fonts.TinyFont.drawString(g, labelText, cellCenterX + 12,
                        cellCenterY + 12, 0);

            } catch ( Exception e ) {
            }

            col++;

            if ( col > Item.columns - 1 ) {
                col = 0;

                row++;
            }
        }
    }

    public static void drawIcon( Graphics g, long id, int x, int y )
    {
        try {
            // The cell is centred at x+8, y+8 with anchor 3, so it covers the same square that
            // draw covers at x, y; if drawing fails, a white square is painted.
            g.drawRegion( Item.sprite, 0, ( int ) ( ( id + 2L ) << 4 ),
                    16,
                    16, 0, x + 8,
                    y + 8, 3 );

        } catch ( Exception e ) {
            g.setColor( 16777215 );
            g.fillRect( x, y, 16, 16 );
        }
    }

    public final void draw( Graphics g, int x, int y )
    {
        try {
            g.drawRegion( Item.sprite, 0, ( ( kind + 2 ) << 4 ),
                    16,
                    16, 0, x, y, 0 );

        } catch ( Exception e ) {
            g.setColor( 16777215 );
            g.fillRect( x, y, 16, 16 );
        }
    }

    static{
        sprite = GameWorldScreen.itemImage;
        padding = 2;
        // Indexed by kind: -1 for the passive kinds 12 to 15, 2 for kinds 0 and 1, and 1 for the
        // rest.
        maxCountTable = new byte[] { 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

        stackLimitTable = new byte[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    }
}
