/*
 * Plain data holder made only of public fields, with no methods.
 */
package game1;

public final class SlotInfo {
    public byte type;
    public byte level;
    public boolean locked;
    public int count;
    public String label;
    public byte quality;
    public byte rarity;
}
