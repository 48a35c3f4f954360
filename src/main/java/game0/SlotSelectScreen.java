/*
 * Carousel for choosing one of ten slots, each drawn as an Equipment built from the player's
 * parts. The constructor lays the slots out in a row and fills a stat table, and setParentScreen
 * rebuilds the equipment and shows the screen. Steps move selected, tick slides the row until that
 * slot reaches the centre, and paint shows the lock, the prices or the stat bars.
 */
package game0;

public final class SlotSelectScreen extends BaseScreen {

	public static SlotSelectScreen instance;

	public BaseScreen previous;

	/**
	 * True only once tick finds the selected slot at targetX; paint clears it when the selection
	 * is locked, so the stat panel is skipped.
	 */
	private boolean settled;

	/**
	 * Gap between neighbouring slots, for example 70 on a 240-wide screen.
	 */
	private int spacing = GameCanvas.wdith / 2 - 50;

	private int slotCount = 10;

	private Equipment[] equipments = new Equipment[slotCount];

	private int[] positions;

	private int targetX;

	private static String[] statLabels = { Text.statNumberLabel() + "          ",
			Text.statLevelLabel() + "   ", Text.bulletStatLabel() + "  " };

	/**
	 * For each slot: its number, its level and its bullet stat, filled in the constructor.
	 */
	private static int[][] stats = new int[10][];

	/**
	 * Static, so the choice carries over between instances; it starts at slot 2.
	 */
	public static int selected = 2;

	public static int savedIndex = 3;

	/**
	 * owned[i] of 0 marks slot i as locked, which brings the lock icon, the prices and the buy
	 * commands.
	 */
	public static byte[] owned = new byte[10];

	public static int[] prices = new int[10];

	/**
	 * -1 means there is no alternative price, so no second option and no second price are shown.
	 */
	public static int[] altPrices = new int[10];

	public static byte[] statLevels;

	public static byte[] statNumbers;

	/**
	 * The reference is copied when the class is initialised, so a later reassignment of
	 * ImageBank.lockImage is not seen.
	 */
	private static javax.microedition.lcdui.v_2 lockImage = ImageBank.lockImage;

	/**
	 * Wraps forward from 9 to 0; prevIndex wraps back from 0 to 9.
	 */
	private int nextIndex(int index) {
		return (index + 1 > slotCount - 1) ? 0 : index + 1;
	}

	private int prevIndex(int index) {
		return (index - 1 < 0) ? slotCount - 1 : index - 1;
	}

	@Override
	public void setParentScreen(final BaseScreen parent) {

		this.previous = parent;
		GameCanvas.panels.removeAllElements();

		GameCanvas.scrollState.position = 0;
		PlayerData2 m = TerrainMidlet.myInfo;

		for (short i = 0; i < slotCount; i++) {

			// Five [slot, part index, part value] triples, each value taken from the VIP or the
			// regular parts depending on the slot.
			short[][] swizzles = new short[5][];
			boolean isVip = TerrainMidlet.isVip[i];

			swizzles[0] = new short[] {
					i,
					0,
					(short) (isVip ? m.vipParts[i][0]
							: m.parts[i][0]) };

			swizzles[1] = new short[] {
					i,
					1,
					(short) (isVip ? m.vipParts[i][1]
							: m.parts[i][1]) };

			swizzles[2] = new short[] {
					i,
					2,
					(short) (isVip ? m.vipParts[i][2]
							: m.parts[i][2]) };

			swizzles[3] = new short[] {
					i,
					3,
					(short) (isVip ? m.vipParts[i][3]
							: m.parts[i][3]) };

			swizzles[4] = new short[] {
					i,
					4,
					(short) (isVip ? m.vipParts[i][4]
							: m.parts[i][4]) };

			equipments[i] = new Equipment(swizzles);

		}

		updateButtons();
		super.show();
	}

