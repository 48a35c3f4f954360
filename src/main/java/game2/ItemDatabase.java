/*
 * Static registry of item entries searched by id with a linear scan. contains and imageFor stop at
 * the first entry whose id matches, so with duplicate ids the earlier entry wins. imageFor returns
 * null when no entry matches.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class ItemDatabase {
    private static Vector items = new Vector();

    public static void add(ItemEntry itemEntry) {
        ItemDatabase.items.addElement(itemEntry);
    }

    public static boolean contains(long l) {
        int n = 0;
        while (n < ItemDatabase.items.size()) {
            if (((ItemEntry)ItemDatabase.items.elementAt(n)).id == l) {
                return true;
            }
            ++n;
        }
        return false;
    }

    public static Image imageFor(long l) {
        int n = 0;
        while (n < ItemDatabase.items.size()) {
            if (((ItemEntry)ItemDatabase.items.elementAt(n)).id == l) {
                return ((ItemEntry)ItemDatabase.items.elementAt(n)).image;
            }
            ++n;
        }
        return null;
    }
}
