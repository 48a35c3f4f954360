/*
 * Plain mutable holder for an item's count, level, type, slot, rank, text and active flag.
 */
package game4;

public final class ItemData
{
    public int count;
    public byte level;
    public byte type;
    public boolean active;
    public String text;
    public byte slot;
    public byte rank;

}
