/*
 * Shows a grid of gear items with a detail area for the selected one, plus a quantity picker while
 * inSelectMode is set. setItems loads the list and sizes the rows and maxScroll. handleInput moves
 * selectedIndex by keys, taps or drags, then calls refreshSelection, which rebuilds the title,
 * price text and commands. update eases the drawn offset scrollPos toward the target scrollY, and
 * paint draws the grid shifted by scrollPos. The layout and scroll fields are static, so all
 * instances share them, and each constructor call resets columns and cellSize for every instance.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemMenu extends PanelScreen {

	MenuItem selectButton;
	GearItem selectedItem;
	boolean inSelectMode;
	Vector visibleItems = new Vector();
	/**
	 * One per 16-pixel row of GameScreen.itemImage, or 0 when that image is null. setItems
	 * replaces it with the list size, and key navigation wraps within it.
	 */
	private int itemCount = GameScreen.itemImage == null ? 0 : GameScreen.itemImage.getHeight() / 16;
	private String description = "";
	private String titleText = "";
	private String detailText = "";
	private int selectedIndex;
	private int screenWidth = GameCanvas.width;
	/**
	 * Its offset shifts the description line sideways in paint. refreshSelection resets it to 0.
	 */
	private Scroller scrollBar = new Scroller(0, 1);

	private static int columns = 8;
	private static int cellSize;
	private static Vector allItems = new Vector();
	private static int rowCount;
	private static int maxScroll;
	/**
	 * scrollPos is the drawn grid offset, scrollY is the target it eases toward, and
	 * scrollRemainder holds the sixteenths carried between update calls.
	 */
	private static int scrollPos;
	private static int scrollY;
	private static int scrollSpeed;
	private static int scrollRemainder;

	public static ItemMenu instance;
	static int offsetX, offsetY;
	int quantity = 1;
	private String expiryText;

	/**
	 * The left command depends on which prices the item has. Both priceLuong and priceXu set
	 * (not -1) gives a menu offering both buys, only priceLuong gives the secondary buy, and
	 * anything else gives the primary buy.
	 */
	private void buildButtons() {
		MenuItem menu;
		MenuItem buyPrimary;
		MenuItem buySecondary;

		buyPrimary = new MenuItem(Strings.buyWithPrimaryLabel(), new BulkBuyAction(this));
		buySecondary = new MenuItem(Strings.buyWithSecondaryLabel(), new MultiBuyAction(this));

		menu = new MenuItem("Menu", new MenuOpenAction(this, buyPrimary, buySecondary));

		// With no selection only the left command is set, and the right and center commands keep
		// whatever they held before.
		if (selectedItem == null) {
			leftCommand = buyPrimary;
		} else {
			if (selectedItem.priceLuong != -1 && selectedItem.priceXu != -1) {

				leftCommand = menu;

			} else if (selectedItem.priceXu == -1 && selectedItem.priceLuong != -1) {

				leftCommand = buySecondary;

			} else {

				leftCommand = buyPrimary;
			}
			rightCommand = new MenuItem(Strings.toggleLabel(), new ToggleStateAction(this));
			selectButton = new MenuItem(Strings.selectLabel(),
					new ItemSelectAction(this, menu, buySecondary, buyPrimary));
			// The center select command appears only once the selected item is ready, which
			// raising its quantity in select mode sets.
			if (getSelectedItem().ready) {

				centerCommand = selectButton;

			} else {

				centerCommand = null;
			}

		}

	}

	/**
	 * visibleItems must hold an element at selectedIndex. Clearing every item's quantity and ready
	 * flag drops any quantity picked earlier when the selection moves.
	 */
	private void refreshSelection() {
		quantity = 1;

		for (int i = 0; i < visibleItems.size(); i++) {
			GearItem it = (GearItem) visibleItems.elementAt(i);
			it.quantity = 0;
			it.ready = false;
		}

		selectedItem = (GearItem) visibleItems.elementAt(selectedIndex);

		description = selectedItem.label;

		if (selectedItem.upgrade > 0) {
			// An upgrade of 3 with title T gives "(+3) T".
			titleText = '(' + "+" + selectedItem.upgrade + ')' + " "
					+ selectedItem.title;
		} else {
			titleText = selectedItem.title;
		}

		// Each price part is empty when its price is -1. The "-" separates the secondary price when
		// a primary price precedes it, so priceXu 50 and priceLuong 3 read as 50 primary, then -3
		// secondary.
		String part = (selectedItem.priceXu == -1 ? "" : "-")
				+ selectedItem.priceLuong + Strings.secondaryCurrencyUnit();

		String secondaryPart = selectedItem.priceLuong == -1 ? "" : part;

		part = "" + selectedItem.priceXu + Strings.primaryCurrencyUnit();

		part = selectedItem.priceXu == -1 ? "" : part;

		// expiryDays 7 gives "(7" plus the unit plus ")". Zero or below gives nothing, and the
		// cast drops any fraction.
		expiryText = selectedItem.expiryDays > 0 ? '(' + ""
				+ (int) selectedItem.expiryDays + Strings.expiryUnit() + ')' : "";

		detailText = Strings.priceLabel() + ": " + part + secondaryPart + expiryText;

		buildButtons();

		// reposition menu
		scrollBar.offset = 0;

		// One cell per row of columns: index 9 in 4 columns of 40 px gives 80.
		scrollY = cellSize * (selectedIndex / columns);

		if (scrollY < 0) {
			scrollY = 0;
		}

		// For index 0 this sets -40, but update still holds scrollPos at 0 or above. In key mode
		// paint overwrites scrollY on every frame.
		if (scrollY > selectedIndex * 40 - 40) {
			scrollY = selectedIndex * 40 - 40;
		}
	}

	@Override
	public void showOver(BaseScreen last) {

		super.showOver(last);

		// refreshSelection then recomputes this target from the current selectedIndex.
		scrollY = 0;

		buildButtons();

		refreshSelection();
	}

	@Override
	public void handleInput() {
		super.handleInput();

		if (inSelectMode) {
			GearItem it = getSelectedItem();

			// Key 4, or a tap in the left half of the 200-pixel square around screen centre,
			// lowers the quantity. At 0 the item stops being ready.
			if (GameCanvas.inputKey[4] || GameCanvas.onClick
					&& GameCanvas.checkClick(GameCanvas.width / 2 - 100,
							GameCanvas.height / 2 - 100, 100, 200)) {
				GameCanvas.inputKey[4] = false;
				quantity--;
				if (quantity <= 0) {
					it.ready = false;
					quantity = 0;
				}

				it.quantity = quantity;
			}
			if (GameCanvas.inputKey[6] || GameCanvas.onClick
					&& GameCanvas.checkClick(GameCanvas.width / 2,
							GameCanvas.height / 2 - 100, 100, 200)) {
				GameCanvas.inputKey[6] = false;
				// The cap of 100 applies only when stackCount is 5 or less, and larger stacks grow
				// without limit. Each increase marks the item ready.
				if (it.stackCount <= 5 && quantity >= 100) {
					quantity = 100;
				} else {
					quantity++;
				}
				it.quantity = quantity;
				it.ready = true;
			}

		} else {

			// Keys 4 and 6 step one cell and wrap around, while keys 8 and 2 jump a row and clamp.
			// With 13 items in 8 columns, index 10 plus 8 gives 12.
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = itemCount - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				selectedIndex++;
				if (selectedIndex > itemCount - 1)
					selectedIndex = 0;
				refreshSelection();
			}
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				selectedIndex += columns;
				if (selectedIndex > itemCount - 1)
					selectedIndex = itemCount - 1;
				refreshSelection();
			}
			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				selectedIndex -= columns;
				if (selectedIndex < 0)
					selectedIndex = 0;
				refreshSelection();
			}

			// Dragging sets the target scroll relative to where the drag began, clamped to between
			// 0 and rowCount*40-40.
			if (GameCanvas.onTouch) {
				int dragMax = rowCount * 40 - 40;

				// dragStartScroll is taken once per drag. The click branch clears dragging, so the
				// next touch starts a fresh drag.
				if (!dragging) {
					dragStartScroll = scrollPos;
					dragging = true;
				}

				// Moving the pointer above its start point raises the scroll.
				scrollY = dragStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY);
				if (scrollY < 0)
					scrollY = 0;
				if (scrollY > dragMax)
					scrollY = dragMax;
			}

			if (GameCanvas.onClick) {
				int y = panelY;
				int x = panelX;
				int cellClickSize = cellSize;
				dragging = false;

				int index;
				// A tap counts only if it moved less than 10 px vertically and lands in the 160 by
				// 80 grid area 20 px below panelY. Anything else returns here.
				if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10
						&& GameCanvas.checkClick(x, y + 20, 160, 80)) {
					// In the touch layout with cellSize 40 and scrollY 40, a point 50 px below the
					// grid top and 45 px right of x+8 gives localY 90, row 2, col 1 and index 9.
					int localY = GameCanvas.pointerY - y - 20 + scrollY;
					int localX = GameCanvas.pointerX - x - 8;
					int row = localY / cellClickSize;
					int col = localX / cellClickSize;
					index = row * columns + col;
				} else {
					index = -1;
				}

				if (index == -1)
					return;

				// tapping the already selected cell triggers the left command
				if (index == selectedIndex) {
					if (leftCommand != null) {
						leftCommand.action.perform();
					}
				}

				// The left command above runs before the selection is refreshed, so it sees the
				// old selectedItem. The index is clamped to the last element of allItems.
				selectedIndex = index;
				if (index < 0)
					selectedIndex = 0;
				if (selectedIndex > allItems.size() - 1)
					selectedIndex = allItems.size() - 1;
				refreshSelection();
			}
		}
	}

	private static int dragStartScroll = 0;
	private static boolean dragging = false;

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		g.setColor(0x3A7AB8);
		g.fillRoundRect(screenWidth / 2 - 85, panelY + 23, 170, 78, 6, 6);

		int centerX = screenWidth / 2;

		int startX = centerX - 78;

		int startY = panelY + 29;

		g.setClip(centerX - 80, panelY + 27, 170, 72);

		// Shifting by scrollPos scrolls the rows inside the clip. Both the clip and the
		// translation are reset after the loop.
		g.translate(0, -scrollPos);

		g.setColor(0xFFDB49);

		int col = 0;
		int row = 0;

		for (int i = 0; i < visibleItems.size(); i++) {
			GearItem it = (GearItem) visibleItems.elementAt(i);
			int x = startX + col * cellSize + offsetX;
			int y = startY + row * cellSize + offsetY;

			// Touch mode draws a 40 px highlight offset by 12 px, and key mode draws a 20 px one
			// offset by 2 px.
			if (i == selectedIndex) {

				g.fillRect(x - (!GameCanvas.isTouch ? 2 : 12), y
						- (!GameCanvas.isTouch ? 2 : 12), GameCanvas.isTouch ? 40 : 20,
						GameCanvas.isTouch ? 40 : 20);

				if (!GameCanvas.isTouch) {
					// Keeps the selected row 20 px below the grid top. Row 3 at cellSize 20 gives
					// y = panelY + 89, so scrollY is 40.
					scrollY = y - (panelY + 49);
				}
			}
			if (it.ready) {
				g.setColor(0x55A4F2);
				g.fillRect(x, y, 16, 16);
			}
			it.drawSlot(g, x, y, it.upgrade);

			col++;
			if (col == columns) {
				col = 0;
				row++;
			}
		}
		g.setClip(0, 0, 1000, 1000);
		g.translate(0, -g.getTranslateY());

		/***********************************************************************
		 * outer box
		 **********************************************************************/

		int startingY = panelY;
		int boxTop = startingY + 103;

		int boxX = screenWidth / 2 - 85;

		PlayerState player = TerrainMidlet.myInfo;

		String balanceText = Strings.balanceLabel() + ": " + player.money
				+ Strings.primaryCurrencyUnit() + "-" + player.gold
				+ Strings.secondaryCurrencyUnit();

		int descWidth = Fonts.SmallFont.getWidth(description);

		// Descriptions wider than 155 px pass their overflow beyond 150 px to
		// GameUtil.bounceOffset with scrollBar, whose offset then shifts the text.
		if (descWidth > 155) {
			GameUtil.bounceOffset(scrollBar, descWidth - (170 - 20));
		}

		int scrolledPosition = scrollBar.offset;

		paintSoftKeys(g);

		// The quantity dialog replaces the balance line, and its arrows wobble by gameTick % 3
		// pixels. boxX is restored afterwards so the detail rows keep their position.
		if (inSelectMode) {

			int yPos = GameCanvas.height / 2;

			boxX = GameCanvas.width / 2;

			BaseScreen.drawPanel(boxX - 75, yPos - 30, 150, 60, g);

			Fonts.SmallFont.drawString(g, Strings.quantityPrompt(), GameCanvas.centerX,
					yPos - 15, 2);

			Fonts.SmallFont.drawString(g, quantity + " " + Strings.quantityUnit(),
					boxX, yPos + 3, 2);

			g.drawRegion(TerrainMapScreen.buttonSprites[3],
					0, 0, 13, 11, 4, boxX - 40 + GameCanvas.gameTick % 3,
					yPos + 5, 0);

			g.drawRegion(TerrainMapScreen.buttonSprites[3], 0, 0,
					13, 11, 7, boxX + 30 - GameCanvas.gameTick % 3, yPos + 5, 0);
			boxX = screenWidth / 2 - 85;

		} else {
			Fonts.SmallFont.drawString(g, balanceText, screenWidth / 2,
					startingY + 102, 3);
		}
		g.setColor(0x24496D);
		g.fillRoundRect(boxX, boxTop + 14, 170, 16, 6, 6);
		g.fillRoundRect(boxX, boxTop + 34, 170, 16, 6, 6);
		g.fillRoundRect(boxX, boxTop + 54, 170, 16, 6, 6);

		Fonts.LargeFont.drawString(g, titleText, boxX + 6, boxTop + 15, 0);

		Fonts.MediumFont.drawString(g, detailText, boxX + 6, boxTop + 35, 0);

		// Clips the sideways-scrolled description to the 170 px detail box.
		g.setClip(boxX, boxTop, 170, panelHeight);

		Fonts.MediumFont.drawString(g, description,
				boxX + 6 + scrolledPosition, boxTop + 55, 0);

	}

	@Override
	public void update() {
		super.update();
		if (scrollPos != scrollY) {
			// Moves a quarter of the gap per call, counted in sixteenths, and carries the low 4
			// bits. A gap of 40 moves 10. A gap of 3 moves 0 with remainder 12, then moves 1 with
			// remainder 8.
			scrollSpeed = (scrollY - scrollPos) << 2;
			int d = scrollSpeed + scrollRemainder;
			scrollPos += d >> 4;
			scrollRemainder = d & 0xF;
		}
		// When maxScroll is negative, as for a list shorter than the view, the second clamp wins
		// and scrollPos stays 0.
		if (scrollPos > maxScroll)
			scrollPos = maxScroll;
		if (scrollPos < 0)
			scrollPos = 0;
	}

	/**
	 * Sets the icon on every visible item whose price field equals the argument. When no item
	 * matches, nothing changes.
	 */
	public void setItemIcon(long price, Image icon) {
		for (int i = 0; i < visibleItems.size(); i++) {
			GearItem it = (GearItem) visibleItems.elementAt(i);
			if (it.price == price) {
				it.image = icon;
			}
		}
	}

	public void setItems(Vector gearItems) {
		selectedIndex = 0;

		// The old shared list is emptied before the field takes the caller's vector. Passing the
		// vector already held therefore leaves it empty.
		allItems.removeAllElements();
		allItems = gearItems;

		visibleItems.removeAllElements();

		for (int i = 0; i < allItems.size(); i++) {
			GearItem it = (GearItem) allItems.elementAt(i);
			visibleItems.addElement(it);
		}

		itemCount = visibleItems.size();
		// Rows round up. 13 items in 8 columns give 2 rows, and with cellSize 20 maxScroll is
		// 2*20-70 = -30.
		rowCount = visibleItems.size() / columns;
		if (itemCount % columns != 0)
			rowCount++;

		maxScroll = rowCount * cellSize - 70;

		if (visibleItems.isEmpty()) {
			selectedItem = null;
			description = "";
			titleText = "";
			detailText = "";
			return;
		}

		selectedItem = (GearItem) visibleItems.elementAt(selectedIndex);

		description = selectedItem.label;

		if (selectedItem.upgrade > 0) {
			titleText = '(' + "+" + selectedItem.upgrade + ')' + " "
					+ selectedItem.title;
		} else {
			titleText = selectedItem.title;
		}

		// Uses a shorter format than refreshSelection and always shows the primary price and
		// expiry. showOver or any change of selection replaces it, and the commands are not
		// rebuilt here.
		detailText = Strings.priceLabel() + ": " + selectedItem.priceXu
				+ Strings.primaryCurrencyUnit() + '(' + (int) selectedItem.expiryDays
				+ Strings.expiryUnit() + ')';
	}

	public GearItem getSelectedItem() {
		return (GearItem) visibleItems.elementAt(selectedIndex);
	}

	public ItemMenu() {
		/***********************************************************************
		 * outer box
		 **********************************************************************/

		panelX = (screenWidth / 2) - (170 / 2);
		panelY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2 - (170 / 2);
		panelHeight = 180;
		frameStyle = 5 - 1;
		title = Strings.itemMenuTitle();

		initLayout();

		// Touch screens get 4 columns of 40 px cells with icons offset by 9 and 5 px. Other
		// screens get 8 columns of 20 px cells.
		if (GameCanvas.isTouch) {
			columns = 4;
			offsetX = 9;
			offsetY = 5;
			cellSize = 40;
		} else {
			columns = 8;
			offsetX = 0;
			offsetY = 0;
			cellSize = 20;
		}
	}

}
