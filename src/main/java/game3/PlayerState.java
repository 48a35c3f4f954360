package game3;

import javax.microedition.lcdui.Image;

/**
 * Per-player record. The five-element arrays run in parallel, one entry per slot.
 */
public final class PlayerState {

    public static String names[];
    public static long thresholds[];
    public static long lastThreshold;
    public byte id;
    public int level;
    public long total;
    public ItemRack slotsA;
    public ItemRack slotsB;
    public long scoreA;
    public long scoreB;
    public long timer;
    public byte kind;
    public int stars;
    public long elapsed;
    public int levelIndex;
    public String caption;
    public String label;
    public String subtitle;
    public String tag;
    public Image icon;
    public int count;
    public int rank;
    public int slotIndex;
    public int stage;
    public short flags;
    public boolean enabled;
    public boolean locked;
    public long valuesA[][];
    public long valuesB[][];
    public long baseValues[];
    public long currentValues[];
    public long cooldownA[];
    public long cooldownB[];
    public long elapsedA[];
    public long elapsedB[];
    public int counts[];

    /**
     * slotIndex starts at -1. valuesA and valuesB have 10 rows of five and are indexed by id, so
     * id must stay within 0 to 9.
     */
    public PlayerState() {
        slotIndex = -1;
        valuesA = new long[10][5];
        valuesB = new long[10][5];
        baseValues = new long[5];
        currentValues = new long[5];
        cooldownA = new long[5];
        cooldownB = new long[5];
        elapsedA = new long[5];
        elapsedB = new long[5];
        counts = new int[5];
    }

    /**
     * Copies baseValues into currentValues and zeroes both elapsed arrays. Cooldowns are kept.
     */
    public final void restoreBase() {
        for(int i = 0; i < baseValues.length; i++) {
            currentValues[i] = baseValues[i];
            elapsedA[i] = 0L;
            elapsedB[i] = 0L;
        }
    }

    /**
     * Slot n of slotsA gets {id, n, valuesA[id][n]}. Values pass through int to short, so only the
     * low 16 bits survive: 70000 becomes 4464.
     */
    public final void buildSlots() {
        short args[][] = {
            {
                id, 0, (short)(int)valuesA[id][0]
            }, {
                id, 1, (short)(int)valuesA[id][1]
            }, {
                id, 2, (short)(int)valuesA[id][2]
            }, {
                id, 3, (short)(int)valuesA[id][3]
            }, {
                id, 4, (short)(int)valuesA[id][4]
            }
        };
        slotsA = new ItemRack(args);
    }

    /**
     * Same as buildSlots but reads valuesB and fills slotsB.
     */
    public final void buildAltSlots() {
        short args[][] = {
            {
                id, 0, (short)(int)valuesB[id][0]
            }, {
                id, 1, (short)(int)valuesB[id][1]
            }, {
                id, 2, (short)(int)valuesB[id][2]
            }, {
                id, 3, (short)(int)valuesB[id][3]
            }, {
                id, 4, (short)(int)valuesB[id][4]
            }
        };
        slotsB = new ItemRack(args);
    }

    public final void clearTimers() {
        for(int i = 0; i < 5; i++) {
            elapsedA[i] = 0L;
            elapsedB[i] = 0L;
        }
    }

    /**
     * Unlike clearTimers, this also zeroes both cooldown arrays.
     */
    public final void clearAll() {
        for(int i = 0; i < 5; i++) {
            elapsedA[i] = 0L;
            elapsedB[i] = 0L;
            cooldownA[i] = 0L;
            cooldownB[i] = 0L;
        }
    }

    /**
     * Picks the first threshold the timer has reached, so thresholds must be in descending order.
     * levelIndex is unchanged when none is reached.
     */
    public final void updateLevel() {
        for(int i = 0; i < thresholds.length; i++) {
            if(timer >= thresholds[i]) {
                levelIndex = i;
                return;
            }
        }
    }
}
