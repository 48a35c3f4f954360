/*
 * Horizontal carousel of ten slots. enter builds one SlotBank per slot from the player's goal
 * values. tick moves the selection with keys or side taps. animate slides every slot by half the
 * remaining distance until the selected one reaches screen centre, and paint draws the slots plus
 * either a lock cost line or stat bars. Most state is static and shared, so levelsA and levelsB
 * must be filled before construction, and enter must run before the first paint.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotScreen extends BaseScreen2 {
	public static SlotScreen instance;
	public static byte[] levelsA;
	public static byte[] levelsB;
	private static String[] labels = {Strings.firstStatLabel() + "          ", Strings.secondStatLabel() + "   ", Strings.thirdStatLabel() + "  "};
	private static int[][] stats;
	public static int selected;
	public static int unusedCount;
	public static byte[] locked;
	public static int[] amounts;
	public static int[] costs;
	private static Image lockImage;
	public BaseScreen2 nextScreen;
	private boolean centered;
	private int spacing;
	private int count;
	private SlotBank[] items;
	private int[] xPositions;
	private int centerX;

	/**
	 * Wraps forward: with count 10, nextIndex(9) is 0.
	 */
	private int nextIndex(int index) {
		return index + 1 > this.count - 1 ? 0 : index + 1;
	}

	/**
	 * Wraps backward: prevIndex(0) is 9 when count is 10.
	 */
	private int prevIndex(int index) {
		return index - 1 < 0 ? this.count - 1 : index - 1;
	}

	@Override
	public final void enter(BaseScreen2 next) {
		this.nextScreen = next;
		GameCanvas.widgets.removeAllElements();
		GameCanvas.selector.index = 0;
		UnitState info = TerrainMidlet.myInfo;

		short slot;
		// Each slot reads goalsB when TerrainMidlet.isVip[slot] is set and goalsA otherwise; the
		// bound 10 matches count and the length of items.
		for(slot = 0; slot < 10; ++slot) {
			boolean vip;
			this.items[slot] = new SlotBank(new short[][]{new short[]{slot, (short)0, (short)(int)((vip = TerrainMidlet.isVip[slot]) ? info.goalsB[slot][0] : info.goalsA[slot][0])}, new short[]{slot, (short)1, (short)(int)(vip? info.goalsB[slot][1] : info.goalsA[slot][1])}, new short[]{slot, (short)2, (short)(int)(vip? info.goalsB[slot][2] : info.goalsA[slot][2])}, new short[]{slot, (short)3, (short)(int)(vip? info.goalsB[slot][3] : info.goalsA[slot][3])}, new short[]{slot, (short)4, (short)(int)(vip? info.goalsB[slot][4] : info.goalsA[slot][4])}});
		}

		this.updateButtons();
		super.show();
	}

	@Override
	public final void tick() {
		int neighbour;
		int outer;
		if (GameCanvas.inputKey[4]) {
			// Step left and place the two slots behind the new selection
			neighbour = this.prevIndex(this.selected = this.prevIndex(this.selected));
			// From selected 0 this gives selected 9, neighbour 8 and outer 7, and moves 8 and 7
			// beside 9 so the wrapped slots don't keep their old far positions.
			outer = this.prevIndex(neighbour);
			this.xPositions[neighbour] = this.xPositions[this.selected] - this.spacing;
			this.xPositions[outer] = this.xPositions[this.selected] - (this.spacing << 1);
			this.updateButtons();
		}

		if (GameCanvas.inputKey[6]) {
			// Step right and place the two slots ahead of the new selection
			neighbour = this.nextIndex(this.selected = this.nextIndex(this.selected));
			// From selected 9: selected 0, neighbour 1 and outer 2, placed one and two spacings to
			// the right.
			outer = this.nextIndex(neighbour);
			this.xPositions[neighbour] = this.xPositions[this.selected] + this.spacing;
			this.xPositions[outer] = this.xPositions[this.selected] + (this.spacing << 1);
			this.updateButtons();
		}

		if (GameCanvas.onClick) {
			// Taps above the soft keys fall into three columns: left steps back, right steps
			// forward, and the 60-pixel middle strip runs the center command.
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - softKeyHeight)) {
				neighbour = this.prevIndex(this.selected = this.prevIndex(this.selected));
				outer = this.prevIndex(neighbour);
				this.xPositions[neighbour] = this.xPositions[this.selected] - this.spacing;
				this.xPositions[outer] = this.xPositions[this.selected] - (this.spacing << 1);
				this.updateButtons();
			}

			if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - softKeyHeight)) {
				neighbour = this.nextIndex(this.selected = this.nextIndex(this.selected));
				outer = this.nextIndex(neighbour);
				this.xPositions[neighbour] = this.xPositions[this.selected] + this.spacing;
				this.xPositions[outer] = this.xPositions[this.selected] + (this.spacing << 1);
				this.updateButtons();
			}

			if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - softKeyHeight)) {
				centerCommand.callback.execute();
			}
		}

		super.tick();
		processSoftKeys();
	}

	@Override
	public final void paint(Graphics g) {
		Background.draw(g);
		CloudLayer.drawBackClouds(g);
		int centerY = GameCanvas.hieght >> 1;
		Fonts.TitleFont.drawString(g, RoomScreen.classNames[this.selected], GameCanvas.wdith / 2, centerY - 62, 2);
		int slotY = centerY - 11;

		for(int i = 0; i < this.count; ++i) {
			this.items[i].draw(g, 0, 0, this.xPositions[i], slotY);
			// Where locked is 0 the lock image is drawn; for the selected slot the amount and cost
			// line is drawn too, and clearing centered hides the stat panel this frame.
			if (locked[i] == 0) {
				g.drawImage(lockImage, this.xPositions[i], centerY - 6, 17);
				if (this.selected == i) {
					String amountText = amounts[this.selected] + Strings.amountSuffix();
					String costText = costs[this.selected] + Strings.costSuffix();
					// A cost of -1 leaves only the amount followed by a dash.
					if (costs[this.selected] == -1) {
						costText = "";
					}

					Fonts.InfoFont.drawString(g, amountText + "-" + costText, this.xPositions[i], centerY + 19, 2);
					this.centered = false;
				}
			}
		}

		if (this.centered) {
			int lsX = GameCanvas.wdith / 2;
			Fonts.InfoFont.drawString(g, labels[0] + stats[this.selected][0], lsX - 60, centerY + 16, 0);
			Fonts.InfoFont.drawString(g, labels[1], lsX - 60, centerY + 30, 0);
			Fonts.InfoFont.drawString(g, labels[2], lsX - 60, centerY + 44, 0);
			g.u(0);
			g.l(lsX + 10, centerY + 34, 50, 10);
			g.l(lsX + 10, centerY + 48, 50, 10);
			g.u(4868682);
			g.l(lsX + 12, centerY + 36, 46, 6);
			g.l(lsX + 12, centerY + 50, 46, 6);
			g.u(16741888);
			// The second stat fills 46 pixels at 35, so 14 gives 14*46/35 = 18; the third treats
			// 100 as full, so 50 gives 23.
			g.l(lsX + 12, centerY + 36, stats[this.selected][1] * 46 / 35, 6);
			g.l(lsX + 12, centerY + 50, stats[this.selected][2] * 46 / 100, 6);
		}

		g.u(16777215);
		super.paint(g);
	}

	@Override
	public final void animate() {
		CloudLayer.updateClouds();
		this.centered = false;
		// The shift applies after the subtraction, so the step is half the signed gap, at least 1;
		// a gap of 80 closes as 40, 20, 10, 5, 2, 1, 1, 1.
		int step = Math.max(Math.abs(this.centerX - this.xPositions[this.selected] >> 1), 1);
		if (this.xPositions[this.selected] < this.centerX) {
			for(int i = 0; i < this.count; ++i) {
				this.xPositions[i] += step;
			}
		} else if (this.xPositions[this.selected] <= this.centerX) {
			this.centered = true;
		} else {
			for(int i = 0; i < this.count; ++i) {
				this.xPositions[i] -= step;
			}
		}
	}

	protected final void confirm() {
		this.nextScreen.show();
	}

	public final void updateButtons() {
		// Where locked is 0, a cost of -1 makes the center key run the exit option directly; any
		// other cost opens a popup choosing exit or confirm.
		if (locked[this.selected] == 0) {
			MenuItem exitItem = new MenuItem(Strings.exitOptionLabel(), new ConfirmExitAction());
			MenuItem confirmItem = new MenuItem(Strings.confirmOptionLabel(), new ConfirmAction3());
			MenuItem choiceItem = new MenuItem(Strings.selectLabel(), new TwoChoiceAction(exitItem, confirmItem));
			if (costs[this.selected] == -1) {
				this.centerCommand = exitItem;
			} else {
				this.centerCommand = choiceItem;
			}
		} else {
			this.centerCommand = new MenuItem(Strings.selectLabel(), new WaitingDialogAction());
		}

	}

	public final void saveSelection() {
		// The replaced set depends on isVip for the player's current world, not on the slot index.
		if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.world]) {
			TerrainMidlet.myInfo.normalSet = this.items[this.selected];
		} else {
			TerrainMidlet.myInfo.hardSet = this.items[this.selected];
		}

		this.nextScreen.show();
	}

	static {
		// Class initialisation reads GameData.lockImage once, so it must already be loaded; the
		// selection starts at slot 2.
		stats = new int[10][];
		selected = 2;
		unusedCount = 3;
		locked = new byte[10];
		amounts = new int[10];
		costs = new int[10];
		lockImage = GameData.lockImage;
	}

	public SlotScreen() {
		spacing = GameCanvas.wdith / 2 - 50;
		count=10;
		items = new SlotBank[this.count];

		// stats is static, so each new instance overwrites it; row 9 uses 0 as its third value
		// instead of reading Bullet.buffer.
		stats[0] = new int[]{levelsB[0], levelsA[0], Bullet.buffer[0]};
		stats[1] = new int[]{levelsB[1], levelsA[1], Bullet.buffer[1]};
		stats[2] = new int[]{levelsB[2], levelsA[2], Bullet.buffer[2]};
		stats[3] = new int[]{levelsB[3], levelsA[3], Bullet.buffer[3]};
		stats[4] = new int[]{levelsB[4], levelsA[4], Bullet.buffer[4]};
		stats[5] = new int[]{levelsB[5], levelsA[5], Bullet.buffer[5]};
		stats[6] = new int[]{levelsB[6], levelsA[6], Bullet.buffer[6]};
		stats[7] = new int[]{levelsB[7], levelsA[7], Bullet.buffer[7]};
		stats[8] = new int[]{levelsB[8], levelsA[8], Bullet.buffer[8]};
		stats[9] = new int[]{levelsB[9], levelsA[9], 0};

		this.leftCommand = new MenuItem(Strings.back(), new QuitAction(this));
		int half = GameCanvas.wdith >> 1;
		// With wdith 240: spacing is 70 and startX = 120 - 94*10/2 = -350, so slots start at -350,
		// -280 and on up to 280; animate then slides slot 2 from -210 toward centerX 120.
		int startX = half - (this.spacing + 24) * this.items.length / 2;
		this.xPositions = new int[this.count];

		for(int i = 0; i < this.count; ++i) {
			this.xPositions[i] = startX + this.spacing * i;
		}

		this.centerX = GameCanvas.wdith >> 1;
	}
}