	public void updateButtons() {
		// For a locked slot with altPrices of -1, only buying is offered; otherwise OK opens a
		// two-item popup with buy and enforce. Owned slots get SelectSlotAction.
		if (owned[selected] == 0) {

			final MenuItem buyMenuItem = new MenuItem(
					Text.buyLabel(),
					new ConfirmGiveAction());
			final MenuItem enforceMenuItem = new MenuItem(
					Text.enforceLabel(), new ConfirmAction3());

			final MenuItem okMenuItem = new MenuItem(
					Text.okLabel(), new ChoiceMenuAction(
							buyMenuItem,
							enforceMenuItem));

			if (altPrices[selected] == -1) {
				centerCommand = buyMenuItem;
			} else {
				centerCommand = okMenuItem;
			}
		} else {
			centerCommand = new MenuItem(Text.okLabel(),
					new SelectSlotAction());
		}

	}

	@Override
	public void handleInput() {
		// Key 4, like the left tap zone, steps back and places the two slots further left one and
		// two spacings from the selection, so a wrapped slot, such as 9 after 0, appears on the
		// correct side.
		if (GameCanvas.inputKey[4]) {

			selected = prevIndex(selected);

			int previous = prevIndex(selected);
			int next = prevIndex(previous);

			positions[previous] = positions[selected] - spacing;
			positions[next] = positions[selected] - (spacing << 1);

			updateButtons();
		}

		if (GameCanvas.inputKey[6]) {
			selected = nextIndex(selected);
			int previous = nextIndex(selected);
			int next = nextIndex(previous);

			positions[previous] = positions[selected] + spacing;
			positions[next] = positions[selected] + (spacing << 1);

			updateButtons();
		}

		// Three tap zones above the command bar; a width of 240 gives left 0 to 90, select 90 to
		// 150 and right 150 to 240.
		if (GameCanvas.onClick) {

			// left zone

			if (GameCanvas.checkClick(0, 0,
					GameCanvas.wdith / 2 - 30,
					GameCanvas.hieght
							- BaseScreen.commandBarHeight)) {

				selected = prevIndex(selected);

				int previous = prevIndex(selected);
				int next = prevIndex(previous);

				positions[previous] = positions[selected] - spacing;
				positions[next] = positions[selected] - (spacing << 1);

				updateButtons();

			}

			// right zone 
			if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0,
					GameCanvas.wdith / 2 - 30,
					GameCanvas.hieght
							- BaseScreen.commandBarHeight)) {

				selected = nextIndex(selected);

				int previous = nextIndex(selected);
				int next = nextIndex(previous);

				positions[previous] = positions[selected] + spacing;
				positions[next] = positions[selected] + (spacing << 1);

				updateButtons();
			}

