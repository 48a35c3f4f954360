/*
 * Plain record for one level entry; the select screen treats -1 in minMoves or maxMoves as unset.
 */
package game1;

public final class LevelInfo2
{
    public byte world;
    public String name;
    public int minMoves, maxMoves;
    public byte stars;
    public byte level;
    
}
