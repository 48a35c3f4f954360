/*
 * Holds one item's data: six-entry part-drawing geometry, five stats stored as flat and percent
 * bonuses with a derived levels array, a second set of flat and percent values, and stack counts.
 * Stat i's derived value is flat + savedValues[i] * percent / 100, with savedValues taken from
 * TerrainMidlet.myInfo, so computeValues and setValues need that object present. drawIcon places
 * one geometry part according to kind and facing, and draw paints the inventory-cell icon together
 * with its stack numbers.
 */
package game;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class ItemData {
	
    public byte expireDays;
    /**
     * Geometry arrays indexed by part: six entries when built by the main constructor, while
     * copyFrom sizes them from the source item.
     */
    public short[] minLevels, maxLevels;
    public byte[] minDamage, maxDamage, minRange, maxRange;
    public int level;
    public byte quality;
    /**
     * Set from the constructor's time argument; draw also casts it to short as the key passed to
     * v_2.e.get when hasIcon is false.
     */
    public long timeLimit;
    public int hp;
    public int weight;
    public boolean equipped = false;
    public boolean hasIcon = false;
    public byte type, slot, kind;
    public long id;
    /**
     * flatStats, percentStats and levels hold five stats at matching indices; levels is derived
     * from the other two and cast to short, so large sums wrap.
     */
    public long[] flatStats = new long[5];
    public long[] percentStats = new long[5];
    private long[] secondaryFlat = new long[5];
    private long[] secondaryPercent = new long[5];
    public int count = 0;
    public boolean selected = false;
    public v_2 icon;
    /**
     * draw shows stackCount only when it is above 1, and stackMax when above 1 while unequipped or
     * above 0 while equipped.
     */
    public long stackCount = 1;
    public long stackMax = 1;
    public int maxHp;
    public short levels[] = new short[5];
    public String name;
    /**
     * Zero lists each nonzero percent stat by name; any other value reports only percentStats[0],
     * in one fixed line.
     */
    public byte isPercent;
    public int price;
    public int power;
    public boolean locked;
    public String description;
    public byte rarity;

    // Constructor chính
    public ItemData(short id, byte type,
                 short[] minLevels, short[] maxLevels,
                 byte[] minDamage,  byte[] maxDamage,
                 byte[] minRange,   byte[] maxRange,
                 short time, byte quality) {
        this.id        = id;
        this.type      = type;
        // Only the first six entries of each argument array are copied, so shorter arrays throw
        // ArrayIndexOutOfBoundsException and extra entries are ignored.
        this.minLevels = new short[6];
        this.maxLevels = new short[6];
        this.minDamage = new byte[6];
        this.maxDamage = new byte[6];
        this.minRange  = new byte[6];
        this.maxRange  = new byte[6];
        for (int i = 0; i < 6; i++) {
            this.minLevels[i] = minLevels[i];
            this.maxLevels[i] = maxLevels[i];
            this.minDamage[i] = minDamage[i];
            this.maxDamage[i] = maxDamage[i];
            this.minRange[i]  = minRange[i];
            this.maxRange[i]  = maxRange[i];
        }
        this.timeLimit = time;
        this.quality   = quality;
    }

    // Tính toán levels dựa trên flat + percent
    public final void computeValues() {
        for (int i = 0; i < 5; i++) {
            levels[i] = 0;
            levels[i] = (short) (levels[i] + flatStats[i]);
            // Integer division truncates: flat 10, percent 20 and saved value 150 give 10 + 3000 /
            // 100 = 40, while saved value 149 gives 10 + 2980 / 100 = 39.
            levels[i] = (short) (levels[i]
                + TerrainMidlet.myInfo.savedValues[i] * percentStats[i] / 100);
        }
    }

    public final void copyStats(ItemData item) {
        for (int i = 0; i < 5; i++) {
            this.flatStats[i]    = item.flatStats[i];
            // levels is copied as stored rather than recomputed against the current player's saved
            // values; secondary values are not copied.
            this.levels[i]       = item.levels[i];
            this.percentStats[i] = item.percentStats[i];
        }
    }

    // Vẽ icon theo kind
    public final void drawIcon(q_2 g, int t, int i, int x, int y) {
        // Kinds not listed here keep width and height 0.
        int w = 0, h = 0;
        if (kind == 0 || kind == 1 || kind == 2
         || kind == 4 || kind == 5|| kind == 8|| kind == 9) {
            w = h = 24;
        }
        if (kind == 3) {
            w = 30;
            h = 32;
        }
        if (kind == 6) {
            w = 29;
            h = 24;
        }
        if (kind == 7) {
            w = h = 32;
        }
        // Callers must pass a part index from 0 to 5; t values other than 0 and 2 draw nothing.
        if (i < 6) {
            if (t == 0) {
                g.g(GlassBoard.bitmapsA[kind],
                    minLevels[i], maxLevels[i],
                    minDamage[i], maxDamage[i],
                    t, x - w / 2 + minRange[i] + 18,
                    y - h + maxRange[i] + 40, 0);
            }
            // Mirrors the t == 0 horizontal offset around x: kind 3 (width 30) with minRange 2 at
            // x 100 gives 100 - 15 + 20 = 105 for t 0, and 100 + 15 - 20 = 95 for t 2.
            if (t == 2) {
                g.g(GlassBoard.bitmapsA[kind],
                    minLevels[i], maxLevels[i],
                    minDamage[i], maxDamage[i],
                    t, x + w / 2 - (minRange[i] + 18),
                    y - h + maxRange[i] + 40, 24);
            }
        }
    }

    public final void setValues(long[] base) {
        // base holds a flat, percent pair for each stat, with base[2k] as the flat value and
        // base[2k+1] as the percent for stat k, so k advances after each percent; ten entries fill
        // all five stats.
        for (int i = 0, k = 0; i < base.length; i++) {
            if (i % 2 == 0) {
                levels[k] = 0;
                levels[k] = (short) (levels[k] + base[i]);
            } else {
                levels[k] = (short) (levels[k]
                    + TerrainMidlet.myInfo.savedValues[k] * base[i] / 100);
                k++;
            }
        }
        int p1 = 0, p2 = 0;
        // Stores the same pairs so computeValues can rebuild levels from them; more than ten
        // entries overflow the five-entry arrays.
        for (int i = 0; i < base.length; i++) {
            if (i % 2 == 0) {
                flatStats[p1++] = base[i];
            } else {
                percentStats[p2++] = base[i];
            }
        }
    }

    public final void clearValues() {
        for (int i = 0; i < 5; i++) {
            levels[i] = 0;
            percentStats[i] = 0;
            flatStats[i] = 0;
        }
    }

    public final void copyFrom(ItemData item) {
        timeLimit = item.timeLimit;
        kind      = item.kind;
        type      = item.type;
        id        = item.id;
        expireDays= item.expireDays;
        // The source's geometry arrays must be non-null, which the no-argument constructor does
        // not ensure; fresh arrays are made, so later edits to one item's geometry leave the
        // other's unchanged.
        int n = item.minLevels.length;
        minLevels = new short[n];
        maxLevels = new short[n];
        minDamage = new byte[n];
        maxDamage = new byte[n];
        minRange  = new byte[n];
        maxRange  = new byte[n];
        for (int i = 0; i < n; i++) {
            minLevels[i] = item.minLevels[i];
            maxLevels[i] = item.maxLevels[i];
            minDamage[i] = item.minDamage[i];
            maxDamage[i] = item.maxDamage[i];
            minRange[i]  = item.minRange[i];
            maxRange[i]  = item.maxRange[i];
        }
        quality = item.quality;
        level   = item.level;
        rarity  = item.rarity;
        // Fields not assigned here, such as name, icon, slot, hasIcon and the stack counts, keep
        // their current values.
        copyStats(item);
    }

    public final void setSecondaryValues(long[] sec) {
        // sec must have at least ten entries, in the same flat, percent order as setValues.
        for (int i = 0, m1 = 0, m2 = 0; i < 10; i++) {
            if (i % 2 == 0) {
                secondaryFlat[m1++] = sec[i];
            } else {
                secondaryPercent[m2++] = sec[i];
            }
        }
    }

    public final String describeStats() {
        String s = "";
        // The first match assigns and the others prepend a space, so flat {5, 0, 3, 0, 0} gives
        // the first-stat and third-stat pieces joined by one space; when flatStats[0] is zero the
        // text starts with a space.
        if (flatStats[0] != 0) s = Texts.firstStatName() + " +" + flatStats[0] + ".";
        if (flatStats[1] != 0) s += " " + Texts.secondStatName() + " +" + flatStats[1] + ".";
        if (flatStats[2] != 0) s += " " + Texts.thirdStatName() + " +" + flatStats[2] + ".";
        if (flatStats[3] != 0) s += " " + Texts.fourthStatName() + " +" + flatStats[3] + ".";
        if (flatStats[4] != 0) s += " " + Texts.fifthStatName() + " +" + flatStats[4] + ".";

        if (isPercent == 0) {
            if (percentStats[0] != 0) s += " " + Texts.firstStatName() + " +" + percentStats[0] + "%.";
            if (percentStats[1] != 0) s += " " + Texts.secondStatName() + " +" + percentStats[1] + "%.";
            if (percentStats[2] != 0) s += " " + Texts.thirdStatName() + " +" + percentStats[2] + "%.";
            if (percentStats[3] != 0) s += " " + Texts.fourthStatName() + " +" + percentStats[3] + "%.";
            if (percentStats[4] != 0) s += " " + Texts.fifthStatName() + " +" + percentStats[4] + "%.";
        } else {
            s += " " + String.format("+%d%% t\u1EA5t c\u1EA3 c\u00E1c thu\u1ED9c t\u00EDnh", percentStats[0]);
        }

        // A zero expireDays selects the fixed text in place of a day count; the slot piece is
        // always appended last.
        if (expireDays != 0) s += " " + Texts.expiryLabel() + ": " + expireDays + ".";
        else               s += " H\u1EBFt h\u1EA1n s\u1EED d\u1EE5ng .";

        s += " " + Texts.slotLabel() + " " + slot + ".";
        return s;
    }

    public final String describeSecondaryStats() {
        String s = "";
        if (secondaryFlat[0] != 0) s = Texts.firstStatName() + " +" + secondaryFlat[0] + " ";
        if (secondaryFlat[1] != 0) s += " " + Texts.secondStatName() + " +" + secondaryFlat[1] + " ";
        if (secondaryFlat[2] != 0) s += " " + Texts.thirdStatName() + " +" + secondaryFlat[2] + " ";
        if (secondaryFlat[3] != 0) s += " " + Texts.fourthStatName() + " +" + secondaryFlat[3] + " ";
        if (secondaryFlat[4] != 0) s += " " + Texts.fifthStatName() + " +" + secondaryFlat[4] + " ";
        if (secondaryPercent[0] != 0) s += " " + Texts.firstStatName() + " +" + secondaryPercent[0] + "% ";
        if (secondaryPercent[1] != 0) s += " " + Texts.secondStatName() + " +" + secondaryPercent[1] + "% ";
        if (secondaryPercent[2] != 0) s += " " + Texts.thirdStatName() + " +" + secondaryPercent[2] + "% ";
        if (secondaryPercent[3] != 0) s += " " + Texts.fourthStatName() + " +" + secondaryPercent[3] + "% ";
        if (secondaryPercent[4] != 0) s += " " + Texts.fifthStatName() + " +" + secondaryPercent[4] + "%";
        return s;
    }
    public final void draw(q_2 g, int x, int y, int count) {
        try {
            if (EquipScreen2.canvasBuffer == null) return;
            if (count > 0) {
                RingEffect.getInstance().drawBonus(x, y, count, g);
                RingEffect.getInstance().drawOrbit(x + 7, y + 9, count, g);
                g.u(16767817);
            }
            // Items without their own icon draw the shared image keyed by timeLimit and return
            // before any stack numbers.
            if (!hasIcon) {
                g.d(v_2.e.get((short) this.timeLimit), x + 8, y + 8, 3);
                return;
            }
            if (icon != null) {
                g.d(icon, x + 8, y + 8, 3);
            }
            if (stackCount > 1L) {
                Fonts.countFont.drawString(g, String.valueOf(stackCount), x + 11, y + 11, 0);
            }
            if ((stackMax > 1L && !equipped) || (stackMax > 0L && equipped)) {
                Fonts.maxFont.drawString(g, String.valueOf(stackMax), x + 11, y, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the geometry arrays null, so they must be set before drawIcon is called or the item
     * is used as a copyFrom source.
     */
    public ItemData() {
    }
}
