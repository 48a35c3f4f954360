/*
 * Data for one level row in the level select list; -1 in minLevel or maxLevel means that limit is
 * unset.
 */
package game0;

public final class LevelInfo2
{
	public byte level, stars;
	public String name;
	public int minLevel, maxLevel;
	public byte reward;
	
}
