/*
 * Draws the items of the shared LargeImage.ownedItems Vector as a scrolling grid and lets keys,
 * drags and taps pick one. handleInput and refreshDetail set a target offset in scrollY. update
 * eases the drawn offset scrollPos towards that target each tick and clamps it, and paint draws
 * every cell shifted up by scrollPos. show and showOver both run initCommands, which rebinds the
 * Vector, recounts rows and rebuilds the soft keys. The scroll fields are static, so every
 * instance moves the same offset. reduceItemTime and findItemByKey work on the same Vector, so a
 * stack removed there disappears from the grid on the next paint.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Grid of the items in LargeImage.ownedItems. In use mode, left and right step a count that is
 * kept in useCount and copied into the selected item's quantity.
 */
public final class EquipmentScreen extends PanelScreen {

	/**
	 * Set to 0 by resetItemStates and by ClearEquipAction; nothing in this class increases it.
	 */
	int markedCount;
	/**
	 * Index into items. ClearEquipAction writes it directly, so it is package-visible state, not
	 * private.
	 */
	public int selectedIndex;
	MenuItem pageCmd;
	private MenuItem menuCmd;
	private MenuItem defaultCmd;
	/**
	 * Copy of items.size() refreshed by update every tick; the key wrap in handleInput uses it as
	 * the item count.
	 */
	private int itemCount = 0;
	/**
	 * While true, left and right change useCount instead of moving the selection, and update
	 * removes the left soft key.
	 */
	boolean useMode;
	// scroll offset the list eases towards
	private static int scrollY;
	/**
	 * Overwritten in the constructor, so 8 is never used for layout.
	 */
	private int columns = 8;
	/**
	 * Computed only in initCommands, so it reflects the list as it was at the last show or
	 * showOver.
	 */
	private int rowCount;
	/**
	 * The offset actually drawn. update eases it towards scrollY. It is static, so every
	 * instance shares it.
	 */
	private static int scrollPos;
	/**
	 * Sub-pixel remainder of the easing, in sixteenths of a pixel, kept between ticks.
	 */
	private static int scrollFrac;
	private static int scrollVel;
	Vector items = new Vector();
	boolean dirty;
	public static EquipmentScreen instance;
	private Scroller detailBox;
	/**
	 * Quantity picked in use mode. It starts at 1 and is copied into the selected item's quantity
	 * on every step.
	 */
	long useCount;
	/**
	 * scrollPos captured when a drag starts, so the finger's travel is added to where the list
	 * stood, not to 0.
	 */
	private int scrollBase;
	private boolean dragging;
	/**
	 * Largest drawn offset, recomputed in update from rowCount and rowHeight.
	 */
	private static int scrollMax;
	private GearItem selectedItem;
	/**
	 * Used both as the row height and as the column width in paint and in the tap arithmetic, so
	 * cells are square.
	 */
	private int rowHeight;
	private String detailText;
	private String infoText;

	public EquipmentScreen() {
		new Vector();
		this.dirty = false;
		this.detailBox = new Scroller(0, 1);
		this.useCount = 1L;
		this.scrollBase = 0;
		this.dragging = false;
		// Centres a 170 px panel horizontally and centres it vertically in the space above the
		// command bar.
		this.panelX = GameCanvas.width / 2 - 85;
		this.panelY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2 - 85;
		this.panelHeight = 180;
		// Layout is set up before the title and the touch-dependent sizes are assigned.
		initLayout();
		this.title = Strings.equipmentTitle();

		// Touch screens get 4 columns of 40 px cells; others get 6 columns of 28 px.
		if (GameCanvas.isTouch) {
			this.columns = 4;
			this.rowHeight = 40;
		} else {
			this.columns = 6;
			this.rowHeight = 28;
		}

		this.defaultCmd = new MenuItem(Strings.claimLabel(), new ClaimCommand(this));
	}

