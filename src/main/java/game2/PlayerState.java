/*
 * Mutable per-player record holding identity and display fields, money and score counters,
 * per-slot stat tables and five-entry timing arrays. buildEquipped and buildAlternateEquip turn
 * the current slot's row of baseStats or altStats into an EquipSet. findStage maps score onto the
 * static thresholds table.
 */
package game2;

import javax.microedition.lcdui.Image;

public final class PlayerState
{

    /**
     * Both stat tables hold 10 slots of 5 values, and index starts at -1.
     */
    public PlayerState()
    {
        index = -1;
        baseStats = new long[10][5];
        altStats = new long[10][5];
        snapshot = new long[5];
        prevBest = new long[5];
        lastHits = new long[5];
        lastMisses = new long[5];
        hitTimes = new long[5];
        missTimes = new long[5];
        counters = new int[5];
    }

    /**
     * Promotes the current snapshot to prevBest and zeroes both timer arrays; lastHits and
     * lastMisses are left as they are.
     */
    public final void copyBaseline()
    {
        for(int i = 0; i < snapshot.length; i++)
        {
            prevBest[i] = snapshot[i];
            hitTimes[i] = 0L;
            missTimes[i] = 0L;
        }

    }

    /**
     * Uses the slot number as the item kind and that slot's five stats as item ids for types 0 to
     * 4, so slot must be between 0 and 9. Stats are cut to short first, so an id of 40000 becomes
     * -25536.
     */
    public final void buildEquipped()
    {
        byte slotIndex = slot;
        long stats[] = baseStats[slotIndex];
        short kind = slotIndex;
        short rows[][] = {
            {
                kind, 0, (short)stats[0]
            }, {
                kind, 1, (short)stats[1]
            }, {
                kind, 2, (short)stats[2]
            }, {
                kind, 3, (short)stats[3]
            }, {
                kind, 4, (short)stats[4]
            }
        };
        equipped = new EquipSet(rows);
    }

    /**
     * Same steps as buildEquipped, but reads altStats and fills alternateEquip.
     */
    public final void buildAlternateEquip()
    {
        byte slotIndex = slot;
        long stats[] = altStats[slotIndex];
        short kind = slotIndex;
        short rows[][] = {
            {
                kind, 0, (short)stats[0]
            }, {
                kind, 1, (short)stats[1]
            }, {
                kind, 2, (short)stats[2]
            }, {
                kind, 3, (short)stats[3]
            }, {
                kind, 4, (short)stats[4]
            }
        };
        alternateEquip = new EquipSet(rows);
    }

    public final void clearTimers()
    {
        for(int i = 0; i < 5; i++)
        {
            hitTimes[i] = 0L;
            missTimes[i] = 0L;
        }

    }

    /**
     * Unlike clearTimers, also zeroes lastHits and lastMisses.
     */
    public final void clearAllTimers()
    {
        for(int i = 0; i < 5; i++)
        {
            hitTimes[i] = 0L;
            missTimes[i] = 0L;
            lastHits[i] = 0L;
            lastMisses[i] = 0L;
        }

    }

    /**
     * Picks the first threshold the score reaches, so thresholds are expected in descending order.
     * With {1000, 500, 0}, a score of 600 gives stage 1. If no threshold matches, stage keeps its
     * previous value.
     */
    public final void findStage()
    {
        for(int i = 0; i < thresholds.length; i++)
            if(score >= thresholds[i])
            {
                stage = i;
                return;
            }

    }

    public static String names[];
    public static long spareTime;
    public int index;
    public short type;
    public Image portrait;
    public String label;
    public String title;
    public byte tier;
    public String description;
    public boolean unlocked;
    public long spent;
    public long baseStats[][];
    public long altStats[][];
    public EquipSet equipped;
    public EquipSet alternateEquip;
    public int level;
    public int rank;
    public int stage;
    public boolean active;
    /**
     * Current slot; used as the row into baseStats and altStats.
     */
    public byte slot;
    public String nameText;
    public int hp;
    public int mp;
    public long exp;
    public long score;
    public long gold;
    public long coins;
    public int count;
    public long snapshot[];
    public long prevBest[];
    public long lastHits[];
    public long lastMisses[];
    public long hitTimes[];
    public long missTimes[];
    public int counters[];
    public static long thresholds[];
}
