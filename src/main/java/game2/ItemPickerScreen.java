/*
 * Item picker that shows only the items whose kind equals the player's slot, in a scrolling grid
 * with three detail lines below. setItems fills the list and must run before a selection is read.
 * refreshSelection rebuilds the texts and the command on each move, and update handles keys, drags
 * and taps. tick eases the drawn position scrollMax toward the target scrollPos, and paint draws
 * the grid at scrollMax. Most fields are static, and ItemListScreen4 also reads offsetX, offsetY
 * and scrollPos.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.q_2;

public final class ItemPickerScreen extends BaseScreen3 {

	private static int pageCount;

	/**
	 * Cell size in pixels in both directions, set by the constructor.
	 */
	private static int rowHeight;

	public static int offsetX;

	public static int offsetY;

	/**
	 * Target scroll, set by refreshSelection, by drags and, without touch, by paint; tick eases
	 * scrollMax toward it.
	 */
	public static int scrollPos;

	/**
	 * Drawn scroll position despite its name; the grid is shifted up by it, and it is held between
	 * 0 and scrollLimit.
	 */
	private static int scrollMax;

	private static int scrollRemainder;

	private static int scrollDelta;

	/**
	 * Set in setItems as pages times rowHeight minus 70.
	 */
	private static int scrollLimit;

	private int screenWidth = GameCanvas.wdith;

	private static Vector items = new Vector();

	private static int perRow = 8;

	private static int dragStartScroll = 0;

	private static boolean dragging = false;

	public static ItemPickerScreen instance = null;

	private Vector filteredItems = new Vector();

	private int selectedIndex;

	/**
	 * Starting cell count; setItems replaces it with the filtered count, which key navigation
	 * wraps against.
	 */
	private int cellCount = GameScreen.itemImage.k() / 16;
	
	ItemData selectedItem;

	private ScrollState nameScroller = new ScrollState(0, 1);

	private ScrollState descScroller = new ScrollState(0, 1);

	private String nameText = "";

	private String titleText = "";

	private String statsText = "";

	public ItemPickerScreen() {
		backCommand = new MenuItem(Strings.backLabel(), new CloseAction3(this));
		panelX = GameCanvas.wdith / 2 - 85;
		panelY = (GameCanvas.hieght - barHeight) / 2 - 85;
		panelHeight = 180;
		columns = 4;
		title = Strings.pickerTitle();
		initLayout();
		// Touch gives 4 cells of 40 pixels with a 9, 5 offset; otherwise 8 cells of 20 with no
		// offset. These statics also place ItemListScreen4's cells.
		if (GameCanvas.isTouch) {
			perRow = 4;
			offsetX = 9;
			offsetY = 5;
			rowHeight = 40;
		} else {
			perRow = 8;
			offsetX = 0;
			offsetY = 0;
			rowHeight = 20;
		}
	}

	private void initCommands() {
		MenuItem quit = new MenuItem(Strings.quitLabel(), new ConfirmQuitAction(
				this));
		MenuItem change = new MenuItem(Strings.changeLabel(),
				new ConfirmAction3(this));
		MenuItem cmdExpand = new MenuItem("Menu", new DualMenuAction(quit,
				change));
		// No item, or defenseBonus -1, gives quit; level -1 with defenseBonus set gives change;
		// with neither -1 a menu holds both.
		if (selectedItem != null)
			if (selectedItem.defenseBonus == -1 || selectedItem.level == -1)
				if (selectedItem.level == -1 && selectedItem.defenseBonus != -1)
					command = change;
				else
					command = quit;
			else
				command = cmdExpand;
		else
			command = quit;
	}

	/**
	 * Reads filteredItems at selectedIndex, so the list must be non-empty and the index valid.
	 */
	private void refreshSelection() {

		this.selectedItem = (ItemData) filteredItems.elementAt(selectedIndex);
		nameText = selectedItem.describeBonus();
		// slotType is shown as the level number after the name.
		titleText = selectedItem.itemName + " (lvl " + (int) selectedItem.slotType
		+ ")";
		// Each part is dropped when its value is -1: the bonus when defenseBonus is -1, the price
		// when level is -1, and the days when durability is negative; a level of -1 also drops the
		// dash before the bonus.
		String bonus = (this.selectedItem.level == -1 ? "" : "-")
		+ this.selectedItem.defenseBonus + Strings.suffix();
		if (this.selectedItem.defenseBonus == -1)
			bonus = "";
		String price = this.selectedItem.level + Strings.separator();
		if (this.selectedItem.level == -1)
			price = "";
		String days;
		if (this.selectedItem.durability >= 0)
			days = "(" + (int) this.selectedItem.durability + Strings.durabilitySuffix()
			+ ")";
		else
			days = "";
		statsText = Strings.statLabel() + ": " + price + bonus + days;
		initCommands();
		this.nameScroller.position = 0;
		// The target is the selected row at 4 per row times 40 pixels: index 9 gives 80.
		scrollPos = selectedIndex / 4 * 40;
		if (scrollPos < 0)
			scrollPos = 0;
		if (scrollPos > selectedIndex * 40 - 40)
			scrollPos = selectedIndex * 40 - 40;
	}

	@Override
	public final void onEnter(BaseScreen screen) {
		super.onEnter(screen);
		// Resets the target first, then picks a command and selection for the current list.
		scrollPos = 0;
		initCommands();
		refreshSelection();
	}

	@Override
	public final void update() {
		super.update();
		if (GameCanvas.inputKey[4]) {
			GameCanvas.inputKey[4] = false;
			// Left and right steps wrap within cellCount; row steps move by perRow and clamp.
			if (--selectedIndex < 0)
				selectedIndex = cellCount - 1;
			refreshSelection();
		}
		if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;
			if (++selectedIndex > cellCount - 1)
				selectedIndex = 0;
			refreshSelection();
		}
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			if ((selectedIndex += perRow) > cellCount - 1)
				selectedIndex = cellCount - 1;
			refreshSelection();
		}
		if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			if ((selectedIndex -= perRow) < 0)
				selectedIndex = 0;
			refreshSelection();
		}
		// A drag anchors at the drawn position when it starts, then sets the target to the anchor
		// plus the drag distance, capped at (pageCount - 1) * 40: 3 pages allow 80.
		if (GameCanvas.onTouch) {
			int limit = pageCount;
			if (!dragging) {
				dragStartScroll = scrollMax;
				dragging = true;
			}
			scrollPos = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (scrollPos < 0)
				scrollPos = 0;
			if (scrollPos > limit * 40 - 40)
				scrollPos = limit * 40 - 40;
		}
		if (GameCanvas.onClick) {
			int baseY = panelY;
			int baseX = panelX;
			dragging = false;
			int index = -1;
			// Taps under 10 pixels of drag inside the 160 by 80 grid box map to a cell through the
			// target offset: with 40-pixel cells, 4 per row and offset 40, a tap 30 down and 90
			// across gives row 1, column 2, index 6.
			if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(baseX, baseY + 20, 160, 80))
				index = (scrollPos + GameCanvas.yTouch - baseY - 20)
				/ rowHeight * perRow
				+ (GameCanvas.clickX - baseX - 8) / rowHeight;
			if (index == -1)
				return;
			// Tapping the current cell runs the command before the selection is set again and
			// clamped to the list.
			if (index == selectedIndex && command != null)
				command.action.run();
			selectedIndex = index;
			if (selectedIndex < 0)
				selectedIndex = 0;
			if (selectedIndex > filteredItems.size() - 1)
				selectedIndex = filteredItems.size() - 1;
			refreshSelection();
			return;
		}
	}

	@Override
	public final void paint(q_2 graphics) {
		// Any exception while painting is printed and the rest of the frame is skipped instead of
		// propagating.
		try {
		super.paint(graphics);
		graphics.u(3832504);
		graphics.m(screenWidth / 2 - 85, panelY + 23, 170, 78, 6, 6);
		int selected = selectedIndex;
		int startY = panelY + 29;
		int startX = screenWidth / 2 - 78;
		int row = 0;
		int col = 0;
		graphics.t(screenWidth / 2 - 80, panelY + 27, 170, 72);
		graphics.w(0, -scrollMax);
		graphics.u(16767817);
		for (int i = 0; i < filteredItems.size(); i++) {
			ItemData item = (ItemData) filteredItems.elementAt(i);
			// Cells step by rowHeight both across and down, plus the touch offsets.
			int x = startX + col * rowHeight + offsetX;
			int y = startY + row * rowHeight + offsetY;
			if (i == selected) {
				boolean touch = GameCanvas.isTouch;
				graphics.l(x - (touch ? 12 : 2), y - (touch ? 12 : 2), touch ? 40 : 20, touch ? 40 : 20);
				// Without touch, the selected cell's y relative to panelY + 49 becomes the target,
				// so keyboard moves scroll it into view.
				if (!GameCanvas.isTouch)
					scrollPos = y - (panelY + 49);
			}
			if (item.selected) {
				graphics.u(5612786);
				graphics.l(x, y, 16, 16);
			}
			item.drawItem(graphics, x, y, item.index);
			col++;
			if (col == perRow) {
				row++;
				col = 0;
			}

		}
		graphics.t(0, 0, 1000, 1000);
		graphics.w(0, -graphics.s());
		int weightY = panelY;
		int y = weightY + 103;
		int x = screenWidth / 2 - 85;
		PlayerState myInfo = TerrainMidlet.myInfo;
		String weightInfo = Strings.nameLabel() + ": " + myInfo.coins + Strings.separator()
		+ "-" + myInfo.gold + Strings.suffix();
		int nameWidth = Fonts.FontSmall.stringWidth(nameText);
		int statsWidth = Fonts.FontSmall.stringWidth(statsText);
		// Texts wider than 155 pixels are passed to GameUtil.bounce with their overflow past 150,
		// and the scroller positions then shift the text's x.
		if (nameWidth > 155)
			GameUtil.bounce(nameScroller, nameWidth - 150);
		if (statsWidth > 155)
			GameUtil.bounce(descScroller, statsWidth - 150);
		int namePos = nameScroller.position;
		int statsPos = descScroller.position;
		Fonts.FontSmall.draw(graphics, weightInfo, screenWidth / 2, weightY + 102,
				3);
		graphics.u(2378093);
		// The three calls at +117, +137 and +157 line up with the title, stats and name text drawn
		// 1 pixel lower.
		graphics.m(x, weightY + 117, 170, 16, 6, 6);
		graphics.m(x, weightY + 137, 170, 16, 6, 6);
		graphics.m(x, weightY + 157, 170, 16, 6, 6);
		graphics.t(x, y, 170, panelHeight);
		Fonts.LargeFont.draw(graphics, titleText, screenWidth / 2 - 85 + 6,
				weightY + 118, 0);
		Fonts.MediumFont.draw(graphics, statsText, screenWidth / 2 - 85 + 6
				+ statsPos, weightY + 138, 0);
		Fonts.MediumFont.draw(graphics, nameText, screenWidth / 2 - 85 + 6
				+ namePos, weightY + 158, 0);
		drawCommands(graphics);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void tick() {
		super.tick();
		// ease the drawn scroll position toward the target
		if (scrollMax != scrollPos) {
			// Moves a quarter of the gap per tick, counted in sixteenths, and keeps the remainder:
			// from 0 toward 80 the first step is 20 pixels.
			scrollDelta = (scrollPos - scrollMax) << 2;
			int res = scrollRemainder + scrollDelta;
			scrollMax += res >> 4;
			scrollRemainder = res & 0xf;
		}
		// Clamps to scrollLimit before 0, so a negative limit from a short list ends at 0.
		if (scrollMax > scrollLimit)
			scrollMax = scrollLimit;
		if (scrollMax < 0)
			scrollMax = 0;
	}

	/**
	 * Empties the previously held vector before replacing the static reference, so whoever passed
	 * it in an earlier call sees it cleared. Keeps only items whose kind matches
	 * TerrainMidlet.myInfo.slot and reads the first of them, so at least one must match.
	 */
	public final void setItems(Vector item) {
		items.removeAllElements();
		items = item;
		selectedIndex = 0;
		this.filteredItems.removeAllElements();
		for (int i = 0; i < items.size(); i++) {
			ItemData currentItem = (ItemData) items.elementAt(i);
			if (currentItem.kind == TerrainMidlet.myInfo.slot)
				filteredItems.addElement(currentItem);
		}
		cellCount = filteredItems.size();
		// Pages come from ceiling division: 9 matches at 4 per row give 3, and with 40-pixel rows
		// scrollLimit is 3 * 40 - 70 = 50.
		pageCount = filteredItems.size() / perRow;
		if (filteredItems.size() % perRow != 0)
			pageCount++;
		scrollLimit = pageCount * rowHeight - 70;
		this.selectedItem = ((ItemData) filteredItems.elementAt(selectedIndex));
		this.nameText = this.selectedItem.describeBonus();
		if (this.selectedItem.index > 0)
			this.titleText = "(+" + this.selectedItem.index + ") "
			+ this.selectedItem.itemName;
		else
			this.titleText = this.selectedItem.itemName;
		// This stats format differs from refreshSelection's and lasts until the next selection
		// change.
		this.statsText = "Giá: " + this.selectedItem.level + Strings.separator() + "("
		+ (int) this.selectedItem.durability + "ngày)";
	}

	/**
	 * Unlike ItemListScreen4's version there is no empty check; an empty filtered list makes
	 * elementAt throw.
	 */
	public final ItemData getSelectedItem() {
		return (ItemData) filteredItems.elementAt(selectedIndex);
	}
}
