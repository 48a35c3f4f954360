/*
 * Builds a five-part outfit from a shared static catalogue and draws it in layers. The catalogue
 * is a Vector of ItemGroup, one per type, and each group holds ListEntry objects by kind, each
 * holding ItemData2 entries by bonus. The constructor resolves each part through copyPart, which
 * uses findPart, which uses findGroup. setGlassList must be called before any of these, since
 * findGroup walks glassList directly.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Avatar {
    public static Vector glassList; //list cac loai vu khi va trang phuc
    
    /**
     * Indexed 0 to 4 by part kind; an entry is null when the catalogue has no match for it.
     */
    public ItemData2 parts[];
    public static Image[] frontImages = new Image[10];
    public static Image[] backImages = new Image[10];

    /**
     * i needs at least five rows of three values each: type, kind and bonus. Type and kind are
     * narrowed to byte, and bonus is widened to long.
     */
    public Avatar(short[][] i) {
        parts = new ItemData2[5]; //5 bo do
        parts[0]  = copyPart((byte) i[0][0], (byte) i[0][1], i[0][2]);
        parts[1]  = copyPart((byte) i[1][0], (byte) i[1][1], i[1][2]);
        parts[2]  = copyPart((byte) i[2][0], (byte) i[2][1], i[2][2]);
        parts[3]  = copyPart((byte) i[3][0], (byte) i[3][1], i[3][2]);
        parts[4]  = copyPart((byte) i[4][0], (byte) i[4][1], i[4][2]);
    }

    /**
     * tim cac part cua ItemData
     */
    public static ItemData2 findPart(byte type, byte kind, long bonus) {
        // The search takes the first group of the type, then the first entry of the kind, then the
        // first item with an equal bonus. A missing group or an unmatched item gives null.
        ItemGroup p = findGroup(type);
        if (p == null) return null;
        for (int i = 0; i < p.items.size(); i++) {
            ListEntry w = (ListEntry) p.items.elementAt(i);
            if (w != null && w.kind == kind) {
                for (int j = 0; j < w.items.size(); j++) {
                    ItemData2 it = (ItemData2) w.items.elementAt(j);
                    if (it != null && it.bonus == bonus) {
                        // This stamps the type on the shared catalogue item itself, not on a copy.
                        it.type = type;
                        return it;
                    }
                }
            }
        }
        return null;
    }

    public static void setGlassList(Vector glassList) {
        Avatar.glassList = glassList;
        new StringBuffer("[c] GLASS SIZE= ").append(Avatar.glassList.size());
    }

    /**
     * Field values are copied one by one into a fresh ItemData2. Reassigning a field on the result
     * leaves the catalogue item unchanged.
     */
    public static ItemData2 copyPart(byte type, byte kind, long bonus) {
        ItemData2 p = new ItemData2();
        ItemData2 p1 = findPart(type, kind, bonus);
        if (p1 != null) {
            p.type   = p1.type;
            p.rank   = p1.rank;
            p.bonus  = p1.bonus;
            p.name   = p1.name;
            p.expireDays = p1.expireDays;
            p.slotIds     = p1.slotIds;
            p.slotValues = p1.slotValues;
            p.slotX   = p1.slotX;
            p.slotY   = p1.slotY;
            p.slotOffsetX = p1.slotOffsetX;
            p.slotOffsetY  = p1.slotOffsetY;
            p.kind      = p1.kind;
            p.imageKey  = p1.imageKey;
            p.quantity  = p1.quantity;
            p.extraCount = p1.extraCount;
            p.grade      = p1.grade;
            p.weight     = p1.weight;
            return p;
        }
        return null;
    }

    public static ItemGroup findGroup(byte type) {
        // Throws NullPointerException if setGlassList has not run. With duplicate types, the
        // earliest group wins.
        for (int i = 0; i < glassList.size(); i++) {
            ItemGroup x = (ItemGroup) glassList.elementAt(i);
            if (x != null && x.type == type) {
                return x;
            }
        }
        return null;
    }

    /**
     * Layers go in back-to-front order: parts 0 and 4, then the body frame, then parts 1, 2 and 3.
     * If parts[0] is null, the image lookup throws and the catch ends the draw quietly, with the
     * later layers unpainted.
     */
    public final void draw(Graphics g, int x, int y, int fx, int anchor) {
        try {
            ItemData2 p = parts[0];
            if (p != null) {
                p.drawSlots(g, x, y, fx, anchor);
            }
            p = parts[4];
            if (p != null) {
                p.drawSlots(g, x, y, fx, anchor);
            }
            // the body image is a vertical strip of 10 frames
            Image image = Gunner.weaponImages[parts[0].type];
            int frameWidth = image.getWidth();
            int frameHeight = image.getHeight() / 10;
            
            // Here y picks the frame. With a 20-pixel frame height, y = 3 reads from source row
            // 60. The remaining arguments fill drawRegion's transform, destination x, destination
            // y and anchor slots in that order.
            g.drawRegion(image,
                    0, y * frameHeight,
                    frameWidth, frameHeight,
                    x, fx, anchor, 33);
            p = parts[1];
            if (p != null) {
                p.drawSlots(g, x, y, fx, anchor);
            }
            p = parts[2];
            if (p != null) {
                p.drawSlots(g, x, y, fx, anchor);
            }
            p = parts[3];
            if (p != null) {
                p.drawSlots(g, x, y, fx, anchor);
            }
        } catch (Exception ex) {
        }
    }
}
