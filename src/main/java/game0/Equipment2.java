/*
 * Holds one equipment piece: its identity and slot, six sprite frames for drawing on a character,
 * five-stat arrays and display text. Stats arrive as pairs, a flat value and a percent. setStats
 * splits them into baseStats and bonusStats and folds them into statValues, with the percent
 * scaled by TerrainMidlet.myInfo.statPercents. recalcStats recomputes statValues from the stored
 * arrays. copyFrom and copyStats take values from another piece, and drawSlot and drawIcon render
 * the piece on a character or in a cell.
 */
package game0;

public final class Equipment2 {

   public long id;
   public byte type;
   public byte slot;
   public javax.microedition.lcdui.v_2 icon;
   public String description;
   public byte expireDays;
   public int levelReq;
   /**
    * count and stack start at 1, and drawIcon prints each one only when it passes its threshold.
    */
   public long count = 1L;
   public long stack = 1L;
   public boolean locked;
   public boolean equipped;
   /**
    * These are the effective stat values, one per stat and narrowed to short, recomputed by
    * recalcStats and setStats.
    */
   public short[] statValues;
   public long[] baseStats;
   public long[] bonusStats;
   /**
    * setBonus fills these two arrays and getBonusText lists them; they do not affect statValues.
    */
   private long[] baseBonus;
   private long[] extraBonus;
   public boolean selected;
   public boolean showCount;
   public short[] spriteX;
   public short[] spriteY;
   public byte[] frameIds;
   public byte[] frameFlags;
   public byte[] frameOffsets;
   public byte[] frameExtra;
   /**
    * When showCount is false, drawIcon uses this value, narrowed to short, as the key into the
    * image table.
    */
   public long time;
   public byte rank;

   public String name;
   public int price;
   public int weight;
   /**
    * A nonzero value makes getStatsText print bonusStats[0] once as a percent for all stats
    * instead of five separate percents.
    */
   public byte isPercent;
   public int slotIndex;
   public int maxHp;
   public int maxMp;
   public int level;
   public byte kind;
   public byte rarity;

   public Equipment2() {
      this.statValues = new short[5];
      this.baseStats = new long[5];
      this.bonusStats = new long[5];
      this.baseBonus = new long[5];
      this.extraBonus = new long[5];
   }

   /**
    * The constructor copies exactly the first six entries of each frame array. Each argument must
    * hold at least six, and any longer array is cut to six.
    */
   public Equipment2(short id, byte slot, short[] spriteX, short[] spriteY, byte[] imgIds, byte[] frameFlags, byte[] frameOffsets, byte[] frameExtra, short time, byte rare) {
      this.locked = false;
      this.statValues = new short[5];
      this.baseStats = new long[5];
      this.bonusStats = new long[5];
      this.baseBonus = new long[5];
      this.extraBonus = new long[5];
      this.selected = false;
      this.showCount = false;
      this.level = 0;
      this.id = (long)id;
      this.slot = slot;
      this.spriteX = new short[6];
      this.spriteY = new short[6];
      this.frameIds = new byte[6];
      this.frameFlags = new byte[6];
      this.frameOffsets = new byte[6];
      this.frameExtra = new byte[6];

      for(int i = 0; i < 6; ++i) {
         this.spriteX[i] = spriteX[i];
         this.spriteY[i] = spriteY[i];
         this.frameIds[i] = imgIds[i];
         this.frameFlags[i] = frameFlags[i];
         this.frameOffsets[i] = frameOffsets[i];
         this.frameExtra[i] = frameExtra[i];
      }

      this.time = (long)time;
      this.rank = rare;
   }

   /**
    * For each stat the result is base + statPercents[i] * bonus / 100, computed as long and
    * narrowed to short. For example, base 10, bonus 20 and percent 50 give 10 + 1000 / 100 = 20.
    */
   public final void recalcStats() {
      for(int i = 0; i < 5; ++i) {
         // Resetting to zero first means the result never builds on an earlier calculation.
         this.statValues[i] = 0;
         this.statValues[i] = (short)((int)((long)this.statValues[i] + this.baseStats[i]));
         this.statValues[i] = (short)((int)((long)this.statValues[i] + (long) TerrainMidlet.myInfo.statPercents[i] * this.bonusStats[i] / 100L));
      }

   }

