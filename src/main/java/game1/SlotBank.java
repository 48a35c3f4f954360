/*
 * Set of five ItemStats, built from a table of category, type and id rows, each slot copied from a
 * matching entry in the static glass catalog. setGlass must be called before any lookup, because
 * findGroup walks glass. A lookup goes from glass to the ItemBag whose kind matches the category,
 * then to the ItemList whose type matches, then to the ItemStats whose itemId matches. copySlot
 * then builds a new ItemStats from that entry's fields. draw layers the slot icons around one
 * frame of the weapon sheet.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class SlotBank
{
    public static Vector glass;
    public static v_2[] cacheA = new v_2[10];
    public static v_2[] cacheB = new v_2[10];
    public ItemStats[] slots;

    /**
     * ss needs at least five rows of three values. Category and type are narrowed from short to
     * byte and the id is widened to long; a slot stays null when no catalog entry matches.
     */
    public SlotBank(short[][] ss)
    {
        slots = new ItemStats[5];
        slots[0] = copySlot((byte) ss[0][0], (byte) ss[0][1], ss[0][2]);
        slots[1] = copySlot((byte) ss[1][0], (byte) ss[1][1], ss[1][2]);
        slots[2] = copySlot((byte) ss[2][0], (byte) ss[2][1], ss[2][2]);
        slots[3] = copySlot((byte) ss[3][0], (byte) ss[3][1], ss[3][2]);
        slots[4] = copySlot((byte) ss[4][0], (byte) ss[4][1], ss[4][2]);
    }

    /**
     * Returns null when no group has the category. The matching catalog entry gets its category
     * field set to catId before it is returned.
     */
    public static ItemStats findSlot(byte catId, byte type, long id)
    {
        ItemBag glassGroup = findGroup(catId);
        if (glassGroup == null) return null;
        for (int i = 0; i < glassGroup.items.size(); i++)
        {
            ItemList inv = (ItemList) glassGroup.items.elementAt(i);
            if (inv != null && inv.type == type)
            {
                for (i = 0; i < inv.items.size(); i++)
                {
                    ItemStats w = (ItemStats) inv.items.elementAt(i);
                    if (w != null && w.itemId == id)
                    {
                        w.category = catId; 
                        return w;
                    }
                }
            }
        }
        return null;
    }

    public static void setGlass(Vector glass)
    {
        SlotBank.glass = glass;
        new StringBuffer("[c] GLASS SIZE= "). append(SlotBank.glass.size());
    }

    /**
     * Returns null when the lookup fails, so callers must expect null slots.
     */
    public static ItemStats copySlot(byte catId, byte type, long id)
    {
        ItemStats w = new ItemStats();
        ItemStats fOf = findSlot(catId, type, id);
        if (fOf != null)
        {
            w.category = fOf.category; w.type = fOf.type; w.itemId = fOf.itemId;
            w.name = fOf.name; w.expireDays = fOf.expireDays;
            w.imageIds = fOf.imageIds; w.imageFrames = fOf.imageFrames; 
            w.posX = fOf.posX; w.posY = fOf.posY; w.offsetX = fOf.offsetX; w.offsetY = fOf.offsetY;
            w.element = fOf.element; w.iconId = fOf.iconId; w.quantity = fOf.quantity; w.maxMp = fOf.maxMp;
            w.rarity = fOf.rarity;  w.weight = fOf.weight;
            return w;
        }
        return null;
    }

    /**
     * Null elements in glass are skipped; the first group whose kind matches is returned.
     */
    public static ItemBag findGroup(byte catId)
    {
        for (int i = 0; i < SlotBank.glass.size(); i++)
        {
            ItemBag b = (ItemBag) SlotBank.glass.elementAt(i);
            if (b != null && b.kind == catId) return b;
        }
        return null;
    }

    public final void draw(q_2 g, int cx, int cy, int panX, int panY)
    {
        try
        {
            ItemStats w;
            // Slots 0 and 4 are drawn before the weapon frame and slots 1 to 3 after it, so the
            // later ones appear on top.
            if (slots[0] != null) (w = slots[0]).drawIcon(g,cx,cy,  panX, panY);
            if (slots[4] != null) (w = slots[4]).drawIcon(g,cx,cy, panX, panY);
            // the sheet holds 10 frames stacked vertically
            v_2 img = Unit.gunImages[slots[0].category];
            int iw = img.m();
            // Example: a sheet 400 pixels tall gives frames 40 pixels high, and cy 3 reads from
            // source y 120.
            int fh = img.k() / 10;  
            g.g(img, 0, cy * fh, iw, fh, cx, panX, panY, 33);
            if (slots[1] != null) (w = slots[1]).drawIcon(g,cx,cy,  panX, panY);
            if (slots[2] != null) (w = slots[2]).drawIcon(g,cx,cy,  panX, panY);
            if (slots[3] != null) (w = slots[3]).drawIcon(g,cx,cy,  panX, panY);
        }
        catch (Exception ex) {} 
    }
}
