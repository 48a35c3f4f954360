/*
 * Holds public fields only, with no behavior of its own.
 */
package game;

public final class MenuEntry {
    public byte kind;
    public byte tier;
    public byte slot;
    public boolean enabled;
    public int amount;
    public String text;
    public byte rank;
}