   /**
    * Copies element by element into this piece's own arrays, so later changes to w do not show
    * here. Both pieces need arrays of length five.
    */
   public final void copyStats(Equipment2 w) {
      for(int i = 0; i < 5; ++i) {
         this.baseStats[i] = w.baseStats[i];
         this.statValues[i] = w.statValues[i];
         this.bonusStats[i] = w.bonusStats[i];
      }

   }

   /**
    * awType picks one of six frames, and values of 6 or more draw nothing. drawType 0 offsets the
    * frame to the right with anchor 0. drawType 2 mirrors the horizontal offset and uses anchor
    * 24. Any other drawType draws nothing.
    */
   public final void drawSlot(javax.microedition.lcdui.q_2 g, int drawType, int awType, int x, int y) {
      // frame height and width depend on the equipment type
      int tudo = 0;
      int ido = 0;
      if(this.type == 0 || this.type == 1 || this.type == 2 || this.type == 4 || this.type == 5 || this.type == 8 || this.type == 9) {
         tudo = 24;
         ido = 24;
      }

      // A type outside 0 to 9 keeps a 0 by 0 frame size.
      if(this.type == 3) {
         tudo = 32;
         ido = 30;
      }

      if(this.type == 6) {
         tudo = 24;
         ido = 29;
      }

      if(this.type == 7) {
         tudo = 32;
         ido = 32;
      }

      // Example: type 3 with drawType 0, zero offsets, at (100, 100) gives x = 100 - 15 + 0 + 18 =
      // 103 and y = 100 - 32 + 0 + 40 = 108.
      if(awType < 6) {
         if(drawType == 0) {
            g.g(Equipment.topImages[this.type], this.spriteX[awType], this.spriteY[awType], this.frameIds[awType], this.frameFlags[awType], drawType, x - ido / 2 + this.frameOffsets[awType] + 18, y - tudo + this.frameExtra[awType] + 40, 0);
         }

         if(drawType == 2) {
            // With the same inputs, the mirrored placement gives x = 100 + 15 - 18 = 97; y is
            // unchanged.
            g.g(Equipment.topImages[this.type], this.spriteX[awType], this.spriteY[awType], this.frameIds[awType], this.frameFlags[awType], drawType, x + ido / 2 - (this.frameOffsets[awType] + 18), y - tudo + this.frameExtra[awType] + 40, 24);
         }
      }

   }

   /**
    * Even entries are the flat value of stat i/2, and the next odd entry is its percent. The first
    * loop computes statValues and the second stores the raw pairs. Ten entries fill all five
    * stats, an odd length leaves the last stat without its percent, and more than ten runs past
    * the five-slot arrays.
    */
   public final void setStats(long[] stats) {
      int j = 0;
      int h = 0;

      int i;
      for(i = 0; i < stats.length; ++i) {
         if(i % 2 == 0) {
            this.statValues[j] = 0;
            this.statValues[j] = (short)((int)((long)this.statValues[j] + stats[i]));
         } else {
            // This adds statPercents[j] percent of the raw bonus, then moves on to the next stat.
            // For example, the pair (10, 20) with percent 50 gives 20.
            this.statValues[j] = (short)((int)((long)this.statValues[j] + (long) TerrainMidlet.myInfo.statPercents[j] * stats[i] / 100L));
            ++j;
         }
      }

      j = 0;
      h = 0;

      // even entries are base values, odd entries are percentages
      for(i = 0; i < stats.length; ++i) {
         if(i % 2 == 0) {
            this.baseStats[j] = stats[i];
            ++j;
         } else {
            this.bonusStats[h] = stats[i];
            ++h;
         }
      }

   }