	/**
	 * Resets the selection and rebuilds the soft keys. It runs on show and on resume, so rowCount
	 * follows the current ownedItems.
	 */
	private void initCommands() {
		this.selectedIndex = 0;
		this.closing = false;

		// Only when the previous Vector was empty, the detail screen's target offset is reset as
		// well.
		if (this.items.size() == 0)
			ItemDetailScreen.scrollOffset = 0;
		this.items = LargeImage.ownedItems;
		// Ceiling division. For example, 13 items in 6 columns gives 2 and then 3 rows.
		this.rowCount = this.items.size() / this.columns;
		if (this.items.size() % this.columns != 0) {
			this.rowCount++;
		}
		this.centerCommand = this.defaultCmd;
		this.menuCmd = new MenuItem("Menu", new EquipmentMenuAction(this));

		this.pageCmd = new MenuItem(Strings.pendingLabel(),
				new FlushPendingAction(this));
		this.rightCommand = new MenuItem(Strings.backLabel(),
				new SwitchAction(this));

		// refreshDetail reads elementAt(selectedIndex), so it is skipped for an empty list.
		if (this.items.size() != 0)
			refreshDetail();
	}

	@Override
	public final void show() {
		super.show();
		initCommands();
	}

	@Override
	public final void showOver(BaseScreen prev) {
		super.showOver(prev);
		initCommands();
	}

	@Override
	public final void handleInput() {
		super.handleInput();

		// With no items, no key or touch is handled at all.
		if (this.items.size() != 0) {
			if (!this.useMode) {
				// Each key flag is cleared once read, so one press moves the selection by one
				// step.
				if (GameCanvas.inputKey[4]) {
					GameCanvas.inputKey[4] = false;
					this.selectedIndex -= 1;
					// Wraps to the last item using itemCount, which update refreshes every
					// tick.
					if (this.selectedIndex < 0)
						this.selectedIndex = (this.itemCount - 1);
					refreshDetail();
				}

				if (GameCanvas.inputKey[6]) {
					GameCanvas.inputKey[6] = false;
					this.selectedIndex += 1;
					if (this.selectedIndex > this.itemCount - 1)
						this.selectedIndex = 0;
					refreshDetail();
				}

				if (GameCanvas.inputKey[8]) {
					GameCanvas.inputKey[8] = false;
					// Moving down a row clamps to the last item instead of wrapping.
					this.selectedIndex += this.columns;
					if (this.selectedIndex > this.itemCount - 1)
						this.selectedIndex = (this.itemCount - 1);
					refreshDetail();
				}

				if (GameCanvas.inputKey[2]) {
					GameCanvas.inputKey[2] = false;
					this.selectedIndex -= this.columns;
					if (this.selectedIndex < 0)
						this.selectedIndex = 0;
					refreshDetail();
				}

				// While the pointer is held, the target follows the finger. Moving the pointer up
				// by 30 px raises scrollY by 30 from scrollBase.
				if (GameCanvas.onTouch) {
					if (!this.dragging) {
						this.scrollBase = scrollPos;
						this.dragging = true;
					}
					scrollY = (this.scrollBase + GameCanvas.touchStartY - GameCanvas.pointerY);

					if (scrollY < 0)
						scrollY = 0;
					// Limits the offset to rowCount-1 rows. max keeps it at 0 for one row or
					// none.
					int maxScroll = Math.max(0, (this.rowCount - 1) * this.rowHeight);
					if (scrollY > maxScroll)
						scrollY = maxScroll;
				}

				// A release inside the panel always ends the drag. It counts as a tap only if the
				// pointer moved less than 10 px vertically.
				if ((GameCanvas.onClick) && (GameCanvas.checkClick(
						this.panelX, this.panelY, this.contentWidth,
						this.panelHeight))) {
					int dy = GameCanvas.touchStartY - GameCanvas.pointerY;
					this.dragging = false;

					if (Math.abs(dy) < 10) {
						int tapped = -1;

						// Only a 160 by 80 area 20 px below the panel top can select a cell; a tap
						// elsewhere returns with tapped at -1.
						if (GameCanvas.checkClick(this.panelX,
								this.panelY + 20, 160, 80)) {
							// dy is reused to hold the tap's y inside the scrolled content,
							// measured with the drawn offset scrollPos.
							dy = scrollPos + GameCanvas.pointerY - this.panelY - 20;
							// Row from the scrolled y, column from x. Example: rowHeight 28,
							// columns 6, y part 60, x part 60 gives 2*6+2 = 14.
							tapped = dy / this.rowHeight * this.columns
									+ (GameCanvas.pointerX - this.panelX
											- 8) / this.rowHeight;
						}

						if (tapped == -1)
							return;
						// Tapping the already selected cell runs the centre command, which is
						// ClaimCommand as set by initCommands, before the index is stored again.
						if (tapped == this.selectedIndex) {
							MenuItem cmd = this.centerCommand;
							if (cmd != null) {
								cmd.action.perform();
							}
						}
						this.selectedIndex = tapped;
						if (this.selectedIndex < 0)
							this.selectedIndex = 0;
						// A tap past the last item in a partly filled row is pulled back onto the
						// last item.
						if (this.selectedIndex > this.items.size() - 1) {
							this.selectedIndex = (this.items.size() - 1);
						}
						refreshDetail();
					}
					return;
				}

			} else {
				// getSelectedItem cannot return null here because the list was checked as
				// non-empty above.
				GearItem item = getSelectedItem();
				// Left key, or a click in the left half of a 200 px square centred on the screen,
				// lowers the count.
				if ((GameCanvas.inputKey[4])
						|| ((GameCanvas.onClick)
								&& (GameCanvas.checkClick(
										GameCanvas.width / 2
												- 100,
										GameCanvas.height / 2
												- 100,
										100, 200)))) {
					GameCanvas.inputKey[4] = false;

					// Stacks larger than 5 step in fives; smaller stacks step by one.
					if (item.stackCount > 5L) {
						this.useCount -= 5L;
					} else {
						this.useCount -= 1L;
					}
					// Reaching zero or below unmarks the item. For example, stackCount 12 and
					// useCount 3 gives -2, which becomes 0 with ready false.
					if (this.useCount <= 0L) {
						item.ready = false;
						this.useCount = 0L;
					}
					item.quantity = this.useCount;
				}

				if ((GameCanvas.inputKey[6])
						|| ((GameCanvas.onClick)
								&& (GameCanvas.checkClick(
										GameCanvas.width / 2,
										GameCanvas.height / 2
												- 100,
										100, 200)))) {
					GameCanvas.inputKey[6] = false;

					if (item.stackCount > 5L) {
						// From 1 the first step adds 4, so the count runs 1, 5, 10 instead of 1,
						// 6, 11.
						this.useCount += (this.useCount != 1L ? 5L : 4L);

						// An overshoot is undone. For example, stackCount 12 and useCount 10 goes
						// to 15, then back to 10.
						if (this.useCount > item.stackCount) {
							this.useCount -= 5L;
						}
					} else {
						// Small stacks stop at stackCount.
						if (this.useCount >= item.stackCount) {
							this.useCount = item.stackCount;
						} else
							this.useCount += 1L;
					}
					item.quantity = this.useCount;
					// Any increase marks the item as ready, even if the count did not change.
					item.ready = true;
				}
			}
		}
	}

