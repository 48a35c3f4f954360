/*
 * Holds a five-slot equipment set and looks up item definitions in a shared static catalogue. The
 * catalogue is a Vector of ItemList categories, each holding ByteIndexedList groups of ItemData.
 * findItem walks from category by kind, to group by type, to item by id. copyItem builds a new
 * ItemData from the matching entry, so each set owns its item objects while array fields such as
 * the skill tables point at the same arrays. categories must be set through setCategories before
 * any lookup, since findCategory reads its size directly.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipSet
{

    /**
     * Expects at least five rows of at least three shorts: kind, type and id. Kind and type are
     * narrowed to byte, and a slot is left null when copyItem finds no match.
     */
    public EquipSet(short slots[][])
    {
        items = new ItemData[5];
        items[0] = copyItem((byte)slots[0][0], (byte)slots[0][1], slots[0][2]);
        items[1] = copyItem((byte)slots[1][0], (byte)slots[1][1], slots[1][2]);
        items[2] = copyItem((byte)slots[2][0], (byte)slots[2][1], slots[2][2]);
        items[3] = copyItem((byte)slots[3][0], (byte)slots[3][1], slots[3][2]);
        items[4] = copyItem((byte)slots[4][0], (byte)slots[4][1], slots[4][2]);
    }

    /**
     * Returns the catalogue entry itself, not a copy, after writing the requested kind onto it.
     * Returns null when the category, a group of that type or the id is absent. Every group with a
     * matching type is searched in list order, and the first id match wins.
     */
    public static ItemData findItem(byte kind, byte type, long id)
    {
        ItemList itemlist = findCategory(kind);
        if(itemlist == null)
            return null;
        for(int i = 0; i < itemlist.items.size(); i++)
        {
            ByteIndexedList group = (ByteIndexedList)itemlist.items.elementAt(i);
            if(group == null || group.type != type)
                continue;
            // the scan of the group uses its own index
            int j = 0;
            while(j < group.items.size()) 
            {
                ItemData itemdata = (ItemData)group.items.elementAt(j);
                if(itemdata == null || itemdata.itemId != id)
                {
                    j++;
                } else
                {
                    itemdata.kind = kind;
                    return itemdata;
                }
            }
        }

        return null;
    }

    /**
     * Replaces the whole catalogue; every later lookup reads this Vector directly.
     */
    public static void setCategories(Vector vector)
    {
        categories = vector;
        (new StringBuffer("[c] GLASS SIZE= ")).append(categories.size());
    }

    /**
     * Copies field by field, so changing a scalar field on the result leaves the catalogue entry
     * untouched. Array fields still refer to the same arrays as the source.
     */
    public static ItemData copyItem(byte kind, byte type, long id)
    {
        ItemData itemdata = new ItemData();
        ItemData source = findItem(kind, type, id);
        if(source == null)
        {
            return null;
        } else
        {
            itemdata.kind = source.kind;
            itemdata.group = source.group;
            itemdata.itemId = source.itemId;
            itemdata.itemName = source.itemName;
            itemdata.durability = source.durability;
            itemdata.skillIds = source.skillIds;
            itemdata.skillValues = source.skillValues;
            itemdata.skillCodes = source.skillCodes;
            itemdata.skillFlags = source.skillFlags;
            itemdata.skillGroups = source.skillGroups;
            itemdata.skillExtra = source.skillExtra;
            itemdata.slotType = source.slotType;
            itemdata.value = source.value;
            itemdata.level = source.level;
            itemdata.defenseBonus = source.defenseBonus;
            itemdata.rarity = source.rarity;
            itemdata.quantity = source.quantity;
            return itemdata;
        }
    }

    /**
     * Linear scan that returns the first non-null category whose kind matches, or null if none
     * does.
     */
    public static ItemList findCategory(byte kind)
    {
        for(int i = 0; i < categories.size(); i++)
        {
            ItemList itemlist = (ItemList)categories.elementAt(i);
            if(itemlist != null && itemlist.kind == kind)
                return itemlist;
        }

        return null;
    }

    /**
     * Draws in layers: slots 0 and 4 first, then one frame of the gun sprite for slot 0's kind,
     * then slots 1 to 3 on top. Frame height is k() divided by ten, so k() = 200 gives 20-pixel
     * frames and frame 3 starts at y 60. Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM. Any
     * exception, such as an empty slot 0 reaching the sprite lookup, stops drawing silently.
     */
    public final void draw(Graphics g, int transform, int frame, int x, int y)
    {
        int frameWidth;
        int frameHeight;
        try
        {
            if(items[0] != null)
                items[0].drawSlot(g, transform, frame, x, y);
            if(items[4] != null)
                items[4].drawSlot(g, transform, frame, x, y);
            Image image = Unit.gunSprites[items[0].kind];
            frameWidth = image.m();
            frameHeight = image.k() / 10;
            g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, 33);
            if(items[1] != null)
                items[1].drawSlot(g, transform, frame, x, y);
            if(items[2] != null)
                items[2].drawSlot(g, transform, frame, x, y);
            if(items[3] != null)
                items[3].drawSlot(g, transform, frame, x, y);
        }
        catch(Exception exception) { }
    }

    /**
     * Five slots in constructor row order; any entry may be null.
     */
    public ItemData items[];
    public static Image smallIcons[] = new Image[10];
    public static Image largeIcons[] = new Image[10];
    public static Vector categories;
}
