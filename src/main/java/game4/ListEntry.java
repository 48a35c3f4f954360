/*
 * Pairs a kind byte with a vector of items. Only kind is set by the constructor, so items stays
 * null until assigned.
 */
package game4;

import java.util.Vector;

public final class ListEntry {

    public ListEntry(byte kind)
    {
        this.kind = kind;
    }

    public Vector items;
    public byte kind;
}
