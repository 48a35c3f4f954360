/*
 * Keeps a Vector of Angles entities that are updated and painted in insertion order. It decides
 * whether a new entity may join by looking at the entity type, GameScreen.viewMode and the total
 * list size. Every cap is compared against the size of the whole list, not a count per type, so
 * common types can fill the list and block others.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class EntityList {
    private Vector entities = new Vector();

    /**
     * The size is read again on every pass, so entities added during an update are reached in the
     * same loop.
     */
    public final void updateAll() {
        for (int i = 0; i < this.entities.size(); i++) {
            ((Angles) this.entities.elementAt(i)).update();
        }
    }

    /**
     * Types 7, 13, 19 and 21 use a view-mode cap: 300 normally, 20 in mode 1, and 0 in mode 2,
     * which refuses them outright. All other types use 30. Example: in mode 1 with 25 entities,
     * type 7 is refused but type 3 is added.
     */
    public final void spawnEntity(int x, int y, byte type) {
        byte viewMode = GameScreen.viewMode;
        int maxCount = 300;
        if (viewMode == 2) {
            maxCount = 0;
        } else if (viewMode == 1) {
            maxCount = 20;
        }
        int capacity = 30;
        if (type == 7 || type == 13 || type == 19 || type == 21) {
            capacity = maxCount;
        }
        if (this.entities.size() < capacity) {
            // Type 4 must first pass the cap and is then added only when GameUtil.randomInt(2)
            // returns 0.
            if (type == 4) {
                if (GameUtil.randomInt(2) == 0) {
                    this.entities.addElement(new Angles(x, y, type));
                }
            } else {
                this.entities.addElement(new Angles(x, y, type));
            }
        }
    }

    /**
     * The cap is 100, or 20 in view mode 1 and 10 in view mode 2. Type 10 skips the cap entirely,
     * and every other type is checked against the same cap.
     */
    public final void spawnEntityLimited(int x, int y, int angle, int power, byte type) {
        int lowLimit = 100;
        if (GameScreen.viewMode == 1) {
            lowLimit = 20;
        } else if (GameScreen.viewMode == 2) {
            lowLimit = 10;
        }
        if (type == 10) {
            this.entities.addElement(new Angles(x, y, angle, power, type));
            return;
        }
        if (type == 6 || type == 8 || type == 9 || type == 12) {
            if (this.entities.size() < lowLimit) {
                this.entities.addElement(new Angles(x, y, angle, power, type));
            }
        } else if (this.entities.size() < lowLimit) {
            this.entities.addElement(new Angles(x, y, angle, power, type));
        }
    }

    /**
     * Adds with no cap or view-mode check at all.
     */
    public final void addEntity(int x, int y, int angle, int power, int type) {
        this.entities.addElement(new Angles(x, y, angle, power, type));
    }

    /**
     * Removes the first element equal to n, through Vector.removeElement, and leaves the list as
     * it was when n is not present.
     */
    public final void removeEntity(Angles n) {
        this.entities.removeElement(n);
    }

    public final void paintAll(Graphics g) {
        for (int i = 0; i < this.entities.size(); i++) {
            ((Angles) this.entities.elementAt(i)).paint(g);
        }
    }
}
