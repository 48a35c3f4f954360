/*
 * Keeps up to 20 LevelInfo entries for lookup by id, answering whether an id is present and which
 * icon it carries.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class RecentLevelCache {
    private Vector items;

    public RecentLevelCache() {
        this.items = new Vector();
    }

    public final void add(LevelInfo level) {
        // Under 20 entries a new one is appended at the end; once the list is full the last entry
        // is dropped and the new one goes to the front, so the size stays at 20. Duplicate ids are
        // not checked.
        if (this.items.size() < 20) {
            this.items.addElement(level);
        } else {
            this.items.removeElementAt(19);
            this.items.insertElementAt(level, 0);
        }

    }

    /**
     * Linear scan that returns true on the first matching id; an empty list gives false.
     */
    public final boolean contains(int id) {
        if (this.items.size() == 0) {
            return false;
        } else {
            for (int index = 0; index < this.items.size(); ++index) {
                LevelInfo level = null;
                if ((level = (LevelInfo) this.items.elementAt(index)).id == id) {
                    return true;
                }
            }

            return false;
        }
    }

    public final Image findIcon(int id) {
        for (int index = 0; index < this.items.size(); ++index) {
            LevelInfo level = null;
            // Returns the icon of the first entry with that id, which may itself be null, so a
            // null result does not separate a missing id from an entry without an icon.
            if ((level = (LevelInfo) this.items.elementAt(index)).id == id) {
                return level.icon;
            }
        }

        return null;
    }
}
