/*
 * Holds one item's stats and drawing data: six sprite slots, five-stat arrays of flat and
 * percentage bonuses with a cached combined total per stat, extra stat arrays used only for text,
 * and icon or image-key data for the inventory cell. The cached totals in valueShorts apply
 * percentStats to the local player's statBases, so updateValues or setStats has to run again after
 * those bases change. copyFrom duplicates the slot arrays and copies stats through copyStats.
 * describeStats and describeExtraStats turn the stats into text, while drawItem and drawSlots
 * paint the item.
 */
package game4;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class ItemData2 {
   public int slotCount;
   public int extraCount;
   public byte kind;
   public int index;
   public String label;
   public v_2 icon;
   public int level;
   public byte type;
   public byte duration;
   public byte percentMode;
   public boolean flagged;
   public int weight;
   public byte expireDays;
   public String name;
   public int quantity;
   /**
    * Drawn as a count in drawItem when above 1.
    */
   public long stackCount = 1L;
   /**
    * Drawn at the top of the cell when above 1, or when above 0 once exactCount is set.
    */
   public long maxStack = 1L;
   public boolean dirty = false;
   /**
    * Combined total per stat, narrowed to short.
    */
   public short[] valueShorts = new short[5];
   public long[] baseStats = new long[5];
   /**
    * Percentage per stat, applied to the player's statBases entry of the same index.
    */
   public long[] percentStats = new long[5];
   private long[] extraFlatStats = new long[5];
   private long[] extraPercentStats = new long[5];
   public boolean exactCount = false;
   /**
    * When true, drawItem draws icon and counts; when false, it draws the picture found by
    * imageKey.
    */
   public boolean useIcon = false;
   public int state = 0;
   public long bonus;
   public byte rank;
   public short[] slotIds;
   public short[] slotValues;
   public byte[] slotX;
   public byte[] slotY;
   public byte[] slotOffsetX;
   public byte[] slotOffsetY;
   public long imageKey;
   public byte grade;

   /**
    * Copies exactly six entries of each slot array into fresh six-entry arrays, so each argument
    * needs at least six entries; bonus and imageKey are widened to long.
    */
   public ItemData2(short bonus, byte rank, short[] slotIds, short[] slotValues, byte[] slotX, byte[] slotY, byte[] slotOffsetX, byte[] slotOffsetY, short imageKey, byte grade) {
      this.bonus = (long)bonus;
      this.rank = rank;
      this.slotIds = new short[6];
      this.slotValues = new short[6];
      this.slotX = new byte[6];
      this.slotY = new byte[6];
      this.slotOffsetX = new byte[6];
      this.slotOffsetY = new byte[6];

      for(int slot = 0; slot < 6; ++slot) {
         this.slotIds[slot] = slotIds[slot];
         this.slotValues[slot] = slotValues[slot];
         this.slotX[slot] = slotX[slot];
         this.slotY[slot] = slotY[slot];
         this.slotOffsetX[slot] = slotOffsetX[slot];
         this.slotOffsetY[slot] = slotOffsetY[slot];
      }

      this.imageKey = (long)imageKey;
      this.grade = grade;
   }

   /**
    * Each total is base plus percent times the player's statBase divided by 100, computed in long
    * and then narrowed to short. Base 10, percent 15 and statBase 200 give 10 + 3000/100 = 40.
    * Integer division drops remainders, so 5 percent of 30 adds 1.
    */
   public final void updateValues() {
      for(int stat = 0; stat < 5; ++stat) {
         this.valueShorts[stat] = 0;
         this.valueShorts[stat] = (short)((int)((long)this.valueShorts[stat] + this.baseStats[stat]));
         this.valueShorts[stat] = (short)((int)((long)this.valueShorts[stat] + this.percentStats[stat] * (long)TerrainMidlet.myInfo.statBases[stat] / 100L));
      }

   }

   /**
    * Copies only the three main stat arrays element by element into this item's existing arrays;
    * the extra stats stay untouched.
    */
   public final void copyStats(ItemData2 other) {
      for(int stat = 0; stat < 5; ++stat) {
         this.baseStats[stat] = other.baseStats[stat];
         this.valueShorts[stat] = other.valueShorts[stat];
         this.percentStats[stat] = other.percentStats[stat];
      }

   }

   public final void drawSlots(q_2 graphics, int transform, int slot, int x, int y) {
      // frame size depends on the item type
      byte itemType = this.type;
      int frameHeight = 24;
      int frameWidth;
      // Types 0, 1, 2, 4, 5, 8 and 9 get 24 by 24, type 3 gets 30 by 32, type 6 gets 29 by 24,
      // type 7 gets 32 by 32, and any other type gets 0 by 0.
      if (itemType != 0 && itemType != 1 && itemType != 2 && itemType != 4 && itemType != 5 && itemType != 8 && itemType != 9) {
         frameWidth = 0;
      } else {
         frameWidth = 24;
      }

      int baseHeight = frameWidth;
      if (itemType == 3) {
         frameWidth = 30;
         baseHeight = 32;
      }

      if (itemType == 6) {
         frameWidth = 29;
      } else {
         frameHeight = baseHeight;
      }

      if (itemType == 7) {
         frameWidth = 32;
         frameHeight = 32;
      }

      // Slots of 6 or more, and transforms other than 0 and 2, draw nothing.
      if (slot < 6) {
         if (transform == 0) {
            // With type 0, x 100 and offset X 2, the x passed is 100 - 12 + 2 + 18 = 108, and y is
            // y - 24 + offset Y + 40.
            graphics.g(Avatar.frontImages[itemType], this.slotIds[slot], this.slotValues[slot], this.slotX[slot], this.slotY[slot], transform, x - frameWidth / 2 + this.slotOffsetX[slot] + 18, y - frameHeight + this.slotOffsetY[slot] + 40, 0);
         }

         if (transform == 2) {
            // The mirrored placement subtracts the offset instead: with the same values, 100 + 12
            // - 20 = 92.
            graphics.g(Avatar.frontImages[this.type], this.slotIds[slot], this.slotValues[slot], this.slotX[slot], this.slotY[slot], transform, x + frameWidth / 2 - (this.slotOffsetX[slot] + 18), y - frameHeight + this.slotOffsetY[slot] + 40, 24);
         }
      }

   }

   // values alternate between the flat and the percent bonus of each stat
   public final void setStats(long[] values) {
      // The first pass zeroes a stat's total at its even entry and adds the percentage share at
      // the odd entry before moving to the next stat. Values {10, 15, ...} with statBase 200 give
      // a first total of 40. More than ten values run past the five-entry arrays. With an odd
      // length, the last total keeps only its flat value.
      int stat = 0;

      for(int index = 0; index < values.length; ++index) {
         if (index % 2 == 0) {
            this.valueShorts[stat] = 0;
            this.valueShorts[stat] = (short)((int)((long)this.valueShorts[stat] + values[index]));
         } else {
            this.valueShorts[stat] = (short)((int)((long)this.valueShorts[stat] + values[index] * (long)TerrainMidlet.myInfo.statBases[stat] / 100L));
            ++stat;
         }
      }

      stat = 0;
      int percentStat = 0;

      // The second pass stores the even entries as baseStats and the odd ones as percentStats.
      for(int index = 0; index < values.length; ++index) {
         if (index % 2 == 0) {
            this.baseStats[stat] = values[index];
            ++stat;
         } else {
            this.percentStats[percentStat] = values[index];
            ++percentStat;
         }
      }

   }

   /**
    * Zeroes only the three main stat arrays; slots, counts and the extra stats keep their values.
    */
   public final void reset() {
      for(int stat = 0; stat < 5; ++stat) {
         this.valueShorts[stat] = 0;
         this.percentStats[stat] = 0L;
         this.baseStats[stat] = 0L;
      }

   }

   /**
    * Slot arrays are rebuilt at the source's slotIds length, so the two items share no slot array.
    * Name, label, icon, counts, flags and the extra stats are not copied.
    */
   public final void copyFrom(ItemData2 other) {
      this.imageKey = other.imageKey;
      this.type = other.type;
      this.rank = other.rank;
      this.bonus = other.bonus;
      this.expireDays = other.expireDays;
      int length = other.slotIds.length;
      this.slotIds = new short[length];
      this.slotValues = new short[length];
      this.slotX = new byte[length];
      this.slotY = new byte[length];
      this.slotOffsetX = new byte[length];
      this.slotOffsetY = new byte[length];

      for(int slot = 0; slot < length; ++slot) {
         this.slotIds[slot] = other.slotIds[slot];
         this.slotValues[slot] = other.slotValues[slot];
         this.slotX[slot] = other.slotX[slot];
         this.slotY[slot] = other.slotY[slot];
         this.slotOffsetX[slot] = other.slotOffsetX[slot];
         this.slotOffsetY[slot] = other.slotOffsetY[slot];
      }

      this.grade = other.grade;
      this.level = other.level;
      this.kind = other.kind;
      this.copyStats(other);
   }

   /**
    * Always reads exactly ten values, even entries as flat and odd entries as percent, so a
    * shorter array throws. No totals are recomputed.
    */
   public final void setExtraStats(long[] values) {
      int flatStat = 0;
      int percentStat = 0;

      for(int index = 0; index < 10; ++index) {
         if (index % 2 == 0) {
            this.extraFlatStats[flatStat] = values[index];
            ++flatStat;
         } else {
            this.extraPercentStats[percentStat] = values[index];
            ++percentStat;
         }
      }

   }

   /**
    * Lists the nonzero flat stats, then the percentages according to percentMode, then the
    * remaining time, or a fixed text when expireDays is 0, and finally the duration. Baseline:
    * baseStats {5,0,0,0,0}, no percentages, expireDays 3 and duration 7 give the first stat name
    * "+5.", the remaining-time label with 3, then the duration label with 7.
    */
   public final String describeStats() {
      long firstStat = this.baseStats[0];
      String text = "";
      if (firstStat != 0L) {
         text = "" + Strings.firstStatName() + " +" + this.baseStats[0] + ".";
      }

      // Later entries begin with a space, so the text starts with a space when the first stat is
      // zero.
      if (this.baseStats[1] != 0L) {
         text = text + " " + Strings.secondStatName() + " +" + this.baseStats[1] + ".";
      }

      if (this.baseStats[2] != 0L) {
         text = text + " " + Strings.thirdStatName() + " +" + this.baseStats[2] + ".";
      }

      if (this.baseStats[3] != 0L) {
         text = text + " " + Strings.fourthStatName() + " +" + this.baseStats[3] + ".";
      }

      if (this.baseStats[4] != 0L) {
         text = text + " " + Strings.fifthStatName() + " +" + this.baseStats[4] + ".";
      }

      if (this.percentMode == 0) {
         if (this.percentStats[0] != 0L) {
            text = text + " " + Strings.firstStatName() + " +" + this.percentStats[0] + "%.";
         }

         if (this.percentStats[1] != 0L) {
            text = text + " " + Strings.secondStatName() + " +" + this.percentStats[1] + "%.";
         }

         if (this.percentStats[2] != 0L) {
            text = text + " " + Strings.thirdStatName() + " +" + this.percentStats[2] + "%.";
         }

         if (this.percentStats[3] != 0L) {
            text = text + " " + Strings.fourthStatName() + " +" + this.percentStats[3] + "%.";
         }

         if (this.percentStats[4] != 0L) {
            text = text + " " + Strings.fifthStatName() + " +" + this.percentStats[4] + "%.";
         }
      } else {
         // In any percentMode other than 0, only percentStats[0] is printed; %% in the format
         // yields a literal percent sign.
         firstStat = this.percentStats[0];
         String prefix = text + " ";
         Object[] formatArgs = new Object[]{firstStat};
         text = prefix + String.format("+%d%% tất cả các thuộc tính", formatArgs);
      }

      return (this.expireDays != 0 ? text + " " + Strings.remainingTimeLabel() + ": " + this.expireDays + "." : text + " Hết hạn sử dụng .") + " " + Strings.durationLabel() + " " + this.duration + ".";
   }

   /**
    * Same listing over the extra arrays, but entries end with a space instead of a period and
    * percentages are always listed one by one. No time or duration follows, and the result is
    * empty when all ten values are zero.
    */
   public final String describeExtraStats() {
      long firstStat = this.extraFlatStats[0];
      String text = "";
      if (firstStat != 0L) {
         text = "" + Strings.firstStatName() + " +" + this.extraFlatStats[0] + " ";
      }

      if (this.extraFlatStats[1] != 0L) {
         text = text + " " + Strings.secondStatName() + " +" + this.extraFlatStats[1] + " ";
      }

      if (this.extraFlatStats[2] != 0L) {
         text = text + " " + Strings.thirdStatName() + " +" + this.extraFlatStats[2] + " ";
      }

      if (this.extraFlatStats[3] != 0L) {
         text = text + " " + Strings.fourthStatName() + " +" + this.extraFlatStats[3] + " ";
      }

      if (this.extraFlatStats[4] != 0L) {
         text = text + " " + Strings.fifthStatName() + " +" + this.extraFlatStats[4] + " ";
      }

      if (this.extraPercentStats[0] != 0L) {
         text = text + " " + Strings.firstStatName() + " +" + this.extraPercentStats[0] + "% ";
      }

      if (this.extraPercentStats[1] != 0L) {
         text = text + " " + Strings.secondStatName() + " +" + this.extraPercentStats[1] + "% ";
      }

      if (this.extraPercentStats[2] != 0L) {
         text = text + " " + Strings.thirdStatName() + " +" + this.extraPercentStats[2] + "% ";
      }

      if (this.extraPercentStats[3] != 0L) {
         text = text + " " + Strings.fourthStatName() + " +" + this.extraPercentStats[3] + "% ";
      }

      if (this.extraPercentStats[4] != 0L) {
         text = text + " " + Strings.fifthStatName() + " +" + this.extraPercentStats[4] + "%";
      }

      return text;
   }

   /**
    * Draws nothing unless LargeImage.cachedImage is set. A positive highlight first runs both
    * RingEffect draws around the cell. Any exception is printed and ends the drawing.
    */
   public final void drawItem(q_2 graphics, int x, int y, int highlight) {
      try {
         if (LargeImage.cachedImage != null) {
            if (highlight > 0) {
               RingEffect.getInstance().drawDamage(x, y, highlight, graphics);
               RingEffect.getInstance().drawOrbit(x + 7, y + 9, highlight, graphics);
               graphics.u(16767817);
            }

            if (!this.useIcon) {
               // The imageKey is narrowed to short before the lookup, so only its low 16 bits
               // select the picture.
               v_2 slice = v_2.e.get((short)((int)this.imageKey));
               graphics.d(slice, x + 8, y + 8, 3);
            } else {
               if (this.icon != null) {
                  graphics.d(this.icon, x + 8, y + 8, 3);
               }

               if (this.stackCount > 1L) {
                  Fonts.bottomNumberFont.drawString(graphics, String.valueOf(this.stackCount), x + 11, y + 11, 0);
               }

               if (this.maxStack > 1L && !this.exactCount || this.maxStack > 0L && this.exactCount) {
                  Fonts.topNumberFont.drawString(graphics, String.valueOf(this.maxStack), x + 11, y, 0);
               }
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