   /**
    * Zeroes the three stat arrays; baseBonus and extraBonus keep their values.
    */
   public final void clearStats() {
      for(int i = 0; i < 5; ++i) {
         this.statValues[i] = 0;
         this.bonusStats[i] = 0L;
         this.baseStats[i] = 0L;
      }

   }

   /**
    * Copies identity, frames and stats from w into fresh arrays sized to w's frames. The icon,
    * name, count, stack, isPercent, rarity and bonus arrays keep their current values.
    */
   public final void copyFrom(Equipment2 w) {
      this.time = w.time;
      this.type = w.type;
      this.slot = w.slot;
      this.id = w.id;
      this.expireDays = w.expireDays;
      int leng = w.spriteX.length;
      this.spriteX = new short[leng];
      this.spriteY = new short[leng];
      this.frameIds = new byte[leng];
      this.frameFlags = new byte[leng];
      this.frameOffsets = new byte[leng];
      this.frameExtra = new byte[leng];

      for(int i = 0; i < leng; ++i) {
         this.spriteX[i] = w.spriteX[i];
         this.spriteY[i] = w.spriteY[i];
         this.frameIds[i] = w.frameIds[i];
         this.frameFlags[i] = w.frameFlags[i];
         this.frameOffsets[i] = w.frameOffsets[i];
         this.frameExtra[i] = w.frameExtra[i];
      }

      this.rank = w.rank;
      this.slotIndex = w.slotIndex;
      this.kind = w.kind;
      this.copyStats(w);
   }

   /**
    * Splits exactly ten entries into five flat and five percent bonus values. An array shorter
    * than ten throws ArrayIndexOutOfBoundsException.
    */
   public final void setBonus(long[] stats) {
      byte j = 0;
      byte h = 0;

      for(int i = 0; i < 10; ++i) {
         if(i % 2 == 0) {
            this.baseBonus[j] = stats[i];
            ++j;
         } else {
            this.extraBonus[h] = stats[i];
            ++h;
         }
      }

   }

   /**
    * Builds one line of text. Each nonzero flat stat appears as name, " +", value and a period,
    * followed by the percent part, then expiry and rarity. Zero stats are skipped, so a piece with
    * only baseStats[0] = 5 starts with that stat's name and " +5.".
    */
   public final String getStatsText() {
      String nameSlots = "";
      if(this.baseStats[0] != 0L) {
         nameSlots = Text.statName0() + " +" + this.baseStats[0] + ".";
      }

      if(this.baseStats[1] != 0L) {
         nameSlots = nameSlots + " " + Text.statName1() + " +" + this.baseStats[1] + ".";
      }

      if(this.baseStats[2] != 0L) {
         nameSlots = nameSlots + " " + Text.statName2() + " +" + this.baseStats[2] + ".";
      }

      if(this.baseStats[3] != 0L) {
         nameSlots = nameSlots + " " + Text.statName3() + " +" + this.baseStats[3] + ".";
      }

      if(this.baseStats[4] != 0L) {
         nameSlots = nameSlots + " " + Text.statName4() + " +" + this.baseStats[4] + ".";
      }

      if(this.isPercent == 0) {
         if(this.bonusStats[0] != 0L) {
            nameSlots = nameSlots + " " + Text.statName0() + " +" + this.bonusStats[0] + "%.";
         }

         if(this.bonusStats[1] != 0L) {
            nameSlots = nameSlots + " " + Text.statName1() + " +" + this.bonusStats[1] + "%.";
         }

         if(this.bonusStats[2] != 0L) {
            nameSlots = nameSlots + " " + Text.statName2() + " +" + this.bonusStats[2] + "%.";
         }

         if(this.bonusStats[3] != 0L) {
            nameSlots = nameSlots + " " + Text.statName3() + " +" + this.bonusStats[3] + "%.";
         }

         if(this.bonusStats[4] != 0L) {
            nameSlots = nameSlots + " " + Text.statName4() + " +" + this.bonusStats[4] + "%.";
         }
      } else {
         // Only bonusStats[0] is printed in this branch, whatever the other four percents hold.
         nameSlots = nameSlots + " " + String.format("+%d%% tất cả các thuộc tính", new Object[]{Long.valueOf(this.bonusStats[0])});
      }

      // A day count of zero appends a fixed message in place of the number.
      if(this.expireDays != 0) {
         nameSlots = nameSlots + " " + Text.expiryLabel() + ": " + this.expireDays + ".";
      } else {
         nameSlots = nameSlots + " " + "Hết hạn sử dụng .";
      }

      nameSlots = nameSlots + " " + Text.rarityLabel() + " " + this.rarity + ".";
      return nameSlots;
   }

