/*
 * Record of one player's stats, items and progress. levelGrid and skillGrid hold item ids per type
 * and slot, from which buildEquipment and buildSecondaryEquipment make Equipment for the current
 * type; the per-slot arrays hold five counters each. findLevelIndex places the player's time
 * against the shared levelThresholds.
 */
package game0;

import javax.microedition.lcdui.v_2;

public final class PlayerData2
{
	public int index = -1;
	public String name;
	public int level;
	public String nameText;
	public String description;
	public long score;
	public int rank;
	public int hits;
	/**
	 * Indexed [type][slot], so type must be 0 to 9 when equipment is built.
	 */
	public long[][] levelGrid = new long[10][5];
	public long[][] skillGrid = new long[10][5];
	public long[] hp = new long[5], maxHp = new long[5], attackTimes = new long[5], defenseTimes = new long[5], hitCounts = new long[5], missCounts = new long[5];
	public int count;
	public long time;
	public long totalTime;
	public byte type;
	public int stageIndex;
	public int stage;
	public int[] rewards = new int[5];
	public Equipment equipment;
	public Equipment secondaryEquipment;

	/**
	 * Copies each hp value into maxHp and zeroes the hit and miss counters.
	 */
	public final void resetStats() { for (int i = 0; i < this.hp.length; i++)
	{
		this.maxHp[i] = this.hp[i];
		this.hitCounts[i] = 0L;
		this.missCounts[i] = 0L;
	} }

	public final void buildEquipment() {
		// Each row is {type, slot, id}; ids are narrowed from long to short, so an id of 40000
		// arrives as -25536 before Equipment widens it back to long.
		this.equipment = new Equipment(new short[][]{
			{(short) this.type, 0, (short) this.levelGrid[this.type][0]},
			{(short) this.type, 1, (short) this.levelGrid[this.type][1]},
			{(short) this.type, 2, (short) this.levelGrid[this.type][2]},
			{(short) this.type, 3, (short) this.levelGrid[this.type][3]},
			{(short) this.type, 4, (short) this.levelGrid[this.type][4]},
		});
	}

	public final void buildSecondaryEquipment() {
		this.secondaryEquipment = new Equipment(new short[][]{
			{(short) this.type, 0, (short) this.skillGrid[this.type][0]},
			{(short) this.type, 1, (short) this.skillGrid[this.type][1]},
			{(short) this.type, 2, (short) this.skillGrid[this.type][2]},
			{(short) this.type, 3, (short) this.skillGrid[this.type][3]},
			{(short) this.type, 4, (short) this.skillGrid[this.type][4]},
		});
	}

	/**
	 * Zeroes only the hit and miss counters, leaving hp, maxHp and times unchanged.
	 */
	public final void resetWeapons() {
		for (int i = 0; i < 5; i++)
		{
			this.hitCounts[i] = 0L;
			this.missCounts[i] = 0L;
		}
	}

	/**
	 * Like resetWeapons, but also zeroes the attack and defense times.
	 */
	public final void resetDamage()
	{
		for (int i = 0; i < 5; i++)
		{
			this.hitCounts[i] = 0L;
			this.missCounts[i] = 0L;
			this.attackTimes[i] = 0L;
			this.defenseTimes[i] = 0L;
		}
	}

	/**
	 * Stores the first index whose threshold time reaches: with thresholds {1000, 500, 0} and time
	 * 700 the result is 1. When no threshold matches, stageIndex keeps its old value;
	 * levelThresholds must be set before the call.
	 */
	public final void findLevelIndex()
	{
		for (int i = 0; i < levelThresholds.length; i++)
		{
			if (this.time < levelThresholds[i]) continue;
			this.stageIndex = i;
			return;
		}
	}

	public PlayerData2() { this.rewards = new int[5]; }

	public String titleText;
	public boolean active;
	public static String[] levelNames;
	public v_2 currentImage;
	public static long lastUpdate;
	public static long[] levelThresholds;
	public byte kind;
	public long cooldown;
	public boolean unlocked;
	public long damage;
	public short power;
}
