/*
 * Plain level record; LevelListScreen reads a minValue or maxValue of -1 as unset.
 */
package game;

/**
 * Level data entry.
 */
public final class LevelEntry {
    public byte flag;
    public String name;
    public int minValue;
    public int maxValue;
    public byte stars;
    public byte level;
}
