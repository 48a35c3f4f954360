/*
 * Holds one item's identity, price, stack counts, a five-slot stat model and six sprite layers.
 * Each stat has a flat part and a percent part. setStatValues and refreshStats combine them with
 * TerrainMidlet.myInfo.bestA into statValues, and describeStats and describeBonus turn the arrays
 * into display text. drawIcon draws one sprite layer sized by category, and paint draws the
 * inventory icon with its counts. copyFrom takes layers, price and stats from another item, so the
 * source's arrays must already be filled.
 */
package game1;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class ItemStats {

    public long itemId;
    public String name;
    public String description;
    public byte rarity;
    public byte requiredLevel;

    public byte category;
    public int quantity;
    public int maxHp;
    public int maxMp;
    public int price;

    public v_2 icon;
    public long stackCount;
    public long maxStack;
    public boolean locked;
    /**
     * Final per-stat values, computed as flat plus a percent of bestA. They are cast to short, so
     * results above 32767 wrap.
     */
    public short[] statValues;
    /**
     * Five flat stat additions, filled from the even positions of the array given to
     * setStatValues.
     */
    public long[] flatStats;
    /**
     * Five percent additions, each applied to bestA for the same stat. When percentMode is
     * nonzero, describeStats shows only slot 0, as one all-stats percent.
     */
    public long[] percentStats;
    public byte percentMode;
    /**
     * Bonus pairs are kept apart from the main stats. Only describeBonus reads them, and they
     * never change statValues.
     */
    private long[] bonusFlat;
    private long[] bonusPercent;
    /**
     * Together with maxStack, decides which count paint shows next to the icon.
     */
    public boolean stacked;
    public boolean equipped;
    /**
     * When false, paint draws the shared image looked up by iconId and skips both count numbers.
     */
    public boolean customIcon;
    public int slotIndex;

    /**
     * Six sprite layers indexed by layerIdx in drawIcon. The parallel arrays give each layer's
     * frame, source position and draw offset.
     */
    public short[] imageIds;
    public short[] imageFrames;
    public byte[] posX;
    public byte[] posY;
    public byte[] offsetX;
    public byte[] offsetY;
    public long iconId;
    public byte element;
    public byte type;
    public int weight;
    public byte expireDays;
    public int durability;

    /**
     * Each input layer array must hold at least six entries. The first six are copied into fresh
     * arrays, so later changes to the inputs do not reach this item.
     */
    public ItemStats(short id, byte flag, short[] imageIds, short[] imageFrames, byte[] posX, byte[] posY, byte[] offsetX, byte[] offsetY, short iconId, byte element) {
        this.stackCount = 1L;
        this.maxStack = 1L;
        this.locked = false;
        this.statValues = new short[5];
        this.flatStats = new long[5];
        this.percentStats = new long[5];
        this.bonusFlat = new long[5];
        this.bonusPercent = new long[5];
        this.stacked = false;
        this.customIcon = false;
        this.slotIndex = 0;
        this.itemId = id;
        this.type = flag;
        this.imageIds = new short[6];
        this.imageFrames = new short[6];
        this.posX = new byte[6];
        this.posY = new byte[6];
        this.offsetX = new byte[6];
        this.offsetY = new byte[6];
        for(int i = 0; i < 6; ++i) {
            this.imageIds[i] = imageIds[i];
            this.imageFrames[i] = imageFrames[i];
            this.posX[i] = posX[i];
            this.posY[i] = posY[i];
            this.offsetX[i] = offsetX[i];
            this.offsetY[i] = offsetY[i];
        }

        this.iconId = (long)iconId;
        this.element = element;
    }

    public final void refreshStats() {
        for(int i = 0; i < 5; ++i) {
            this.statValues[i] = 0;
            this.statValues[i] = (short)(0L + this.flatStats[i]);
            // Adds bestA[i] times the percent, divided by 100, to the flat value. Flat 10, bestA
            // 200 and percent 15 give 10 + 3000 / 100 = 40.
            this.statValues[i] = (short)((long)this.statValues[i] + ((long)TerrainMidlet.myInfo.bestA[i] * this.percentStats[i]) / 100L);
        }

    }

    public final void copyStatsFrom(ItemStats other) {
        for(int i = 0; i < 5; ++i) {
            this.flatStats[i] = other.flatStats[i];
            this.statValues[i] = other.statValues[i];
            this.percentStats[i] = other.percentStats[i];
        }

    }

    public final void drawIcon(q_2 g, int transform, int layerIdx, int x, int y) {
        // sprite size depends on the item category
        byte category = this.category;
        int height = 24;
        // Categories 0, 1, 2, 4, 5, 8 and 9 use 24x24. Category 3 gives 30x32, 6 gives 29x24 and 7
        // gives 32x32. Any other category gets 0x0, so it is placed at the bare offsets without
        // size adjustment.
        int width = category != 0 && category != 1 && category != 2 && category != 4 && category != 5 && category != 8 && category != 9 ? 0 : 24;
        int baseHeight = width;
        if (category == 3) {
            width = 30;
            baseHeight = 32;
        }

        if (category == 6) {
            width = 29;
        } else {
            height = baseHeight;
        }

        if (category == 7) {
            width = 32;
            height = 32;
        }

        // Layers 6 and above draw nothing. Transform 0 subtracts half the width from x. Transform
        // 2 adds half the width, subtracts the layer offset and uses anchor 24 instead of 0. Any
        // other transform draws nothing.
        if (layerIdx < 6) {
            if (transform == 0) {
                // The category also indexes SlotBank.cacheA, so it must be a valid index there.
                g.g(SlotBank.cacheA[category], this.imageIds[layerIdx], this.imageFrames[layerIdx], this.posX[layerIdx], this.posY[layerIdx], transform, x - width / 2 + this.offsetX[layerIdx] + 18, y - height + this.offsetY[layerIdx] + 40, 0);
            }

            if (transform == 2) {
                g.g(SlotBank.cacheA[this.category], this.imageIds[layerIdx], this.imageFrames[layerIdx], this.posX[layerIdx], this.posY[layerIdx], transform, x + width / 2 - (this.offsetX[layerIdx] + 18), y - height + this.offsetY[layerIdx] + 40, 24);
            }

        }
    }

    // entries alternate between a flat value and a percent value per stat
    public final void setStatValues(long[] statsArray) {
        // First pass: each even entry resets the stat to its flat value, and the following odd
        // entry adds the bestA percent and moves on to the next stat. With {10, 15} and bestA[0] =
        // 200, statValues[0] becomes 40.
        int i = 0;
        int j = 0;

        for(int k = 0; k < statsArray.length; ++k) {
            if (k % 2 == 0) {
                this.statValues[i] = 0;
                this.statValues[i] = (short)(0L + statsArray[k]);
            } else {
                this.statValues[i] = (short)((long)this.statValues[i] + ((long)TerrainMidlet.myInfo.bestA[i] * statsArray[k]) / 100L);
                ++i;
            }
        }

        i = 0;
        j = 0;

        // Second pass stores the raw pairs: even entries go into flatStats and odd entries into
        // percentStats. More than ten entries throw ArrayIndexOutOfBoundsException. An odd length
        // leaves the last stat with only a flat value and no percent.
        for(int k = 0; k < statsArray.length; ++k) {
            if (k % 2 == 0) {
                this.flatStats[j] = statsArray[k];
                ++j;
            } else {
                this.percentStats[i] = statsArray[k];
                ++i;
            }
        }

    }

    /**
     * Zeroes all three five-slot stat arrays and leaves the bonus arrays unchanged.
     */
    public final void clearStats() {
        for(int i = 0; i < 5; ++i) {
            this.statValues[i] = 0;
            this.percentStats[i] = 0L;
            this.flatStats[i] = 0L;
        }

    }

    /**
     * Resizes all six layer arrays to other.imageIds.length, so the other layer arrays must be at
     * least that long. Name, description, required level, stack counts, flags and bonus arrays are
     * not copied and keep this item's values.
     */
    public final void copyFrom(ItemStats other) {
        this.iconId = other.iconId;
        this.category = other.category;
        this.type = other.type;
        this.itemId = other.itemId;
        this.expireDays = other.expireDays;
        this.imageIds = new short[other.imageIds.length];
        this.imageFrames = new short[other.imageIds.length];
        this.posX = new byte[other.imageIds.length];
        this.posY = new byte[other.imageIds.length];
        this.offsetX = new byte[other.imageIds.length];
        this.offsetY = new byte[other.imageIds.length];

        for(int i = 0; i < other.imageIds.length; ++i) {
            this.imageIds[i] = other.imageIds[i];
            this.imageFrames[i] = other.imageFrames[i];
            this.posX[i] = other.posX[i];
            this.posY[i] = other.posY[i];
            this.offsetX[i] = other.offsetX[i];
            this.offsetY[i] = other.offsetY[i];
        }

        this.rarity = other.rarity;
        this.price = other.price;
        this.element = other.element;
        // Copies flat, percent and computed values as they stand, without recomputing them from
        // the current bestA.
        this.copyStatsFrom(other);
    }

    // entries alternate between a flat bonus and a percent bonus per stat
    public final void setBonusValues(long[] values) {
        // Reads exactly ten entries: a shorter array throws, and entries past ten are ignored.
        int i = 0;
        int k = 0;

        for(int n = 0; n < 10; ++n) {
            if (n % 2 == 0) {
                this.bonusFlat[i] = values[n];
                ++i;
            } else {
                this.bonusPercent[k] = values[n];
                ++k;
            }
        }

    }

    public final String describeStats() {
        // Adds one sentence for each nonzero stat, then the expiry and level parts. For example,
        // flat {5,0,0,0,0} and percent {0,20,0,0,0} give "<first> +5. <second> +20%." When flat[0]
        // is zero, the text starts with a space.
        String result = this.flatStats[0] == 0L ? "" : Strings.firstStatLabel() + " +" + this.flatStats[0] + ".";
        if (this.flatStats[1] != 0L) {
            result = result + " " + Strings.secondStatLabel() + " +" + this.flatStats[1] + ".";
        }

        if (this.flatStats[2] != 0L) {
            result = result + " " + Strings.thirdStatLabel() + " +" + this.flatStats[2] + ".";
        }

        if (this.flatStats[3] != 0L) {
            result = result + " " + Strings.fourthStatLabel() + " +" + this.flatStats[3] + ".";
        }

        if (this.flatStats[4] != 0L) {
            result = result + " " + Strings.fifthStatLabel() + " +" + this.flatStats[4] + ".";
        }

        if (this.percentMode == 0) {
            if (this.percentStats[0] != 0L) {
                result = result + " " + Strings.firstStatLabel() + " +" + this.percentStats[0] + "%.";
            }

            if (this.percentStats[1] != 0L) {
                result = result + " " + Strings.secondStatLabel() + " +" + this.percentStats[1] + "%.";
            }

            if (this.percentStats[2] != 0L) {
                result = result + " " + Strings.thirdStatLabel() + " +" + this.percentStats[2] + "%.";
            }

            if (this.percentStats[3] != 0L) {
                result = result + " " + Strings.fourthStatLabel() + " +" + this.percentStats[3] + "%.";
            }

            if (this.percentStats[4] != 0L) {
                result = result + " " + Strings.fifthStatLabel() + " +" + this.percentStats[4] + "%.";
            }
        } else {
            // A nonzero percentMode replaces the five percent sentences with one fixed-format line
            // that uses only percentStats[0].
            result = result + " " + String.format("+%d%% t\u1ea5t c\u1ea3 c\u00e1c thu\u1ed9c t\u00ednh", this.percentStats[0]);
        }

        // A zero expireDays prints the fixed text below in place of the expiry label and value.
        if (this.expireDays != 0) {
            result = result + " " + Strings.expiryLabel() + ": " + this.expireDays + ".";
        } else {
            result = result + " H\u1ebft h\u1ea1n s\u1eed d\u1ee5ng .";
        }

        result = result + " " + Strings.levelLabel() + " " + this.requiredLevel + ".";
        return result;
    }

    public final String describeBonus() {
        // Same order as the flat and percent parts of describeStats. Each part ends with a space
        // instead of a period, and the last percent part has no trailing space.
        String result = this.bonusFlat[0] == 0L ? "" : Strings.firstStatLabel() + " +" + this.bonusFlat[0] + " ";
        if (this.bonusFlat[1] != 0L) {
            result = result + " " + Strings.secondStatLabel() + " +" + this.bonusFlat[1] + " ";
        }

        if (this.bonusFlat[2] != 0L) {
            result = result + " " + Strings.thirdStatLabel() + " +" + this.bonusFlat[2] + " ";
        }

        if (this.bonusFlat[3] != 0L) {
            result = result + " " + Strings.fourthStatLabel() + " +" + this.bonusFlat[3] + " ";
        }

        if (this.bonusFlat[4] != 0L) {
            result = result + " " + Strings.fifthStatLabel() + " +" + this.bonusFlat[4] + " ";
        }

        if (this.bonusPercent[0] != 0L) {
            result = result + " " + Strings.firstStatLabel() + " +" + this.bonusPercent[0] + "% ";
        }

        if (this.bonusPercent[1] != 0L) {
            result = result + " " + Strings.secondStatLabel() + " +" + this.bonusPercent[1] + "% ";
        }

        if (this.bonusPercent[2] != 0L) {
            result = result + " " + Strings.thirdStatLabel() + " +" + this.bonusPercent[2] + "% ";
        }

        if (this.bonusPercent[3] != 0L) {
            result = result + " " + Strings.fourthStatLabel() + " +" + this.bonusPercent[3] + "% ";
        }

        if (this.bonusPercent[4] != 0L) {
            result = result + " " + Strings.fifthStatLabel() + " +" + this.bonusPercent[4] + "%";
        }

        return result;
    }

    public final void paint(q_2 g, int x, int y, int selected) {
        try {
            // Nothing is drawn while LargeImage.cachedImage is null.
            if (LargeImage.cachedImage != null) {
                // A positive selected value draws the damage text and orbiting dots around the
                // slot, then sets the drawing color.
                if (selected > 0) {
                    OrbitEffects.getInstance().drawDamageText(x, y, selected, g);
                    OrbitEffects.getInstance().drawOrbitingDots(x + 7, y + 9, selected, g);
                    g.u(16767817);
                }

                if (!this.customIcon) {
                    // Non-custom items draw the shared image found under iconId, narrowed to
                    // short, and return before any count is drawn.
                    g.d(v_2.e.get((short)((int)this.iconId)), x + 8, y + 8, 3);
                    return;
                }

                if (this.icon != null) {
                    g.d(this.icon, x + 8, y + 8, 3);
                }

                // The stack count appears only when it is above 1.
                if (this.stackCount > 1L) {
                    Fonts.countFont.drawString(g, String.valueOf(this.stackCount), x + 11, y + 11, 0);
                }

                // maxStack is shown when it is above 1 and stacked is false, or when stacked is
                // true and it is above 0. For example, maxStack 1 with stacked false shows
                // nothing.
                if (this.maxStack <= 1L || this.stacked) {
                    if (this.maxStack > 0L && this.stacked) {
                        Fonts.numberFont.drawString(g, String.valueOf(this.maxStack), x + 11, y, 0);
                    }
                } else {
                    Fonts.numberFont.drawString(g, String.valueOf(this.maxStack), x + 11, y, 0);
                }
            }
        } catch (Exception e) {
            // Drawing errors are printed and swallowed, so the caller's painting continues after a
            // faulty item.
            e.printStackTrace();
        }

    }

    /**
     * Sets the same defaults as the full constructor, but leaves the six layer arrays null.
     * drawIcon, and copyFrom with this item as the source, need those arrays set first.
     */
    public ItemStats() {
        this.stackCount = 1L;
        this.maxStack = 1L;
        this.locked = false;
        this.statValues = new short[5];
        this.flatStats = new long[5];
        this.percentStats = new long[5];
        this.bonusFlat = new long[5];
        this.bonusPercent = new long[5];
        this.stacked = false;
        this.customIcon = false;
        this.slotIndex = 0;
    }
}
