/*
 * Holds one item: its identity, sprite regions for up to six slots, and five stats built from flat
 * and percentage values. setBaseSkills splits alternating flat/percent pairs into baseStats and
 * percentStats. Each shown stat adds a percentage of TerrainMidlet.myInfo.prevBest to its flat
 * value, so refreshStats must run again whenever prevBest changes. setBonusSkills stores a
 * separate bonus set that only describeBonus reads. The describe methods build readable text,
 * drawSlot draws one slot's sprite, and drawItem draws the inventory icon with its count and
 * badge.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemData {
	/**
	 * Drawn only when above 1.
	 */
	public long quantity = 1L;
	/**
	 * Shown when above 1, or when above 0 if alwaysShowBadge is set.
	 */
	public long badgeValue = 1L;
	public boolean selected;
	/**
	 * Derived totals are stored as short, so each sum is narrowed to 16 bits.
	 */
	public short[] stats = new short[5];
	public long[] baseStats = new long[5];
	public long[] percentStats = new long[5];

	private long[] bonusFlat = new long[5];
	private long[] bonusPercent = new long[5];

	public long itemId;
	public byte kind;
	public String itemName;
	public byte group;
	public Image iconImage;
	public short[] skillIds;
	public short[] skillValues;
	public byte[] skillCodes;
	public byte[] skillFlags;
	public byte[] skillGroups;
	public byte[] skillExtra;
	public long value;
	public byte rarity;
	public int typeId;
	public byte slotType;
	public byte durability;
	public boolean sellable;
	public String description;
	public byte expireDays;
	public int price;
	public int level;
	/**
	 * At 0, describeBase lists each percent stat; any other value prints only percentStats[0] as
	 * one phrase for all stats.
	 */
	public byte percentMode;
	public int attackBonus;
	public int defenseBonus;

	public boolean alwaysShowBadge;
	public boolean useIcon;
	public int index;
	public int entryId;

	/**
	 * Copies the first six entries of each array into new arrays. An input shorter than six throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ItemData(short itemId, byte group, short[] skillIds, short[] skillValues, byte[] skillCodes,
			byte[] skillFlags, byte[] skillGroups, byte[] skillExtra, short value, byte rarity) {
		this.itemId = itemId;
		this.group = group;
		this.skillIds = new short[6];
		this.skillValues = new short[6];
		this.skillCodes = new byte[6];
		this.skillFlags = new byte[6];
		this.skillGroups = new byte[6];
		this.skillExtra = new byte[6];
		for (int i = 0; i < 6; ++i) {
			this.skillIds[i] = skillIds[i];
			this.skillValues[i] = skillValues[i];
			this.skillCodes[i] = skillCodes[i];
			this.skillFlags[i] = skillFlags[i];
			this.skillGroups[i] = skillGroups[i];
			this.skillExtra[i] = skillExtra[i];
		}
		this.value = value;
		this.rarity = rarity;
	}

	public ItemData() {
	}

	/**
	 * Each stat becomes base + prevBest * percent / 100, with integer division. For example, base
	 * 10, prevBest 250 and percent 20 give 10 + 50 = 60.
	 */
	public final void refreshStats() {
		for (int i = 0; i < 5; i++) {
			stats[i] = 0;
			stats[i] += baseStats[i];
			stats[i] += TerrainMidlet.myInfo.prevBest[i] * percentStats[i] / 100;
		}
	}

	/**
	 * Copies element by element, so the two items never share these arrays; the bonus arrays are
	 * not copied.
	 */
	public final void copyStats(ItemData item) {
		for (int i = 0; i < 5; i++) {
			baseStats[i] = item.baseStats[i];
			stats[i] = item.stats[i];
			percentStats[i] = item.percentStats[i];
		}
	}

	/**
	 * Each kind sets a width and an upward shift: kinds 0, 1, 2, 4, 5, 8 and 9 use 24/24, kind 3
	 * uses 30/32, kind 6 uses 29/24 and kind 7 uses 32/32. Any other kind leaves both at 0.
	 */
	public final void drawSlot(Graphics graphics, int actionType, int slotIndex, int positionX, int positionY) {
		int width = 0;
		int changedX = 0;
		if (this.kind == 0 || this.kind == 1 || this.kind == 2 || this.kind == 4 || this.kind == 5 || this.kind == 8
				|| this.kind == 9) {
			changedX = (width = 24);
		}
		if (this.kind == 3) {
			changedX = 32;
			width = 30;
		}
		if (this.kind == 6) {
			width = 29;
			changedX = 24;
		}
		if (this.kind == 7) {
			width = 32;
			changedX = 32;
		}
		// Only slots 0 to 5 are drawn. skillIds and skillValues give the source x and y,
		// skillCodes and skillFlags give the width and height, and skillGroups and skillExtra give
		// offsets.
		if (slotIndex < 6) {
			if (actionType == 0) {
				// actionType 0 doubles as the "no transform" value. For kind 3 at (100,100) with
				// offsets 5 and 2: x = 100 - 15 + 5 + 18 = 108 and y = 100 - 32 + 2 + 40 = 110.
				graphics.drawRegion(EquipSet.smallIcons[this.kind], this.skillIds[slotIndex], this.skillValues[slotIndex],
						this.skillCodes[slotIndex], this.skillFlags[slotIndex], actionType,
						positionX - width / 2 + this.skillGroups[slotIndex] + 18,
						positionY - changedX + this.skillExtra[slotIndex] + 40, 0);
			}
			if (actionType == 2) {
				// 2 is Sprite.TRANS_MIRROR, so the region is flipped. It is anchored TOP|RIGHT
				// (24), with the x offset measured leftward from the right edge. Any other
				// actionType draws nothing.
				graphics.drawRegion(EquipSet.smallIcons[this.kind], this.skillIds[slotIndex],
						this.skillValues[slotIndex], this.skillCodes[slotIndex], this.skillFlags[slotIndex], actionType,
						positionX + width / 2 - (this.skillGroups[slotIndex] + 18),
						positionY - changedX + this.skillExtra[slotIndex] + 40, 24);
			}
		}
	}

	// even entries are flat values, odd entries are percentages of the player's stats
	public final void setBaseSkills(long[] skills) {
		int flatIdx = 0;
		int pctIdx = 0;

		// The first pass builds stats directly: an even entry sets the flat part, and the next odd
		// entry adds its percentage of prevBest and moves to the next stat. More than 10 entries
		// run past the five-element arrays and throw.
		for (int i = 0; i < skills.length; ++i) {
			if (i % 2 == 0) {
				this.stats[flatIdx] = 0;
				this.stats[flatIdx] = (short) (this.stats[flatIdx] + skills[i]);
			} else {
				this.stats[flatIdx] = (short) (this.stats[flatIdx]
						+ TerrainMidlet.myInfo.prevBest[flatIdx] * skills[i] / 100);
				++flatIdx;
			}
		}

		// The second pass keeps the raw pairs so refreshStats can recompute the stats later.
		flatIdx = 0;
		pctIdx = 0;

		for (int j = 0; j < skills.length; ++j) {
			if (j % 2 == 0) {
				this.baseStats[flatIdx] = skills[j];
				++flatIdx;
			} else {
				this.percentStats[pctIdx] = skills[j];
				++pctIdx;
			}
		}

	}

	/**
	 * Clears the stats and their sources but leaves the bonus arrays as they were.
	 */
	public final void resetStats() {
		for (int i = 0; i < 5; i++) {
			this.stats[i] = 0;
			this.percentStats[i] = 0;
			this.baseStats[i] = 0L;
		}
	}

	/**
	 * Sizes the sprite arrays to match the other item's. Name, price, quantity, bonus values and
	 * description are not copied.
	 */
	public final void copyFrom(ItemData other) {
		value = other.value;
		kind = other.kind;
		group = other.group;
		itemId = other.itemId;
		durability = other.durability;
		int count = other.skillIds.length;
		skillIds = new short[count];
		skillValues = new short[count];
		skillCodes = new byte[count];
		skillFlags = new byte[count];
		skillGroups = new byte[count];
		skillExtra = new byte[count];
		for (int i = 0; i < count; i++) {
			skillIds[i] = other.skillIds[i];
			skillValues[i] = other.skillValues[i];
			skillCodes[i] = other.skillCodes[i];
			skillFlags[i] = other.skillFlags[i];
			skillGroups[i] = other.skillGroups[i];
			skillExtra[i] = other.skillExtra[i];
		}
		rarity = other.rarity;
		typeId = other.typeId;
		slotType = other.slotType;
		copyStats(other);
	}

	/**
	 * Reads exactly the first 10 entries; a shorter array throws.
	 */
	public final void setBonusSkills(long[] skills) {
		int flatIdx = 0;
		int pctIdx = 0;
		for (int i = 0; i < 10; i++) {
			if (i % 2 == 0) {
				bonusFlat[flatIdx] = skills[i];
				flatIdx++;
			} else {
				bonusPercent[pctIdx] = skills[i];
				pctIdx++;
			}
		}
	}

	/**
	 * Nonzero flat values come first, then percentages. For example, baseStats[0]=5,
	 * percentStats[1]=10, mode 0, durability 3 and 7 days give "<stat0> +5. <stat1> +10%.
	 * <durability>: 3. <days> 7.". If baseStats[0] is 0, the text starts with a space.
	 */
	public final String describeBase() {
		String result = "";
		if (baseStats[0] != 0L) {
			result = Strings.stat0Name() + " +" + baseStats[0] + ".";
		}
		if (baseStats[1] != 0L) {
			result = result + " " + Strings.stat1Name() + " +" + baseStats[1] + ".";
		}
		if (baseStats[2] != 0L) {
			result = result + " " + Strings.stat2Name() + " +" + baseStats[2] + ".";
		}
		if (baseStats[3] != 0L) {
			result = result + " " + Strings.stat3Name() + " +" + baseStats[3] + ".";
		}
		if (baseStats[4] != 0L) {
			result = result + " " + Strings.stat4Name() + " +" + baseStats[4] + ".";
		}
		if (percentMode == 0) {
			if (percentStats[0] != 0L) {
				result = result + " " + Strings.stat0Name() + " +" + percentStats[0] + "%.";
			}
			if (percentStats[1] != 0L) {
				result = result + " " + Strings.stat1Name() + " +" + percentStats[1] + "%.";
			}
			if (percentStats[2] != 0L) {
				result = result + " " + Strings.stat2Name() + " +" + percentStats[2] + "%.";
			}
			if (percentStats[3] != 0L) {
				result = result + " " + Strings.stat3Name() + " +" + percentStats[3] + "%.";
			}
			if (percentStats[4] != 0L) {
				result = result + " " + Strings.stat4Name() + " +" + percentStats[4] + "%.";
			}
		} else {
			result = result + " " + String.format("+%d%% t\u1ea5t c\u1ea3 c\u00e1c thu\u1ed9c t\u00ednh", percentStats[0]);
		}

		// A durability of 0 replaces the number with fixed text.
		if (durability != 0) {
			result = result + " " + Strings.durabilityLabel() + ": " + durability + ".";
		} else {
			result = result + " H\u1ebft h\u1ea1n s\u1eed d\u1ee5ng .";
		}

		result = result + " " + Strings.daysLabel() + " " + expireDays + ".";
		return result;
	}

	/**
	 * Entries end with a trailing space and the next one starts with a space, so they are
	 * separated by two spaces; the last percent entry has no trailing space.
	 */
	public final String describeBonus() {
		String result = "";
		if (bonusFlat[0] != 0L) {
			result = Strings.stat0Name() + " +" + bonusFlat[0] + " ";
		}
		if (bonusFlat[1] != 0L) {
			result = result + " " + Strings.stat1Name() + " +" + bonusFlat[1] + " ";
		}
		if (bonusFlat[2] != 0L) {
			result = result + " " + Strings.stat2Name() + " +" + bonusFlat[2] + " ";
		}
		if (bonusFlat[3] != 0L) {
			result = result + " " + Strings.stat3Name() + " +" + bonusFlat[3] + " ";
		}
		if (bonusFlat[4] != 0L) {
			result = result + " " + Strings.stat4Name() + " +" + bonusFlat[4] + " ";
		}
		if (bonusPercent[0] != 0L) {
			result = result + " " + Strings.stat0Name() + " +" + bonusPercent[0] + "% ";
		}
		if (bonusPercent[1] != 0L) {
			result = result + " " + Strings.stat1Name() + " +" + bonusPercent[1] + "% ";
		}
		if (bonusPercent[2] != 0L) {
			result = result + " " + Strings.stat2Name() + " +" + bonusPercent[2] + "% ";
		}
		if (bonusPercent[3] != 0L) {
			result = result + " " + Strings.stat3Name() + " +" + bonusPercent[3] + "% ";
		}
		if (bonusPercent[4] != 0L) {
			result = result + " " + Strings.stat4Name() + " +" + bonusPercent[4] + "%";
		}
		return result;
	}

	/**
	 * Draws nothing while EquipmentMenu.icon is null. A positive highlight adds the popup and ring
	 * effects. Any exception is printed and not rethrown, so the caller keeps painting.
	 */
	public final void drawItem(Graphics graphics, int x, int y, int highlight) {
		try {
			if (EquipmentMenu.icon != null) {
				if (highlight > 0) {
					OrbitEffect.getInstance().drawScorePopup(x, y, highlight, graphics);
					OrbitEffect.getInstance().drawOrbitRing(x + 7, y + 9, highlight, graphics);
					graphics.setColor(16767817);
				}
				if (!this.useIcon) {
					// Without useIcon, the image comes from the Image.e table, keyed by value
					// narrowed to short.
					graphics.drawImage(Image.e.get((short) ((int) this.value)), x + 8, y + 8, 3);
				} else {
					if (this.iconImage != null) {
						graphics.drawImage(this.iconImage, x + 8, y + 8, 3);
					}
					if (this.quantity > 1L) {
						Fonts.FontRight.drawText(graphics, String.valueOf(this.quantity), x + 11, y + 11, 0);
					}
					// && binds tighter than ||, so a badge of 1 shows only when alwaysShowBadge is
					// set.
					if (this.badgeValue > 1L && !this.alwaysShowBadge || this.badgeValue > 0L && this.alwaysShowBadge) {
						Fonts.FontLeft.drawText(graphics, String.valueOf(this.badgeValue), x + 11, y, 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
