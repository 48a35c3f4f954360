/*
 * Holds one kind of item group with its count and item list. items stays null until a caller
 * assigns it.
 */
package game1;

import java.util.Vector;

public final class ItemBag {

    public byte kind;
    public short count;
    public Vector items;

    public ItemBag(byte kind) {
        this.kind = kind;
    }
}
