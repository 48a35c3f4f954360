/*
 * Holds a type code, an item Vector and a count; only type is set at construction.
 */
package game;

import java.util.Vector;

public final class ListEntry {
	
    public byte type;
    public Vector items;
    public short count;

    public ListEntry(byte type) {
        this.type = type;
    }
}