   /**
    * Follows the same pattern over baseBonus and then extraBonus, with spaces between parts and no
    * periods. The result is empty when all ten values are zero.
    */
   public final String getBonusText() {
      String nameSlots = "";
      if(this.baseBonus[0] != 0L) {
         nameSlots = Text.statName0() + " +" + this.baseBonus[0] + " ";
      }

      if(this.baseBonus[1] != 0L) {
         nameSlots = nameSlots + " " + Text.statName1() + " +" + this.baseBonus[1] + " ";
      }

      if(this.baseBonus[2] != 0L) {
         nameSlots = nameSlots + " " + Text.statName2() + " +" + this.baseBonus[2] + " ";
      }

      if(this.baseBonus[3] != 0L) {
         nameSlots = nameSlots + " " + Text.statName3() + " +" + this.baseBonus[3] + " ";
      }

      if(this.baseBonus[4] != 0L) {
         nameSlots = nameSlots + " " + Text.statName4() + " +" + this.baseBonus[4] + " ";
      }

      if(this.extraBonus[0] != 0L) {
         nameSlots = nameSlots + " " + Text.statName0() + " +" + this.extraBonus[0] + "% ";
      }

      if(this.extraBonus[1] != 0L) {
         nameSlots = nameSlots + " " + Text.statName1() + " +" + this.extraBonus[1] + "% ";
      }

      if(this.extraBonus[2] != 0L) {
         nameSlots = nameSlots + " " + Text.statName2() + " +" + this.extraBonus[2] + "% ";
      }

      if(this.extraBonus[3] != 0L) {
         nameSlots = nameSlots + " " + Text.statName3() + " +" + this.extraBonus[3] + "% ";
      }

      if(this.extraBonus[4] != 0L) {
         nameSlots = nameSlots + " " + Text.statName4() + " +" + this.extraBonus[4] + "%";
      }

      return nameSlots;
   }

   /**
    * Nothing is drawn unless EquipScreen.cachedImage is set. A positive pos draws bonus and
    * spinner effects first. Without showCount, the image keyed by time is drawn centred at (x + 8,
    * y + 8) and the method returns. Otherwise it draws the icon, then the count when above 1, then
    * the stack badge.
    */
   public final void drawIcon(javax.microedition.lcdui.q_2 g, int x, int y, int pos) {
      try {
         if(EquipScreen.cachedImage != null) {
            if(pos > 0) {
               SpinnerEffect.getInstance().drawBonus(x, y, pos, g);
               SpinnerEffect.getInstance().drawSpinner(x + 7, y + 9, pos, g);
               g.u(16767817);
            }

            if(!this.showCount) {
               g.d(javax.microedition.lcdui.v_2.e.get((short)((int)this.time)), x + 8, y + 8, 3);
               return;
            }

            if(this.icon != null) {
               g.d(this.icon, x + 8, y + 8, 3);
            }

            if(this.count > 1L) {
               Fonts.countFont.drawText(g, String.valueOf(this.count), x + 11, y + 11, 0);
            }

            // Selected pieces show the badge for a stack of 1 or more, while other pieces show it
            // only above 1.
            if(this.stack > 1L && !this.selected || this.stack > 0L && this.selected) {
               Fonts.badgeFont.drawText(g, String.valueOf(this.stack), x + 11, y, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

}
