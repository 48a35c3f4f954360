/*
 * Shows the shared EquipmentMenu.allItems as a scrolling grid of icons, with a detail line for the
 * selected item and, in timer mode, a quantity dialog. initCommands rebinds the list and builds
 * the commands on show or enter. update moves the selection by keys or taps, or in timer mode
 * changes amount and the item's maxStack. tick re-reads the list and eases the drawn scroll
 * position toward the target offset, and paint draws both. The scroll statics and
 * ItemPickerScreen's offsets are shared with other code.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.q_2;

public final class ItemListScreen4 extends BaseScreen3 {

	MenuItem cmdMain;

	private MenuItem cmdMenu;

	int selectedSlot;

	public int selectedIndex;

	private ItemData selectedItem;

	private String selectedName;

	private String detailText;

	/**
	 * When true, update adjusts the quantity dialog instead of moving the selection, and tick
	 * hides the command.
	 */
	boolean timerMode;

	private int rowCount;

	/**
	 * Item count cached by tick; key navigation wraps and clamps against it, so it lags the list
	 * until the next tick.
	 */
	private int itemCount = 0;

	private int perRow = 8;

	Vector items = new Vector();

	boolean busy = false;

	public static ItemListScreen4 instance = null;

	/**
	 * Target scroll, set by refreshDetail, by drags and, without touch, by paint; tick moves
	 * scrollPos toward it. These scroll fields are static, so every instance shares them.
	 */
	private static int scrollOffset;

	private static int scrollPos;

	/**
	 * Fraction in sixteenths (0 to 15) carried between easing steps so small moves are not lost.
	 */
	private static int scrollRemainder;

	private static int scrollDelta;

	/**
	 * Upper bound for scrollPos, rows times rowHeight minus 110; it may be negative for short
	 * lists, in which case scrollPos is held at 0.
	 */
	private static int scrollMax;
	
	private ScrollState detailScroller = new ScrollState(0, 1);

	/**
	 * Quantity chosen in timer mode, copied into the selected item's maxStack on each change.
	 */
	long amount = 1;

	private int scrollStart = 0;

	/**
	 * True while a drag is in progress; the first touch frame records scrollStart, and a click
	 * inside the panel ends the drag.
	 */
	private boolean touchActive = false;

	private int rowHeight;

	private MenuItem listCommand;

	public ItemListScreen4() {
		// Puts the panel's left edge 85 pixels left of the screen centre and its top 85 above the
		// middle of the height left after barHeight.
		panelX = GameCanvas.wdith / 2 - 85;
		panelY = (GameCanvas.hieght - barHeight) / 2 - 85;
		panelHeight = 180;
		initLayout();
		title = Strings.listTitle();
		// Touch screens get 4 cells of 40 pixels per row, others 6 of 28; rowHeight also serves as
		// the column width.
		if (GameCanvas.isTouch) {
			perRow = 4;
			rowHeight = 40;
		} else {
			perRow = 6;
			rowHeight = 28;
		}
		listCommand = new MenuItem(Strings.skipLabel(), new SkipTurnAction(
				this));
	}

	private void initCommands() {
		selectedIndex = 0;
		focused = false;
		// Checked before items is rebound below, so the picker's shared scroll resets only when
		// the previous list here was empty.
		if (items.size() == 0)
			ItemPickerScreen.scrollPos = 0;
		items = EquipmentMenu.allItems;
		// Ceiling division: 13 items at 4 per row give 3 rows plus 1 for the remainder, so 4.
		rowCount = (items.size() / perRow);
		if (items.size() % perRow != 0)
			rowCount++;
		selectCommand = listCommand;
		cmdMenu = new MenuItem("Menu", new OpenMenuAction(this));
		cmdMain = new MenuItem(Strings.flushLabel(), new FlushPendingAction(
				this));
		backCommand = new MenuItem(Strings.backLabel(), new BackAction(this));
		// refreshDetail reads the element at selectedIndex, so it is skipped for an empty list.
		if (items.size() == 0)
			return;
		refreshDetail();

	}

	@Override
	public final void onShow() {
		super.onShow();
		initCommands();
	}

	@Override
	public final void onEnter(BaseScreen screen) {
		super.onEnter(screen);
		initCommands();
	}

	@Override
	public final void update() {
		super.update();
		// Leaving early on an empty list also keeps getSelectedItem below from returning null.
		if (items.size() == 0)
			return;
		if (!timerMode) {
			// Key index 4 steps back one cell, wrapping from the first item to the last.
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				if (--selectedIndex < 0)
					selectedIndex = itemCount - 1;
				refreshDetail();
			}
			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				if (++selectedIndex > itemCount - 1)
					selectedIndex = 0;
				refreshDetail();
			}
			// Key index 8 moves one row ahead and clamps at the last item: with 10 items and 4 per
			// row, index 7 becomes 9 rather than 11.
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				if ((selectedIndex += perRow) > itemCount - 1)
					selectedIndex = itemCount - 1;
				refreshDetail();
			}
			// Key index 2 moves one row back, clamping at 0.
			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				if ((selectedIndex -= perRow) < 0)
					selectedIndex = 0;
				refreshDetail();
			}

			// While touching, the target offset follows the drag distance from where the drag
			// began, kept between 0 and the top of the last row: 4 rows of 40 pixels allow at most
			// 120.
			if (GameCanvas.onTouch) {
				if (!touchActive) {
					scrollStart = scrollPos;
					touchActive = true;
				}
				int yDrag = GameCanvas.xTouch - GameCanvas.yTouch;
				scrollOffset = scrollStart + yDrag;
				if (scrollOffset < 0)
					scrollOffset = 0;
				int maxOffset = Math.max(0, (rowCount - 1) * rowHeight);
				if (scrollOffset > maxOffset)
					scrollOffset = maxOffset;
			}
			// Xử lý click
			if (GameCanvas.onClick) {
				// Clicks outside the panel are ignored entirely and leave touchActive unchanged.
				if (!GameCanvas.checkClick(panelX, panelY, panelWidth,
						panelHeight))
					return;
				int yDrag = GameCanvas.xTouch - GameCanvas.yTouch;
				touchActive = false;
				if (Math.abs(yDrag) < 10) { // Không phải là kéo
					int clickedIndex = -1;
					// Kiểm tra xem click có nằm trong vùng item không
					if (GameCanvas.checkClick(panelX, panelY + 20, 160, 80)) {
						// Row comes from the tap height plus the target offset, column from the x
						// distance past an 8-pixel margin, both in rowHeight steps: with 40-pixel
						// cells, 4 per row and offset 40, a tap 50 down and 85 across gives row 2,
						// column 2, index 10.
						int relativeY = GameCanvas.yTouch - panelY - 20
								+ scrollOffset;
						int row = relativeY / rowHeight;
						int col = (GameCanvas.clickX - panelX - 8) / rowHeight;
						clickedIndex = row * perRow + col;
					}
					// Chọn item nếu click hợp lệ
					if (clickedIndex == -1)
						return;
					// A tap on the already selected cell runs the select command before the
					// selection is set again and clamped.
					if (clickedIndex == selectedIndex && selectCommand != null) {
						selectCommand.action.run();
					}
					selectedIndex = clickedIndex;
					if (selectedIndex < 0)
						selectedIndex = 0;
					// Taps past the last item select the last one.
					if (selectedIndex > items.size() - 1)
						selectedIndex = items.size() - 1;
					refreshDetail();
				}

			}
		} else {
			ItemData item = getSelectedItem();
			// && binds tighter than ||, so this fires on the key or on a click inside the
			// 100-pixel-wide box left of the screen centre.
			if (GameCanvas.inputKey[4]
					|| GameCanvas.onClick
					&& GameCanvas.checkClick(GameCanvas.wdith / 2 - 100,
							GameCanvas.hieght / 2 - 100, 100, 200)) {
				GameCanvas.inputKey[4] = false;
				// Large stacks step down by 5, small ones by 1; reaching 0 or below clears the
				// item's selected flag and holds amount at 0.
				if (item.stackCount > 5)
					amount -= 5;
				else
					amount -= 1;
				if (amount <= 0) {
					item.selected = false;
					amount = 0;
				}
				item.maxStack = amount;
			}
			if (GameCanvas.inputKey[6]
					|| GameCanvas.onClick
					&& GameCanvas.checkClick(GameCanvas.wdith / 2,
							GameCanvas.hieght / 2 - 100, 100, 200)) {
				GameCanvas.inputKey[6] = false;
				// Large stacks go 1, 5, 10, 15 and so on; a step past stackCount is undone, so
				// with stackCount 12 the amount stops at 10. Small stacks count up by 1 to
				// stackCount.
				if (item.stackCount > 5) {
					amount += amount == 1 ? 4 : 5;
					if (amount > item.stackCount)
						amount -= 5;
				} else {
					if (amount >= item.stackCount)
						amount = item.stackCount;
					else
						amount += 1;
				}
				item.maxStack = amount;
				// Any increase marks the item selected, matching the decrease branch that clears
				// the flag at zero.
				item.selected = true;
			}
		}
	}

	@Override
	public final void paint(q_2 graphics) {
		super.paint(graphics);
		graphics.u(3832504);
		graphics.m(GameCanvas.wdith / 2 - 85, panelY + 23, 170,
				115, 6, 6);
		int startY = panelY + 29;
		int startX = GameCanvas.wdith / 2 - 78;
		int row = 0;
		int col = 0;
		graphics.t(GameCanvas.wdith / 2 - 80, panelY + 27, 170, 105);
		graphics.w(0, -ItemListScreen4.scrollPos);
		graphics.u(16767817);
		for (int i = 0; i < items.size(); i++) {
			ItemData item = (ItemData) items.elementAt(i);
			// Cells step by rowHeight both across and down, plus ItemPickerScreen's static
			// offsets, so the picker's constructor also shifts this grid.
			int x = startX + col * rowHeight + ItemPickerScreen.offsetX;
			int y = startY + row * rowHeight + ItemPickerScreen.offsetY;
			if (i == selectedIndex) {
				boolean touch = GameCanvas.isTouch;
				graphics.l(x - (touch ? 12 : 2), y
						- (touch ? 12 : 2), touch ? 40 : 20, touch ? 40 : 20);
				// Without touch, the selected cell's y relative to panelY + 84 becomes the target
				// offset, so key moves pull the selection into view as tick eases toward it.
				if (!GameCanvas.isTouch)
					ItemListScreen4.scrollOffset = y - (panelY + 84);
			}
			if (item.selected) {
				graphics.u(5612786);
				graphics.l(x, y, 16, 16);
			}
			item.drawItem(graphics, x, y, item.index);
			// Items matched by typeId get 3 - expireDays marker dots, 4 pixels apart: expireDays 1
			// gives 2 dots, and none are drawn once it reaches 3.
			if (!item.useIcon)
				for (int g = 0; g < 3 - item.expireDays; g++)
					if (i != selectedIndex) {
						graphics.u(16377901);
						graphics.l((g << 2) + x, y, 2, 2);
					} else {

						graphics.u(0);
						graphics.l((g << 2) + x, y, 2, 2);
					}

			// The column wraps to a new row after perRow cells, matching the index arithmetic used
			// by taps and keys.
			col++;
			if (col == perRow) {
				row++;
				col = 0;
			}
		}
		drawCommands(graphics);
		graphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		graphics.w(0, 0);
		PlayerState myInfo = TerrainMidlet.myInfo;
		// Coins and gold from TerrainMidlet.myInfo are joined with the Strings separator and
		// suffix into a second line under the detail text.
		String detailSuffix = Strings.nameLabel() + ": " + myInfo.coins
				+ Strings.separator() + "-" + myInfo.gold + Strings.suffix();

		Fonts.FontSmall.draw(graphics, detailText, GameCanvas.wdith / 2,
				panelY + 148, 3);
		Fonts.FontSmall.draw(graphics, detailSuffix, GameCanvas.wdith / 2,
				panelY + 166, 3);
		// Timer mode overlays the quantity dialog; the two arrow images move 0 to 2 pixels inward
		// with gameTick % 3.
		if (timerMode) {
			BaseScreen.drawPanel(GameCanvas.wdith / 2 - 75,
					GameCanvas.hieght / 2 - 30, 150, 60, graphics);
			Fonts.FontSmall.draw(graphics, Strings.dialogTitle(),
					GameCanvas.hw, GameCanvas.hieght / 2 - 15, 2);
			Fonts.FontSmall.draw(graphics, amount + " " + Strings.unitLabel(),
					GameCanvas.wdith / 2, GameCanvas.hieght / 2 + 3, 2);
			graphics.g(MapScreen.cornerImages[3], 0, 0, 13, 11, 4,
					GameCanvas.wdith / 2 - 40 + (GameCanvas.gameTick % 3),
					GameCanvas.hieght / 2 + 5, 0);
			graphics.g(MapScreen.cornerImages[3], 0, 0, 13, 11, 7,
					GameCanvas.wdith / 2 + 30 - (GameCanvas.gameTick % 3),
					GameCanvas.hieght / 2 + 5, 0);
		}
	}

	@Override
	public final void tick() {
		super.tick();
		// Re-read every tick, so items follows the shared list even after it is replaced
		// elsewhere.
		items = EquipmentMenu.allItems;
		itemCount = items.size();
		if (itemCount == 0)
			return;
		// Example: 4 rows of 40 pixels give a bound of 50; 2 rows give -30, and the clamp to 0
		// below then wins.
		scrollMax = rowCount * rowHeight - 110;
		// ease the scroll position toward the target offset
		if (ItemListScreen4.scrollPos != scrollOffset) {
			// Each step moves a quarter of the remaining gap, counted in sixteenths: from 0 toward
			// 40 the first step adds 160 sixteenths, 10 pixels, and the next adds 120, 7 pixels,
			// keeping 8 in scrollRemainder.
			ItemListScreen4.scrollDelta = (scrollOffset - scrollPos) << 2;
			int res = scrollRemainder + scrollDelta;
			ItemListScreen4.scrollPos += res >> 4;
			scrollRemainder = res & 0xf;
		}
		if (ItemListScreen4.scrollPos > scrollMax)
			ItemListScreen4.scrollPos = scrollMax;
		if (ItemListScreen4.scrollPos < 0)
			ItemListScreen4.scrollPos = 0;
		// No command is shown while the quantity dialog is open; otherwise the menu command is
		// restored each tick.
		if (timerMode) {
			command = null;
			return;
		}
		command = cmdMenu;
	}

	/**
	 * Subtracts amount from the first item whose id matches: typeId for items without useIcon,
	 * itemId for those with it. A stack reaching zero or below is removed from items, which is the
	 * same Vector as EquipmentMenu.allItems once tick or initCommands has run, and selectedIndex
	 * is pulled back to the new last index.
	 */
	public final void consumeItemTime(int id, long amount) {
		for (int i = 0; i < items.size(); i++) {
			ItemData item = (ItemData) items.elementAt(i);
			if (!item.useIcon) {
				if (item.typeId == id) {
					item.stackCount -= amount;
					if (item.stackCount <= 0) {
						item.stackCount = 0;
						items.removeElement(item);
						if (selectedIndex > 0 && selectedIndex >= items.size())
							selectedIndex = items.size() - 1;
					}
					return;
				}
			} else if (item.itemId == id) {
				item.stackCount -= amount;
				if (item.stackCount <= 0) {
					item.stackCount = 0;
					items.removeElement(item);
					if (selectedIndex > 0 && selectedIndex >= items.size())
						selectedIndex = items.size() - 1;
				}
				return;
			}

		}
	}

	public final void confirmAction(String data) {
		GameCanvas.showConfirm(data, new LogoutAction(this),
				new CloseAction(this));
	}

	/**
	 * Matches typeId only, whatever useIcon is, and returns the first match or null.
	 */
	public final ItemData findItemById(int itemId) {
		for (int i = 0; i < items.size(); i++) {
			ItemData item = (ItemData) items.elementAt(i);
			new StringBuffer("[fe] DB KEY E= ").append(item.typeId);
			if (item.typeId == itemId) {
				return item;
			}
		}
		return null;
	}

	public final void confirmPrompt(String data) {
		GameCanvas.showConfirm(data, new ResetAction2(this),
				new ResetLevelAction(this));
	}

	/**
	 * Returns null only for an empty list; otherwise selectedIndex must be in range or elementAt
	 * throws.
	 */
	public final ItemData getSelectedItem() {
		return items.size() != 0 ? (ItemData) items.elementAt(selectedIndex)
				: null;
	}

	/**
	 * Undoes quantity choices by clearing every item's selected flag and maxStack, plus
	 * selectedSlot.
	 */
	public final void clearSelection() {
		for (int i = 0; i < items.size(); i++) {
			((ItemData) items.elementAt(i)).selected = false;
			((ItemData) items.elementAt(i)).maxStack = 0;
		}
		selectedSlot = 0;
	}

	/**
	 * Needs a non-empty list and a valid selectedIndex. Builds detailText with a (+n) prefix when
	 * the item's index is positive, rewinds the detail scroller and sets the target scroll offset.
	 */
	public final void refreshDetail() {
		this.selectedItem = (ItemData) items.elementAt(selectedIndex);

		this.selectedName = this.selectedItem.describeBonus();
		new StringBuffer("[fe] equip Detail= ").append(selectedName);
		if (this.selectedItem.index > 0)
			this.detailText = "(+" + this.selectedItem.index + ") "
					+ this.selectedItem.itemName;
		else
			this.detailText = this.selectedItem.itemName;
		new StringBuffer("[fe] ").append(Strings.durabilityLabel()).append(": ")
				.append(this.selectedItem.durability);
		this.detailScroller.position = 0;
		int scrollIndex = selectedIndex / perRow;

		// The selected row times rowHeight becomes the target, except in the last two rows, which
		// use the maximum: with 13 items, 4 per row and 40-pixel rows, maxScroll is 4 * 40 - 105 =
		// 55, so index 5 targets 40 and index 9 targets 55.
		int rows = (items.size() + perRow - 1) / perRow;
		int maxScroll = Math.max(0, rowHeight * rows - 105);
		if (scrollIndex >= rows - 2)
			this.scrollOffset = maxScroll;
		else
			this.scrollOffset = scrollIndex * rowHeight;
		if (scrollOffset < 0)
			scrollOffset = 0;
		if (scrollOffset > maxScroll)
			scrollOffset = maxScroll;
	}
}
