/*
 * Holds one equipment item: sprite frames for six slots, shop data, and five stats, each with a
 * flat and a percent bonus. Each stat value is the flat bonus plus the player's base stat times
 * the percent bonus over 100; computeStats and setStats both apply this using
 * TerrainMidlet.myInfo.baseStats. drawIcon draws a frame from ItemRack.icons sized by kind, and
 * drawSlot draws the inventory icon with counts and an optional spin effect. getStatText and
 * getBonusText turn the two bonus sets into readable text.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public final class GearItem {
	public Image image;

	/**
	 * Per-slot regions in ItemRack.icons[kind]. The constructor always sizes these arrays to six
	 * entries; copyFrom sizes them to the source's length.
	 */
	public short[] frameX;

	public short[] frameY;

	public byte[] frameWidth;

	public byte[] frameHeight;

	public byte[] frameOffsetX;

	public byte[] frameOffsetY;

	/**
	 * Key passed to Image.slices.get in drawSlot when useImage is false.
	 */
	public long iconIndex;

	public byte rarity;

	public int slotIndex;

	public boolean equipped;

	public byte type;

	public byte kind;

	public byte level;

	/**
	 * With 0, each percent bonus is listed per stat; any other value prints percentBonus[0] once
	 * as a bonus to all stats.
	 */
	public byte percentMode;

	public byte expiryDays;

	public byte tier;

	public int grade;

	public int minLevel;

	public int durability;
	
	public String label;

	public String title;

	public long itemId;

	/**
	 * stackCount and quantity default to 1, so drawSlot prints neither unless they are set higher.
	 */
	public long stackCount = 1;

	public long price;

	public long quantity = 1;

	public boolean ready = false;

	public int sortOrder;

	/**
	 * Derived stat values, cast to short when stored, so totals outside the short range wrap.
	 */
	public short[] statValues = new short[5];

	public long[] flatBonus = new long[5];

	public long[] percentBonus = new long[5];

	/**
	 * Second bonus set, written only by setBonuses and read only by getBonusText; copyStats and
	 * clearStats leave it untouched.
	 */
	private long[] bonusFlat2 = new long[5];

	private long[] bonusPercent2 = new long[5];

	public boolean showAnyCount = false;

	public boolean useImage = false;

	public int extraFlags = 0;

	/** Shop prices in xu and luong; -1 when the item is not sold for that currency. */
	public int priceXu;

	public int priceLuong;

	/** The +N upgrade level, shown before the name and passed to drawSlot as effectTime. */
	public int upgrade;

	public byte state;

	public byte vipLevel;

	public boolean isNew;

	public boolean maxed;

	/**
	 * Recomputes each stat from the stored bonuses. Example: flat 10, percent 20 and base 150 give
	 * 10 + 150*20/100 = 40; the division truncates.
	 */
	public void computeStats() {
		for (int i = 0; i < 5; ++i) {
			this.statValues[i] = 0;
			this.statValues[i] = (short) ((long) this.statValues[i]
					+ this.flatBonus[i]);
			this.statValues[i] = (short) ((long) this.statValues[i]
					+ TerrainMidlet.myInfo.baseStats[i]
					* this.percentBonus[i] / 100L);
		}

	}

	/**
	 * Copies all five entries of the three stat arrays element by element, so later changes to
	 * other do not show here.
	 */
	public void copyStats(GearItem other) {
		for (int i = 0; i < 5; ++i) {
			this.flatBonus[i] = other.flatBonus[i];
			this.statValues[i] = other.statValues[i];
			this.percentBonus[i] = other.percentBonus[i];
		}

	}

	/**
	 * Draws only for slot below 6 and only for transform 0 or 2; any other transform draws
	 * nothing. A kind outside the listed cases leaves width and height at 0. Example for transform
	 * 0: x 100, width 24 and offset 2 give a left edge of 100 - 12 + 2 + 18 = 108.
	 */
	public void drawIcon(Graphics g, int transform, int slot,
			int x, int y) {
		// frame width and height depend on the item kind
		int width = 0;
		int height = 0;
		if (this.kind == 0 || this.kind == 1 || this.kind == 2 || this.kind == 4
				|| this.kind == 5 || this.kind == 8 || this.kind == 9) {
			width = 24;
			height = 24;
		}

		if (this.kind == 3) {
			width = 30;
			height = 32;
		}

		if (this.kind == 6) {
			width = 29;
			height = 24;
		}

		if (this.kind == 7) {
			width = 32;
			height = 32;
		}

		if (slot < 6) {
			if (transform == 0) {
				g.drawRegion(ItemRack.icons[this.kind], this.frameX[slot],
						this.frameY[slot], this.frameWidth[slot],
						this.frameHeight[slot], transform, x - width / 2
								+ this.frameOffsetX[slot] + 18, y - height
								+ this.frameOffsetY[slot] + 40, 0);
			}

			// Transform 2 mirrors the frame, so the offset is subtracted and anchor 24 (right and
			// top) is used. Example: x 100, width 24 and offset 2 give a right edge of 100 + 12 -
			// 20 = 92.
			if (transform == 2) {
				g.drawRegion(ItemRack.icons[this.kind], this.frameX[slot],
						this.frameY[slot], this.frameWidth[slot],
						this.frameHeight[slot], transform, x + width / 2
								- (this.frameOffsetX[slot] + 18), y - height
								+ this.frameOffsetY[slot] + 40, 24);
			}
		}

	}

	/**
	 * Copies the first six entries of each frame array, so every array passed must hold at least
	 * six; itemId and iconIndex are widened from short.
	 */
	public GearItem(short itemId, byte type, short[] frameX, short[] frameY, byte[] frameWidth, byte[] frameHeight, byte[] frameOffsetX, byte[] frameOffsetY, short iconIndex, byte rarity) {
		this.itemId = (long) itemId;
		this.type = type;
		this.frameX = new short[6];
		this.frameY = new short[6];
		this.frameWidth = new byte[6];
		this.frameHeight = new byte[6];
		this.frameOffsetX = new byte[6];
		this.frameOffsetY = new byte[6];

		for (int i = 0; i < 6; ++i) {
			this.frameX[i] = frameX[i];
			this.frameY[i] = frameY[i];
			this.frameWidth[i] = frameWidth[i];
			this.frameHeight[i] = frameHeight[i];
			this.frameOffsetX[i] = frameOffsetX[i];
			this.frameOffsetY[i] = frameOffsetY[i];
		}

		this.iconIndex = (long) iconIndex;
		this.rarity = rarity;
	}

	public GearItem() {
	}

	// values alternate between flat and percent bonuses
	public void setStats(long[] values) {
		int statIndex = 0;
		int flatIndex = 0;

		int i;
		for (i = 0; i < values.length; ++i) {
			if (i % 2 == 0) {
				this.statValues[statIndex] = 0;
				this.statValues[statIndex] = (short) ((long) this.statValues[statIndex]
						+ values[i]);
			} else {
				this.statValues[statIndex] = (short) ((long) this.statValues[statIndex]
						+ TerrainMidlet.myInfo.baseStats[statIndex] * values[i] / 100L);
				++statIndex;
			}
		}

		// The second pass keeps the raw bonuses, so computeStats and copyStats can reuse them.
		statIndex = 0;

		for (int j = 0; j < values.length; ++j) {
			if (j % 2 == 0) {
				this.flatBonus[flatIndex] = values[j];
				++flatIndex;
			} else {
				this.percentBonus[statIndex] = values[j];
				++statIndex;
			}
		}

	}

	public void clearStats() {
		for (int i = 0; i < 5; ++i) {
			this.statValues[i] = 0;
			this.percentBonus[i] = 0L;
			this.flatBonus[i] = 0L;
		}

	}

	public void copyFrom(GearItem other) {
		this.iconIndex = other.iconIndex;
		this.kind = other.kind;
		this.type = other.type;
		this.itemId = other.itemId;
		this.expiryDays = other.expiryDays;
		int length = other.frameX.length;
		this.frameX = new short[length];
		this.frameY = new short[length];
		this.frameWidth = new byte[length];
		this.frameHeight = new byte[length];
		this.frameOffsetX = new byte[length];
		this.frameOffsetY = new byte[length];

		for (int i = 0; i < length; ++i) {
			this.frameX[i] = other.frameX[i];
			this.frameY[i] = other.frameY[i];
			this.frameWidth[i] = other.frameWidth[i];
			this.frameHeight[i] = other.frameHeight[i];
			this.frameOffsetX[i] = other.frameOffsetX[i];
			this.frameOffsetY[i] = other.frameOffsetY[i];
		}

		this.rarity = other.rarity;
		this.slotIndex = other.slotIndex;
		this.tier = other.tier;
		this.copyStats(other);
	}

	/**
	 * Always reads exactly ten values, even indexes to flat and odd to percent, so values needs at
	 * least ten; no stat values are recomputed.
	 */
	public void setBonuses(long[] values) {
		int flatIndex = 0;
		int percentIndex = 0;

		for (int i = 0; i < 10; ++i) {
			if (i % 2 == 0) {
				this.bonusFlat2[flatIndex] = values[i];
				++flatIndex;
			} else {
				this.bonusPercent2[percentIndex] = values[i];
				++percentIndex;
			}
		}

	}

	/**
	 * Lists nonzero flat bonuses, then percent bonuses as set by percentMode, then expiry and
	 * level. Each entry after the first starts with a space, so the text begins with a space when
	 * flatBonus[0] is 0.
	 */
	public String getStatText() {
		String text = "";
		if (this.flatBonus[0] != 0L) {
			text = text + Strings.firstStatLabel() + " +" + this.flatBonus[0] + '.';
		}

		if (this.flatBonus[1] != 0L) {
			text = text + ' ' + Strings.secondStatLabel() + " +" + this.flatBonus[1] + '.';
		}

		if (this.flatBonus[2] != 0L) {
			text = text + ' ' + Strings.thirdStatLabel() + " +" + this.flatBonus[2] + '.';
		}

		if (this.flatBonus[3] != 0L) {
			text = text + ' ' + Strings.fourthStatLabel() + " +" + this.flatBonus[3] + '.';
		}

		if (this.flatBonus[4] != 0L) {
			text = text + ' ' + Strings.fifthStatLabel() + " +" + this.flatBonus[4] + '.';
		}

		if (this.percentMode == 0) {
			if (this.percentBonus[0] != 0L) {
				text = text + ' ' + Strings.firstStatLabel() + " +" + this.percentBonus[0]
						+ "%.";
			}

			if (this.percentBonus[1] != 0L) {
				text = text + ' ' + Strings.secondStatLabel() + " +" + this.percentBonus[1]
						+ "%.";
			}

			if (this.percentBonus[2] != 0L) {
				text = text + ' ' + Strings.thirdStatLabel() + " +" + this.percentBonus[2]
						+ "%.";
			}

			if (this.percentBonus[3] != 0L) {
				text = text + ' ' + Strings.fourthStatLabel() + " +" + this.percentBonus[3]
						+ "%.";
			}

			if (this.percentBonus[4] != 0L) {
				text = text + ' ' + Strings.fifthStatLabel() + " +" + this.percentBonus[4]
						+ "%.";
			}
		} else {
			// A single entry stands for all stats and uses only percentBonus[0].
			text = text
					+ ' '
					+ String.format("+%d%% t\u1ea5t c\u1ea3 c\u00e1c thu\u1ed9c t\u00ednh",
							new Object[] { Long.valueOf(this.percentBonus[0]) });
		}

		if (this.expiryDays != 0) {
			text = text + ' ' + Strings.expiryLabel() + ": " + this.expiryDays + '.';
		} else {
			text += " H\u1ebft h\u1ea1n s\u1eed d\u1ee5ng .";
		}

		text = text + ' ' + Strings.levelLabel() + ' ' + this.level + '.';
		return text;
	}

	/**
	 * Uses the same layout for the second set, without periods; the last percent entry has no
	 * trailing space.
	 */
	public String getBonusText() {
		String text = "";
		if (this.bonusFlat2[0] != 0L) {
			text = text + Strings.firstStatLabel() + " +" + this.bonusFlat2[0] + ' ';
		}

		if (this.bonusFlat2[1] != 0L) {
			text = text + ' ' + Strings.secondStatLabel() + " +" + this.bonusFlat2[1] + ' ';
		}

		if (this.bonusFlat2[2] != 0L) {
			text = text + ' ' + Strings.thirdStatLabel() + " +" + this.bonusFlat2[2] + ' ';
		}

		if (this.bonusFlat2[3] != 0L) {
			text = text + ' ' + Strings.fourthStatLabel() + " +" + this.bonusFlat2[3] + ' ';
		}

		if (this.bonusFlat2[4] != 0L) {
			text = text + ' ' + Strings.fifthStatLabel() + " +" + this.bonusFlat2[4] + ' ';
		}

		if (this.bonusPercent2[0] != 0L) {
			text = text + ' ' + Strings.firstStatLabel() + " +" + this.bonusPercent2[0]
					+ "% ";
		}

		if (this.bonusPercent2[1] != 0L) {
			text = text + ' ' + Strings.secondStatLabel() + " +" + this.bonusPercent2[1]
					+ "% ";
		}

		if (this.bonusPercent2[2] != 0L) {
			text = text + ' ' + Strings.thirdStatLabel() + " +" + this.bonusPercent2[2]
					+ "% ";
		}

		if (this.bonusPercent2[3] != 0L) {
			text = text + ' ' + Strings.fourthStatLabel() + " +" + this.bonusPercent2[3]
					+ "% ";
		}

		if (this.bonusPercent2[4] != 0L) {
			text = text + ' ' + Strings.fifthStatLabel() + " +" + this.bonusPercent2[4]
					+ '%';
		}

		return text;
	}

	/**
	 * Draws only when LargeImage.cachedImage is set. A positive effectTime first draws the spin
	 * effect around the slot, and icons are centered at (x+8, y+8).
	 */
	public void drawSlot(Graphics g, int x, int y, int effectTime) {
		try {
			if (LargeImage.cachedImage != null) {
				if (effectTime > 0) {
					SpinEffectRenderer.getInstance().drawDamageText(x, y, effectTime, g);
					SpinEffectRenderer.getInstance().drawSpinningOrbs(x + 7, y + 9, effectTime, g);
					g.setColor(16767817);
				}

				if (!this.useImage) {
					g.drawImage(Image.slices.get((short) ((int) this.iconIndex)),
							x + 8, y + 8, 3);
				} else {
					if (this.image != null) {
						g.drawImage(this.image, x + 8, y + 8, 3);
					}

					if (this.stackCount > 1L) {
						Fonts.stackCountFont.drawString(g,
								String.valueOf(this.stackCount), x + 11, y + 11, 0);
					}

					// The quantity prints when above 1 normally, or above 0 when showAnyCount is
					// set; a quantity of 1 prints only with showAnyCount.
					if (this.quantity > 1L && !this.showAnyCount || this.quantity > 0L && this.showAnyCount) {
						Fonts.quantityFont.drawString(g, String.valueOf(this.quantity),
								x + 11, y, 0);
					}
				}
			}
		} catch (Exception e) {
			// Any drawing exception is printed and swallowed, so it never reaches the caller.
			e.printStackTrace();
		}

	}
}
