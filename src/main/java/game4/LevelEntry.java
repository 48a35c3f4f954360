/*
 * Plain data for one row of the level list: level number, name, two star targets and a coin count.
 * In LevelSelectScreen, a star field of -1 means that value is absent.
 */
package game4;

public final class LevelEntry {
   public byte minLevel;
   public String name;
   public int firstStars;
   public int secondStars;
   public byte stars;
   public byte level;
}
