package game3;

import javax.microedition.lcdui.Image;

/**
 * Per-player record. The five-element arrays run in parallel, one entry per slot.
 */
public final class PlayerState {

    public static String names[];
    public static long thresholds[];
    public static long vipItemId;
    /** character is the selected gunner (0 to 9); id is -1 for an empty slot. */
    public byte character;
    public boolean isBoss;
    public int slotKeys[] = new int[5];
    public int levelPercent;
    public long money;
    public ItemRack rack;
    public ItemRack vipRack;
    public long gold;
    public long exp;
    public long level;
    public byte team;
    public int cup;
    public long health;
    public int levelIndex;
    public String name;
    public String info;
    public String title;
    public String status;
    public Image badgeImage;
    public int abilityPoint;
    public int rankLevel;
    public int id;
    public int bonusPoint;
    public short clanId;
    public boolean skipped;
    public boolean ready;
    public boolean busy;
    public long equips[][];
    public long vipEquips[][];
    public long baseStats[];
    public long bonusTotals[];
    public long statTrend[];
    public long bonusTrend[];
    public long statDeltas[];
    public long bonusDeltas[];
    public int counts[];

    /**
     * id starts at -1. equips and vipEquips have 10 rows of five and are indexed by character, so
     * character must stay within 0 to 9.
     */
    public PlayerState() {
        id = -1;
        equips = new long[10][5];
        vipEquips = new long[10][5];
        baseStats = new long[5];
        bonusTotals = new long[5];
        statTrend = new long[5];
        bonusTrend = new long[5];
        statDeltas = new long[5];
        bonusDeltas = new long[5];
        counts = new int[5];
    }

    /**
     * Copies baseStats into bonusTotals and zeroes both delta arrays. The trends are kept.
     */
    public final void resetStats() {
        for(int i = 0; i < baseStats.length; i++) {
            bonusTotals[i] = baseStats[i];
            statDeltas[i] = 0L;
            bonusDeltas[i] = 0L;
        }
    }

    /**
     * Slot n of rack gets {character, n, equips[character][n]}. Values pass through int to short,
     * so only the low 16 bits survive: 70000 becomes 4464.
     */
    public final void updateEquips() {
        short args[][] = {
            {
                character, 0, (short)(int)equips[character][0]
            }, {
                character, 1, (short)(int)equips[character][1]
            }, {
                character, 2, (short)(int)equips[character][2]
            }, {
                character, 3, (short)(int)equips[character][3]
            }, {
                character, 4, (short)(int)equips[character][4]
            }
        };
        rack = new ItemRack(args);
    }

    /**
     * Same as updateEquips but reads vipEquips and fills vipRack.
     */
    public final void updateVipEquips() {
        short args[][] = {
            {
                character, 0, (short)(int)vipEquips[character][0]
            }, {
                character, 1, (short)(int)vipEquips[character][1]
            }, {
                character, 2, (short)(int)vipEquips[character][2]
            }, {
                character, 3, (short)(int)vipEquips[character][3]
            }, {
                character, 4, (short)(int)vipEquips[character][4]
            }
        };
        vipRack = new ItemRack(args);
    }

    public final void clearTimers() {
        for(int i = 0; i < 5; i++) {
            statDeltas[i] = 0L;
            bonusDeltas[i] = 0L;
        }
    }

    /**
     * Unlike clearTimers, this also zeroes both trend arrays.
     */
    public final void commitEquip() {
        for(int i = 0; i < 5; i++) {
            statDeltas[i] = 0L;
            bonusDeltas[i] = 0L;
            statTrend[i] = 0L;
            bonusTrend[i] = 0L;
        }
    }

    /**
     * Picks the first threshold the level has reached, so thresholds must be in descending order.
     * levelIndex is unchanged when none is reached.
     */
    public final void updateLevel() {
        for(int i = 0; i < thresholds.length; i++) {
            if(level >= thresholds[i]) {
                levelIndex = i;
                return;
            }
        }
    }

    /**
     * Recomputes bonusTotals from baseStats and the stats of the items now in rack.
     */
    public final void updateRack() {
        resetStats();
        for(int slot = 0; slot < 5; slot++) {
            if(rack.slots[slot] != null) {
                rack.slots[slot].computeStats();
                for(int stat = 0; stat < 5; stat++) {
                    bonusTotals[stat] += (long)rack.slots[slot].statValues[stat];
                }
            }
        }
    }
}