	@Override
	public final void paint(Graphics g) {
		super.paint(g);

		g.setColor(3832504);
		// Background box for the grid, 170 by 115 px, 23 px below the panel top.
		g.fillRoundRect(GameCanvas.width / 2 - 85, this.panelY + 23,
				170, 115, 6, 6);
		int y = this.panelY + 29;
		int left = GameCanvas.width / 2 - 78, col = 0, row = 0;
		// The clip keeps scrolled rows inside the grid box, and the translate shifts all cells up
		// by the drawn offset.
		g.setClip(GameCanvas.width / 2 - 80, this.panelY + 27, 170, 105);
		g.translate(0, -scrollPos);

		g.setColor(16767817);

		GearItem item;
		int x;
		int j;

		for (int k = 0; k < this.items.size(); k++) {
			item = (GearItem) this.items.elementAt(k);

			// The shared slot offsets from ItemDetailScreen inset each cell.
			x = left + col * this.rowHeight + ItemDetailScreen.slotOffsetX;
			int cellY = y + row * this.rowHeight + ItemDetailScreen.slotOffsetY;

			// The highlight square is 40 px with a 12 px margin on touch screens and 20 px with a
			// 2 px margin otherwise.
			if (k == this.selectedIndex) {
				g.setColor(16767817);
				g.fillRect(
						x - (GameCanvas.isTouch ? 12 : 2),
						cellY - (GameCanvas.isTouch ? 12 : 2),
						GameCanvas.isTouch ? 40 : 20,
						GameCanvas.isTouch ? 40 : 20);
				// On key devices the target offset is set so that the selected row lands 84 px
				// below the panel top. This runs each frame and overrides the value refreshDetail
				// chose.
				if (!GameCanvas.isTouch)
					scrollY = cellY - (this.panelY + 84);
			}

			// Marked items get a 16 px fill behind the icon.
			if (item.ready) {
				g.setColor(5612786);
				g.fillRect(x, cellY, 16, 16);
			}

			item.drawSlot(g, x, cellY, item.upgrade);

			if (!item.useImage) {
				// One 2 px dot for each rarity below 3. Rarity 3 or higher draws no dots.
				for (j = 0; j < 3 - item.rarity; j++) {
					if (k != this.selectedIndex) {
						g.setColor(16377901);
						// Dots are 4 px apart and are drawn black on the highlighted cell so they
						// stay visible.
						g.fillRect(x + (j << 2), cellY, 2, 2);
					} else {
						g.setColor(0);
						g.fillRect(x + (j << 2), cellY, 2, 2);
					}
				}
			}

			// Starts a new row after the last column.
			if (++col == this.columns) {
				row++;
				col = 0;
			}
		}

		paintSoftKeys(g);

		// Moves the origin back to 0 by undoing whatever vertical translation is in place, then
		// opens the clip to the whole screen for the text lines.
		g.translate(0, -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		PlayerState playerInfo = TerrainMidlet.myInfo;
		String moneyText = Strings.recordLabel() + ": " + playerInfo.money + Strings.priceUnit() + "-"
				+ playerInfo.gold + Strings.altPriceUnit();
		Fonts.SmallFont.drawString(g, this.infoText, GameCanvas.width / 2,
				this.panelY + 148, 3);
		Fonts.SmallFont.drawString(g, moneyText, GameCanvas.width / 2, this.panelY + 166,
				3);

		// Use-mode overlay: a 150 by 60 panel with the prompt, the current count and two arrows.
		if (this.useMode) {
			int centerY = GameCanvas.height / 2;
			int centerX = GameCanvas.width / 2;

			BaseScreen.drawPanel(centerX - 75, centerY - 30, 150, 60, g);
			Fonts.SmallFont.drawString(g, Strings.quantityPrompt(),
					GameCanvas.centerX,
					centerY - 15, 2);
			Fonts.SmallFont.drawString(g, this.useCount + " "
					+ Strings.quantityUnit(), centerX,
					centerY + 3, 2);

			// Both arrows come from the same 13 by 11 sprite region with transforms 4 and 7.
			// gameTick % 3 shifts them 0 to 2 px in opposite directions, so they sway.
			g.drawRegion(TerrainMapScreen.buttonSprites[3], 0, 0, 13, 11,
					4, centerX - 40
							+ GameCanvas.gameTick % 3,
					centerY + 5, 0);

			g.drawRegion(TerrainMapScreen.buttonSprites[3], 0, 0, 13, 11,
					7, centerX
							+ 30
							- GameCanvas.gameTick % 3,
					centerY + 5, 0);

			return;
		}
	}

	@Override
	public final void update() {
		super.update();
		// Rebinding every tick keeps itemCount and the grid in step with changes made to
		// ownedItems elsewhere.
		this.items = LargeImage.ownedItems;
		this.itemCount = this.items.size();

		// With no items, the drawn offset and the soft keys are left as they were.
		if (this.itemCount == 0)
			return;
		// Content height minus the 110 px view. It is negative for short lists, and the later
		// lower clamp then holds scrollPos at 0.
		scrollMax = (this.rowCount * this.rowHeight - 110);
		// ease the drawn offset towards the target in 1/16 steps
		if (scrollPos != scrollY) {
			// The gap is multiplied by 4 and added in sixteenths, so each tick moves about a
			// quarter of the gap. A gap of 40 moves 10 px; a gap of 2 adds 8 sixteenths and moves
			// 1 px only on the second tick.
			scrollVel = (scrollY - scrollPos << 2);
			scrollFrac += scrollVel;
			scrollPos += (scrollFrac >> 4);
			// Keeps the leftover sixteenths, 0 to 15, for the next tick; this also holds for
			// negative gaps.
			scrollFrac &= 15;
		}

		if (scrollPos > scrollMax)
			scrollPos = scrollMax;
		if (scrollPos < 0)
			scrollPos = 0;

		// Hiding the menu key in use mode leaves only the centre and right keys active.
		if (this.useMode)
			this.leftCommand = null;
		else
			this.leftCommand = this.menuCmd;
	}

	/**
	 * Subtracts amount from the first matching stack. Materials match on itemId, others on
	 * slotIndex. A stack that reaches 0 is removed, and the method returns straight away, so
	 * removal never skips an element.
	 */
	public final void reduceItemTime(int key, long amount) {
		for (int j = 0; j < this.items.size(); j++) {
			GearItem item = (GearItem) this.items
					.elementAt(j);

			if (!item.useImage) {
				if (item.slotIndex == key) {
					item.stackCount -= amount;
					if (item.stackCount <= 0L) {
						item.stackCount = 0L;
						this.items.removeElement(item);
						// After a removal, a selection past the new end moves to the last element.
						// A selection of 0 stays at 0 even if the list is now empty.
						if (this.selectedIndex > 0 && this.selectedIndex >= this.items.size())
							this.selectedIndex = this.items.size() - 1;
					}
					return;
				}
			} else {
				if (item.itemId != key)
					continue;
				item.stackCount -= amount;
				if (item.stackCount <= 0L) {
					item.stackCount = 0L;
					this.items.removeElement(item);
					if (this.selectedIndex > 0 && this.selectedIndex >= this.items.size())
						this.selectedIndex = this.items.size() - 1;
				}
				return;
			}
		}
	}

	/**
	 * Opens a two-choice dialog whose actions are LogoutAction and ClearAndAdvanceAction, both
	 * bound to this screen.
	 */
	public final void showPrompt(String message) {
		GameCanvas.sendChoice(message, new LogoutAction(this),
				new ClearAndAdvanceAction(this));
	}

	/**
	 * Linear search on slotIndex only, whatever useImage says; it returns the first match or null.
	 */
	public final GearItem findItemByKey(int key) {
		for (int j = 0; j < this.items.size(); j++) {
			GearItem item = (GearItem) this.items
					.elementAt(j);
			new StringBuffer("[fe] DB KEY E= ").append(item.slotIndex);
			if (item.slotIndex == key) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Opens a two-choice dialog whose actions are ClearEquipAction and ResetCounterAction.
	 */
	public final void showMessage(String message) {
		GameCanvas.sendChoice(message, new ClearEquipAction(this),
				new ResetCounterAction(this));
	}

	/**
	 * Returns null only for an empty list; otherwise selectedIndex must be in range.
	 */
	public final GearItem getSelectedItem() {
		return this.items.size() != 0 ? (GearItem) this.items
				.elementAt(this.selectedIndex) : null;
	}

	/**
	 * Clears every mark and quantity and resets markedCount.
	 */
	public final void resetItemStates() {
		for (int j = 0; j < this.items.size(); j++) {
			((GearItem) this.items.elementAt(j)).ready = false;
			((GearItem) this.items.elementAt(j)).quantity = 0L;
		}
		this.markedCount = 0;
	}

	/**
	 * Needs a non-empty list and a valid selectedIndex, because elementAt is called unguarded.
	 */
	public final void refreshDetail() {
		this.selectedItem = ((GearItem) this.items
				.elementAt(this.selectedIndex));
		this.detailText = this.selectedItem.getBonusText();
		new StringBuffer("[fe] equip Detail= ").append(this.detailText);
		if (this.selectedItem.upgrade > 0) {
			this.infoText = ("(+" + this.selectedItem.upgrade + ") " + this.selectedItem.title);
		} else {
			this.infoText = this.selectedItem.title;
		}
		new StringBuffer("[fe] ").append(Strings.expiryLabel()).append(": ").append(this.selectedItem.expiryDays);

		// Resets the detail scroller so new text starts unscrolled.
		this.detailBox.offset = 0;

		int row = this.selectedIndex / this.columns;
		// Row count by ceiling division; maxScroll is the content height minus a 105 px view.
		int rowsVisible = (this.items.size() + this.columns - 1) / this.columns;
		int maxScroll = Math.max(0, this.rowHeight * rowsVisible - 105);
		// The last two rows jump to the end, and earlier rows put their top at the view top. For
		// example, with 6 columns of 28 px and 20 items there are 4 rows and maxScroll is 7, so
		// index 13 (row 2) gives 7 and index 5 gives 0.
		if (row >= rowsVisible - 2)
			scrollY = maxScroll;
		else
			scrollY = row * this.rowHeight;
		if (scrollY < 0)
			scrollY = 0;
		if (scrollY > maxScroll) {
			scrollY = maxScroll;
		}
	}
}
