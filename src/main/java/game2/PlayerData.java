/*
 * Plain mutable holder for a player's rank, level, type, subtype, amount, label and active flag.
 */
package game2;

public final class PlayerData {

    public byte rank;
    public boolean active;
    public byte level;
    public byte subType;
    public int amount;
    public byte type;
    public String label;
}
