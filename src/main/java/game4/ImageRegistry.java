/*
 * Static registry that maps long ids to images through a linear scan of one shared Vector, created
 * when the class loads.
 */
package game4;

import java.util.Vector;

public final class ImageRegistry {

    private static Vector entries;

    public ImageRegistry() {
    }

    /**
     * Appends without checking for an existing id, so with duplicates both lookups stop at the
     * earliest registered entry.
     */
    public static void register(ImageEntry entry) {
        entries.addElement(entry);
    }

    public static boolean contains(long id) {
        for (int i = 0; i < entries.size(); i++) {
            if (((ImageEntry) entries.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no entry matches; contains gives the same answer as a boolean.
     */
    public static javax.microedition.lcdui.Image getImage(long id) {
        for (int i = 0; i < entries.size(); i++) {
            if (((ImageEntry) entries.elementAt(i)).id == id) {
                return ((ImageEntry) entries.elementAt(i)).image;
            }
        }
        return null;
    }

    static {
        entries = new Vector();
    }
}