			// select zone 
			if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60,
					GameCanvas.hieght
							- BaseScreen.commandBarHeight)) {
				// A tap in the centre runs the same action as the centre command.
				centerCommand.action.perform();
			}

		}
		super.handleInput();
		BaseScreen.updateKeys();
	}

	@Override
	public void paint(final javax.microedition.lcdui.q_2 g) {
		Background.paint(g);
		ScrollingBackground
				.drawLayers(g);
		int translation = -62;

		Fonts.TitleFont.drawString(g,
				CharacterPool.primaryCharacterNames[selected], GameCanvas.wdith / 2,
				(GameCanvas.hieght >> 1) + translation, 2);

		translation = -11;

		for (int i = 0; i < slotCount; i++) {
			equipments[i].draw(g, 0, 0, positions[i],
					(GameCanvas.hieght >> 1)
							+ translation);

			if (owned[i] == 0) {

				g.d(lockImage, positions[i],
						(GameCanvas.hieght >> 1) - 6,
						17);

				if (selected == i) {

					// For a locked selection, a price of 500 with an altPrice of -1 prints 500,
					// the price unit and a bare dash.
					String buy = prices[selected] + Text.priceUnit();
					String sell = altPrices[selected]
							+ Text.altPriceUnit();
					if (altPrices[selected] == -1)
						sell = "";

					Fonts.InfoFont
							.drawString(g, buy + "-" + sell,
									positions[i],
									(GameCanvas.hieght >> 1)
											+ 19,
									2);
					settled = false;
				}

			}
		}

		if (settled) {

			int ax = GameCanvas.wdith / 2, ay = (GameCanvas.hieght >> 1);

			ax -= 60;

			// STATS
			Fonts.InfoFont.drawString(g,
							statLabels[0] + stats[selected][0], ax,
							ay + 16,
							0);

			Fonts.InfoFont.drawString(g, statLabels[1], ax,
							ay + 30,
							0);

			Fonts.InfoFont.drawString(g, statLabels[2], ax,
							ay + 44,
							0);

			// BARS
			ax += 70;
			ay += 34;

			g.u(0);

			g.l(ax, ay, 50, 10);
			g.l(ax, ay + 14, 50, 10);

			g.u(4868682);

			g.l(ax + 2, ay + 2, 46, 6);

			g.l(ax + 2, ay + 16, 46, 6);

			g.u(16741888);

			// The level bar scales 35 to the full 46 pixels, so level 14 gives 14*46/35 = 18; the
			// next bar scales 100 the same way, so 50 gives 23.
			g.l(ax + 2, ay + 2, stats[selected][1] * 46
							/ 35,
					6);

			g.l(ax + 2, ay + 16, stats[selected][2] * 46
							/ 100,
					6);

		}

		g.u(16777215);
		super.paint(g);

	}

	@Override
	public void tick() {

		ScrollingBackground.scrollLayers();

		settled = false;
		// slide all slots toward the centre, halving the distance each tick
		int dx = Math.max(Math.abs(targetX - positions[selected] >> 1), 1);

		if (positions[selected] < targetX) {
			for (int e = 0; e < slotCount; e++) {
				positions[e] += dx;
			}
		} else if (positions[selected] > targetX) {
			for (int e = 0; e < slotCount; e++) {
				positions[e] -= dx;
			}
		} else {
			settled = true;
			return;
		}

	}

	public SlotSelectScreen() {
		// statNumbers, statLevels and Bullet.dataBytes must be filled first; slot 9 takes 0 as its
		// bullet stat.
		stats[0] = new int[] { statNumbers[0],
				statLevels[0], Bullet.dataBytes[0] };
		stats[1] = new int[] { statNumbers[1],
				statLevels[1], Bullet.dataBytes[1] };
		stats[2] = new int[] { statNumbers[2],
				statLevels[2], Bullet.dataBytes[2] };
		stats[3] = new int[] { statNumbers[3],
				statLevels[3], Bullet.dataBytes[3] };
		stats[4] = new int[] { statNumbers[4],
				statLevels[4], Bullet.dataBytes[4] };
		stats[5] = new int[] { statNumbers[5],
				statLevels[5], Bullet.dataBytes[5] };
		stats[6] = new int[] { statNumbers[6],
				statLevels[6], Bullet.dataBytes[6] };
		stats[7] = new int[] { statNumbers[7],
				statLevels[7], Bullet.dataBytes[7] };
		stats[8] = new int[] { statNumbers[8],
				statLevels[8], Bullet.dataBytes[8] };
		stats[9] = new int[] { statNumbers[9],
				statLevels[9], 0 };

		cancelCommand = new MenuItem(Text.cancelLabel(),
				new SlotCancelAction(this));

		positions = new int[slotCount];
		// Row start is half the width minus half of ten (spacing + 24) widths; a width of 240
		// gives -350, so slot 2 starts at -210 and slides to 120.
		int total = GameCanvas.wdith
				>> 1;
		total -= ((spacing + 24) * slotCount) / 2;
		for (int u = 0; u < slotCount; u++) {
			positions[u] = spacing * u + total;

		}

		targetX = GameCanvas.wdith >> 1;
	}

	public void saveSelection() {

		// Picks the field by the player's type, not by the selected slot.
		if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.type]) {
			TerrainMidlet.myInfo.equipment = equipments[selected];
		} else {
			TerrainMidlet.myInfo.secondaryEquipment = equipments[selected];
		}
		previous.show();
	}

	protected void goBack() {
		previous.show();
	}
}
