/*
 * Per-player state: identity and readiness, two avatars, per-class equipment stats, five-slot
 * score arrays and a level found from shared thresholds. buildParts and buildAltParts turn the
 * stats for the current typeIndex into an Avatar, so the Avatar catalogue must be loaded first.
 * The reset methods clear different subsets of the score arrays.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class PlayerData {
    public boolean ready;
    public boolean online;
    public String nickname;
    public byte typeIndex; // class nhat vat 
    public Avatar avatar;
    public Avatar altAvatar;
    public byte skin;
    public int team;
    public Image portrait;
    public short health;
    public String label;
    public String tag;
    public String subtitle;
    /**
     * Starts at -1; SelectAndWaitAction sends this value for the chosen player.
     */
    public int index = -1;

    /**
     * Ten rows indexed by typeIndex, each with five part values, one per Avatar part kind.
     */
    public long[][] partStats = new long[10][5];
    public long[][] altPartStats = new long[10][5];
    
    public int level;
    public long coins;
    public long exp;
    public long points;
    public int wins,  losses;
    public int streak;
    public int rank;

    public long[] bestScores = new long[5];
    public long[] startScores = new long[5];

    public long[] roundScores = new long[5];
    public long[] totalScores = new long[5];

    public long[] hitCounts = new long[5];
    public long[] missCounts = new long[5];
    public long score;
    
    public int[] slotIndexes = new int[5];
    public long lastHit;

  /** copy best scores to start scores and reset hit/miss counts */
  public final void resetHits(){
      for (int i = 0; i < bestScores.length; i++) {
          startScores[i] = bestScores[i];
          hitCounts[i] = 0;
          missCounts[i] = 0;
      }
  }

  /*create avatar based on data*/
  public final void buildParts() {
      // typeIndex must be 0 to 9 to index partStats.
      byte type = this.typeIndex;
      // Each long is narrowed to short, so a stored 70000 becomes 4464 and is matched against that
      // bonus in the catalogue.
      long[] list = partStats[type];
      short[][] vals = {
          {type, 0, (short) list[0]},
          {type, 1, (short) list[1]},
          {type, 2, (short) list[2]},
          {type, 3, (short) list[3]},
          {type, 4, (short) list[4]}
      };
      avatar = new Avatar(vals);
  }
  /**
   * Same steps as buildParts, but from altPartStats into altAvatar.
   */
  public final void buildAltParts() {
      byte type = this.typeIndex;
      long[] list = altPartStats[type];
      short[][] vals = {
          {type, 0, (short) list[0]},
          {type, 1, (short) list[1]},
          {type, 2, (short) list[2]},
          {type, 3, (short) list[3]},
          {type, 4, (short) list[4]}
      };
      altAvatar = new Avatar(vals);
  }
  public final void clearScores() {
    for (int i = 0; i < 5; i++) {
      hitCounts[i] = 0;
      missCounts[i] = 0;
    }
  }
   /**
    * Unlike clearScores, this also zeroes round and total scores. Neither touches best or start
    * scores.
    */
   public final void clearAll() {
    for (int i = 0; i < 5; i++) {
      hitCounts[i] = 0;
      missCounts[i] = 0;
      roundScores[i] = 0;
      totalScores[i] = 0;
    }
  }
 
   /**
    * thresholds must be set before findLevel runs, or the loop throws NullPointerException.
    */
   public static long[] thresholds;
   public static String[] names;
   public static long lastThreshold;
   
   /**
    * Takes the first index whose threshold the score reaches, so order matters. With thresholds
    * {1000, 500, 0} and score 600, level becomes 1. With no match, level keeps its old value.
    */
   public final void findLevel() {
    for (int i = 0; i < thresholds.length; i++) {
      if (score >= thresholds[i]) {
        level = i;
        return;
      }
    }
  }
   public PlayerData() {
  }
}
