package game3;

/**
 * minValue and maxValue use -1 for absent, and the level screen tests for that.
 */
public final class LevelInfo {

    public LevelInfo() {
    }

    public byte level;
    public String name;
    public int minValue;
    public int maxValue;
    public byte stars;
    public byte unlockedLevel;
}
