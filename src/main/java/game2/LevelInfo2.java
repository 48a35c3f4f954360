/*
 * Plain record of one level's display data; a rank of -1 means that rank is absent.
 */
package game2;

public final class LevelInfo2 {

    public LevelInfo2() {
    }

    public int rankA;
    public int rankB;
    public String name;
    public byte level;
    public byte world;
    public byte stars;
}
