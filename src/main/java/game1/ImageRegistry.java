/*
 * Keeps a shared list of image entries and finds them by numeric id with a linear scan.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class ImageRegistry {
    private static Vector registry = new Vector();

    /**
     * Ids are not checked here; a later entry with an existing id is never returned, because
     * lookups stop at the first match.
     */
    public static void register(ImageEntry imageEntry) {
        registry.addElement(imageEntry);
    }

    public static boolean contains(long l) {
        int n = 0;
        while (n < registry.size()) {
            if (((ImageEntry)registry.elementAt(n)).id == l) {
                return true;
            }
            ++n;
        }
        return false;
    }

    /**
     * Returns null when no entry has the id.
     */
    public static Image findImage(long l) {
        int n = 0;
        while (n < registry.size()) {
            if (((ImageEntry)registry.elementAt(n)).id == l) {
                return ((ImageEntry)registry.elementAt(n)).image;
            }
            ++n;
        }
        return null;
    }
}
