/*
 * Mutable record for one unit. It holds per-world goal tables in goalsA and goalsB, five-entry
 * arrays of best and time values, and two SlotBanks built from the goal row of its world. world
 * indexes goalsA and goalsB, so it must lie between 0 and 9. The reset methods zero different
 * subsets of the arrays, and findStage picks currentIndex from the static thresholds.
 */
package game1;

import javax.microedition.lcdui.v_2;

public final class UnitState
{
    public byte world, kind;
    public short tier;
    public int[] rewardsInst = new int[5];
    public int index = -1;
    public String title;
    public boolean flagged, active;
    public String detailText; public int countValue;
    public long score, timer;
    public long startTime, endTime;

    public long[][] goalsA = new long[10][5];
    public long[][] goalsB = new long[10][5];
    public long[] baseA = new long[5];
    public long[] bestA = new long[5];
    public long[] bestB = new long[5];
    public long[] timeA = new long[5];
    public long[] timeB = new long[5];
    public long[] timeC = new long[5];
    public long elapsed;
    public String label, subLabel;
    public v_2 icon;
    public int hits, stage, misses, count;

    public static String[] names;
    public static long totalTime;
    public static long[] thresholds;
    public int currentIndex;

    public SlotBank normalSet, hardSet;

  
    /**
     * Restores bestA from baseA and zeroes timeB and timeC; bestB and timeA are left unchanged.
     */
    public final void reset()
    {
        for (int i = 0; i < baseA.length; i++)
        {
            bestA[i] = baseA[i];
            timeB[i] = 0;
            timeC[i] = 0;
        }
    }

    /**
     * Each of the five goals becomes a row of world, slot number and goal id. Longs are narrowed
     * to short, so a goal of 70000 becomes 4464, and SlotBank then narrows world and slot number
     * to byte.
     */
    public final void buildNormal()
    {
        long[] goals = goalsA[world];
        short[][] config = new short[][]
        {
            {world, 0, (short) goals[0]},
            {world, 1, (short) goals[1]},
            {world, 2, (short) goals[2]},
            {world, 3, (short) goals[3]},
            {world, 4, (short) goals[4]}
        };
        normalSet = new SlotBank(config);
    }

    /**
     * Same construction as buildNormal, but from goalsB, filling hardSet.
     */
    public final void buildHard()
    {
        long[] vs = goalsB[world];
        hardSet = new SlotBank(new short[][]
            {
                {
                    world, 0, (short) vs[0]
                },
                {
                    world, 1, (short) vs[1]
                },
                {
                    world, 2, (short) vs[2]
                },
                {
                    world, 3, (short) vs[3]
                },
                {
                    world, 4, (short) vs[4]
                }
            });
         
    }

    /**
     * Zeroes only timeB and timeC; bestA is not restored, unlike reset.
     */
    public final void clearCounters()
    {
        for (int i = 0; i < 5; i++)
        {
            timeB[i] = 0;
            timeC[i] = 0;
        }
    }

    /**
     * Zeroes timeB and timeC plus bestB and timeA; bestA and baseA are untouched.
     */
    public final void clearAll()
    {
        for (int i = 0; i < 5; i++)
        {
            timeB[i] = 0;
            timeC[i] = 0;
            bestB[i] = 0;
            timeA[i] = 0;
        }
    }

    /**
     * Scans thresholds in order and takes the first one that timer meets or exceeds. Example:
     * thresholds 300, 200, 100 and timer 250 give index 1. When none match, currentIndex keeps its
     * old value, and thresholds must be set before the call.
     */
    public final void findStage()
    {
        for (int i = 0; i < thresholds.length; i++)
        {
            if (timer >= thresholds[i])
            {currentIndex = i;
            return;
            }
        }
      
    }
}
