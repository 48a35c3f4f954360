package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds five gear slots. Each slot is resolved from a (kind, tag, itemId) triple through the shared
 * static itemGroups catalogue.
 */
public final class ItemRack {

    /**
     * Each row of specs is {kind, tag, itemId}, and the row index becomes the slot index. specs
     * needs at least five rows of three. A triple with no catalogue match leaves that slot null.
     */
    public ItemRack(short specs[][]) {
        slots = new GearItem[5];
        slots[0] = copyItem((byte)specs[0][0], (byte)specs[0][1], specs[0][2]);
        slots[1] = copyItem((byte)specs[1][0], (byte)specs[1][1], specs[1][2]);
        slots[2] = copyItem((byte)specs[2][0], (byte)specs[2][1], specs[2][2]);
        slots[3] = copyItem((byte)specs[3][0], (byte)specs[3][1], specs[3][2]);
        slots[4] = copyItem((byte)specs[4][0], (byte)specs[4][1], specs[4][2]);
    }

    /**
     * Looks up the group for kind, then the tag list equal to tag, then an entry whose itemId is
     * exactly itemId. Returns null when nothing matches. A match has its kind overwritten on the
     * shared catalogue entry.
     */
    public static GearItem findItem(byte kind, byte tag, long itemId) {
        ItemGroup itemgroup = findGroup(kind);
        if (itemgroup == null)
            return null;
        for (int i = 0; i < itemgroup.items.size(); i++) {
            ByteTagList bytetaglist = (ByteTagList)itemgroup.items.elementAt(i);
            if (bytetaglist == null || bytetaglist.tag != tag)
                continue;
            for (int j = 0; j < bytetaglist.list.size(); j++) {
                GearItem item = (GearItem)bytetaglist.list.elementAt(j);
                if (item != null && item.itemId == itemId) {
                    item.kind = kind;
                    return item;
                }
            }

        }

        return null;
    }

    /**
     * itemGroups must be set before findGroup, findItem or the constructor runs.
     */
    public static void setItemGroups(Vector vector) {
        itemGroups = vector;
        new StringBuffer("[c] GLASS SIZE= ").append(itemGroups.size());
    }

    /**
     * Returns a new GearItem built from the catalogue entry, or null. The slot arrays are assigned
     * by reference, so copies share them with the catalogue.
     */
    public static GearItem copyItem(byte kind, byte tag, long itemId) {
        GearItem item = new GearItem();
        GearItem gearitem = findItem(kind, tag, itemId);
        if (gearitem != null) {
            item.kind = gearitem.kind;
            item.type = gearitem.type;
            item.itemId = gearitem.itemId;
            item.title = gearitem.title;
            item.expiryDays = gearitem.expiryDays;
            item.frameX = gearitem.frameX;
            item.frameY = gearitem.frameY;
            item.frameWidth = gearitem.frameWidth;
            item.frameHeight = gearitem.frameHeight;
            item.frameOffsetX = gearitem.frameOffsetX;
            item.frameOffsetY = gearitem.frameOffsetY;
            item.tier = gearitem.tier;
            item.iconIndex = gearitem.iconIndex;
            item.minLevel = gearitem.minLevel;
            item.durability = gearitem.durability;
            item.rarity = gearitem.rarity;
            item.quantity = gearitem.quantity;
            return item;
        } else {
            return null;
        }
    }

    /**
     * Linear scan where the first group with a matching type wins. Null entries are skipped, and
     * null is returned when none match.
     */
    public static ItemGroup findGroup(byte type) {
        for (int i = 0; i < itemGroups.size(); i++) {
            ItemGroup itemgroup = (ItemGroup)itemGroups.elementAt(i);
            if (itemgroup != null && itemgroup.type == type)
                return itemgroup;
        }

        return null;
    }

    /**
     * Layers are drawn in order: slot 0, slot 4, the enemy frame, then slots 1 to 3 on top.
     */
    public final void draw(Graphics g, int transform, int frame, int x, int y) {
        // Any exception, such as a null slot 0 at the image lookup, stops the remaining layers
        // without being reported.
        try {
            GearItem gearitem = slots[0];
            if (gearitem != null)
                gearitem.drawIcon(g, transform, frame, x, y);
            gearitem = slots[4];
            if (gearitem != null)
                gearitem.drawIcon(g, transform, frame, x, y);
            // The image holds 10 frames stacked vertically and frame picks one. A 300 px image gives
            // 30 px frames, so frame=2 draws rows 60 to 89. Anchor 33 is HCENTER|BOTTOM.
            Image image = CombatUnit.enemyImages[slots[0].kind];
            int frameWidth = image.getWidth();
            int frameHeight = image.getHeight() / 10;
            g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, 33);
            gearitem = slots[1];
            if (gearitem != null)
                gearitem.drawIcon(g, transform, frame, x, y);
            gearitem = slots[2];
            if (gearitem != null)
                gearitem.drawIcon(g, transform, frame, x, y);
            gearitem = slots[3];
            if (gearitem != null)
                gearitem.drawIcon(g, transform, frame, x, y);
        }
        catch (Exception exception) { }
    }

    public static Vector itemGroups;
    public static Image icons[] = new Image[10];
    public static Image frames[] = new Image[10];
    public GearItem slots[];

}
