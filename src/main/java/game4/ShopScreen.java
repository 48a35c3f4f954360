/*
 * Shows an event shop as a scrollable item grid drawn over the previous screen, with detail rows
 * for the selected item and a quantity popup in buy mode. setItems must run before enter, because
 * enter rebuilds text from the item at selected and fails on an empty list. handleInput moves the
 * selection, or the quantity in buy mode. paint draws the grid and, in key mode, sets the scroll
 * target. onLeave eases the scroll position toward that target. Scroll state, the column count and
 * the loaded list are static and shared by all instances.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends MenuScreen {

	/**
	 * Number of grid rows, rounded up in setItems.
	 */
	private static int maxRowOffset;
	private static int cellSize3;
	private static int cellPadX;
	private static int cellPadY;
	/**
	 * onLeave moves scrollPos3 toward scrollTarget, and paint draws the grid at scrollPos3.
	 */
	private static int scrollTarget;
	private static int scrollPos3;
	private static int scrollFrac;
	private static int scrollDelta;
	private static int scrollMax;
	private static int dragStart2;
	private static boolean dragging = false;
	/**
	 * Holds the caller's list itself, not a copy; tap selection clamps against its size.
	 */
	private static Vector items3 = new Vector();
	private static int columns5 = 8;

	public static ShopScreen instance11;

	private int screenWidth = GameCanvas.wdith;
	private int selected;
	private String priceNote;
	public int coins;
	Vector shopItems = new Vector();
	/**
	 * Starts from the item image height in 16-pixel rows. setItems replaces it with the list size,
	 * which key navigation wraps and clamps against.
	 */
	private int itemCount6 = ImageBank.itemImage.getHeight() / 16;
	/**
	 * Its x is the horizontal offset of the item name, advanced through stepBounce when the name
	 * is too wide.
	 */
	private Bounds scrollBar = new Bounds(0, 1);
	private String itemName = "";
	private String itemDesc = "";
	private String itemPrice = "";
	int quantity7 = 1;
	ItemData2 selectedItem;
	boolean buyMode;

	/**
	 * Touch mode uses 4 columns of 40-pixel cells and key mode uses 8 columns of 20. columns5 is
	 * static, so the last instance constructed sets it for all.
	 */
	public ShopScreen() {
		this.menuX = GameCanvas.wdith / 2 - 85;
		this.menuY = (GameCanvas.hieght - Screen.headerHeight) / 2 - 85;
		this.menuWidth = 180;
		this.menuHeight = 4;
		this.title = "Shop Sự Kiện";
		setupFrame();
		if (GameCanvas.isTouch) {
			columns5 = 4;
			cellPadX = 9;
			cellPadY = 5;
			cellSize3 = 40;
		} else {
			columns5 = 8;
			cellPadX = 0;
			cellPadY = 0;
			cellSize3 = 20;
		}
	}

	private void buildCommands() {
		this.leftCommand = new MenuItem("Đổi", new MultiChangeAction(this));
		this.rightCommand = new MenuItem(Strings.closeLabel(), new ResetPendingAction(this));
	}

	/**
	 * Resets the quantity to 1 and clears buyCount and marked on every item, then rebuilds the
	 * detail text for the item at selected. Level 3 gives "(+3) " before the name, and a duration
	 * of 0 or less drops the duration note.
	 */
	private void refreshSelection() {
		this.quantity7 = 1;
		for (int i = 0; i < this.shopItems.size(); i++) {
			ItemData2 it = (ItemData2) this.shopItems.elementAt(i);
			it.buyCount = 0;
			it.marked = false;
		}
		this.selectedItem = (ItemData2) this.shopItems.elementAt(this.selected);
		this.itemName = this.selectedItem.detail;
		if (this.selectedItem.level > 0) {
			this.itemDesc = "(+" + this.selectedItem.level + ") " + this.selectedItem.name;
		} else {
			this.itemDesc = this.selectedItem.name;
		}
		String priceStr = this.selectedItem.price + "điểm";
		this.priceNote = this.selectedItem.duration <= 0 ? "" : "(" + (int) this.selectedItem.duration + Strings.durationSuffix() + ")";
		this.itemPrice = "Giá : " + priceStr + this.priceNote;
		buildCommands();
		this.scrollBar.x = 0;
		// Uses the touch layout of 4 columns and 40 pixels. The cap follows the floor, so
		// selection 0 yields -40, and onLeave then clamps the scroll position to 0.
		scrollTarget = this.selected / 4 * 40;
		if (scrollTarget < 0) {
			scrollTarget = 0;
		}
		if (scrollTarget > this.selected * 40 - 40) {
			scrollTarget = this.selected * 40 - 40;
		}
	}

	@Override
	public final void enter(Screen prev) {
		this.previousScreen = prev;
		this.slideX = -GameCanvas.wdith;
		this.slideY = 0;
		super.resetState();
		scrollTarget = 0;
		buildCommands();
		refreshSelection();
	}

	@Override
	public final void handleInput() {
		// Keys 5, 12 and 13, or touched command slots 2, 0 and 1, run the ok, left and right
		// commands. Each key flag is cleared so one press fires once, and the soft keys are
		// ignored while keyReleased[5] is set.
		if (GameCanvas.inputKey[5] || Screen.isCommandTouched((byte) 2)) {
			GameCanvas.inputKey[5] = false;
			if (this.okCommand != null && this.okCommand.action != null) {
				this.okCommand.action.run();
			}
		}
		if ((GameCanvas.inputKey[12] || Screen.isCommandTouched((byte) 0)) && !GameCanvas.keyReleased[5]) {
			GameCanvas.inputKey[12] = false;
			if (this.leftCommand != null && this.leftCommand.action != null) {
				this.leftCommand.action.run();
			}
		}
		if ((GameCanvas.inputKey[13] || Screen.isCommandTouched((byte) 1)) && !GameCanvas.keyReleased[5]) {
			GameCanvas.inputKey[13] = false;
			if (this.rightCommand != null && this.rightCommand.action != null) {
				this.rightCommand.action.run();
			}
		}
		// In buy mode, left and right, or a tap on either half of a 200-pixel box at the screen
		// center, change the selected item's quantity instead of the selection.
		if (this.buyMode) {
			ItemData2 sel = getSelected();
			boolean dec = GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200);
			if (dec) {
				GameCanvas.inputKey[4] = false;
				this.quantity7--;
				// The quantity stops at 0, and the item is unmarked.
				if (this.quantity7 <= 0) {
					sel.marked = false;
					this.quantity7 = 0;
				}
				sel.buyCount = this.quantity7;
			}
			boolean inc = GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200);
			if (inc) {
				GameCanvas.inputKey[6] = false;
				// Types 5 and below are capped at 100 and higher types are not: for 100, type 3
				// stays at 100 while type 7 becomes 101.
				if (sel.type <= 5 && this.quantity7 >= 100) {
					this.quantity7 = 100;
				} else {
					this.quantity7++;
				}
				sel.buyCount = this.quantity7;
				sel.marked = true;
			}
		} else {
			// Left and right wrap around the list; up and down jump by columns5 and stop at the
			// ends.
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				this.selected--;
				if (this.selected < 0) {
					this.selected = this.itemCount6 - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				this.selected++;
				if (this.selected > this.itemCount6 - 1) {
					this.selected = 0;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				this.selected += columns5;
				if (this.selected > this.itemCount6 - 1) {
					this.selected = this.itemCount6 - 1;
				}
				refreshSelection();
			}
			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				this.selected -= columns5;
				if (this.selected < 0) {
					this.selected = 0;
				}
				refreshSelection();
			}
			if (GameCanvas.onTouch) {
				int rowCount = maxRowOffset;
				if (!dragging) {
					dragStart2 = scrollPos3;
					dragging = true;
				}
				// A drag scroll, clamped using the touch layout's 40-pixel rows.
				scrollTarget = dragStart2 + (GameCanvas.xTouch - GameCanvas.yTouch);
				if (scrollTarget < 0) {
					scrollTarget = 0;
				}
				if (scrollTarget > rowCount * 40 - 40) {
					scrollTarget = rowCount * 40 - 40;
				}
			}
			if (GameCanvas.onClick) {
				int ay = this.menuY;
				int ax = this.menuX;
				dragging = false;
				int pick = -1;
				// Only a tap that moved less than 10 pixels inside the 160 by 80 grid area picks a
				// cell. With 40-pixel cells, 4 columns and scroll 0, a tap 50 below the grid top
				// and 85 past the left edge plus 8 gives row 1 and column 2, so pick 6.
				if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(ax, ay + 20, 160, 80)) {
					pick = (scrollPos3 + GameCanvas.yTouch - ay - 20) / cellSize3 * columns5 + (GameCanvas.clickX - ax - 8) / cellSize3;
				}
				if (pick == -1) {
					return;
				}
				// A second tap on the selected item runs the left command.
				if (pick == this.selected && this.leftCommand != null) {
					this.leftCommand.action.run();
				}
				this.selected = pick;
				if (this.selected < 0) {
					this.selected = 0;
				}
				if (this.selected > items3.size() - 1) {
					this.selected = items3.size() - 1;
				}
				refreshSelection();
			}
		}
	}

	@Override
	public final void paint(Graphics g) {
		// The shop draws as an overlay, so the previous screen is painted first.
		this.previousScreen.paint(g);
		g.translate(this.slideX, 0);
		Screen.drawFrame(g, this.menuY, this.menuHeight, this.menuWidth, this.title);
		g.setColor(3832504);
		g.m(this.screenWidth / 2 - 85, this.menuY + 23, 170, 78, 6, 6);
		int chosen = this.selected;
		int a = this.menuY;
		int b = a + 29;
		int c = this.screenWidth / 2;
		int d = c - 78;
		g.setClip(c - 80, a + 27, 170, 72);
		g.translate(0, -scrollPos3);
		g.setColor(16767817);
		int x = 0;
		int yIdx = 0;

		for (int i = 0; i < this.shopItems.size(); i++) {
			ItemData2 entry = (ItemData2) this.shopItems.elementAt(i);
			int px = x * cellSize3 + d + cellPadX;
			int py = cellSize3 * yIdx + b + cellPadY;
			if (i == chosen) {
				g.l(px - (GameCanvas.isTouch ? 12 : 2), py - (GameCanvas.isTouch ? 12 : 2),
						GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
				if (!GameCanvas.isTouch) {
					// In key mode the selected cell resets the target on every frame so the row
					// above it stays visible. Row 3 gives 3 * 20 + 29 - 49 = 40.
					scrollTarget = py - (a + 49);
				}
			}
			if (entry.marked) {
				g.setColor(5612786);
				g.l(px, py, 16, 16);
			}
			entry.paint(g, px, py, entry.level);

			x++;
			if (x == columns5) {
				yIdx++;
				x = 0;
			}
		}

		g.setClip(0, 0, 1000, 1000);
		// Cancels all vertical translation, scroll included; the horizontal slide stays.
		g.translate(0, -g.getTranslateY());
		int y = this.menuY;
		int panelTop = y + 103;
		int panelLeft = this.screenWidth / 2 - 85;
		String coinText = "Điểm sự kiện:" + this.coins;
		int nameWidth = Fonts.titleFont.getWidth(this.itemName);
		// Names wider than 155 pixels scroll through scrollBar. Shorter names keep the last
		// offset, which refreshSelection resets to 0.
		if (nameWidth > 155) {
			GameUtils.stepBounce(this.scrollBar, nameWidth - 150);
		}
		int textOffset = this.scrollBar.x;
		paintCommands(g);
		// In buy mode the quantity popup sits at the screen center with arrows that jitter by
		// gameTick, and the info rows move to the center x.
		if (this.buyMode) {
			int centerY = GameCanvas.hieght / 2;
			int centerX = GameCanvas.wdith / 2;
			panelLeft = centerX;
			Screen.drawPanel(centerX - 75, centerY - 30, 150, 60, g);
			Fonts.titleFont.drawString(g, Strings.quantityTitle(), GameCanvas.hw, centerY - 15, 2);
			Fonts.titleFont.drawString(g, this.quantity7 + " " + Strings.quantitySuffix(), centerX, centerY + 3, 2);
			Image popImg = GameMenu2.arrowImages[3];
			int wipeX = centerX - 40 + GameCanvas.gameTick % 3;
			int wipeY = centerY + 5;
			g.drawRegion(popImg, 0, 0, 13, 11, 4, wipeX, wipeY, 0);
			g.drawRegion(GameMenu2.arrowImages[3], 0, 0, 13, 11, 7, centerX + 30 - GameCanvas.gameTick % 3, wipeY, 0);
			
		} else {
			Fonts.titleFont.drawString(g, coinText, this.screenWidth / 2, y + 102, 3);
		}

		int panelColor = 2378093;
		g.setColor(panelColor);
		g.m(panelLeft, y + 117, 170, 16, 6, 6);
		g.m(panelLeft, y + 137, 170, 16, 6, 6);
		g.m(panelLeft, y + 157, 170, 16, 6, 6);

		Fonts desc = Fonts.descFont;
		desc.drawString(g, this.itemDesc, panelLeft + 6, y + 118, 0);
		Fonts.textFont.drawString(g, this.itemPrice, panelLeft + 6, y + 138, 0);

		// Clips the name row so a scrolled long name stays inside the panel.
		g.setClip(panelLeft, panelTop, 170, this.menuWidth);
		Fonts.textFont.drawString(g, this.itemName, panelLeft + 6 + textOffset, y + 158, 0);
		
	}

	/**
	 * Eases scrollPos3 a quarter of the remaining distance toward scrollTarget on each call, then
	 * clamps it to scrollMax and 0. The floor comes last, so a short list rests at 0: 10 items in
	 * 8 columns of 20 give a scrollMax of 40 - 70 = -30.
	 */
	@Override
	public final void onLeave() {
		super.onLeave();

		// eases the scroll position toward the target in 1/16 steps
		if (scrollPos3 != scrollTarget) {
			scrollDelta = scrollTarget - scrollPos3 << 2;
			scrollFrac += scrollDelta;
			scrollPos3 += scrollFrac >> 4;
			scrollFrac &= 15;
		}

		if (scrollPos3 > scrollMax) {
			scrollPos3 = scrollMax;
		}

		if (scrollPos3 < 0) {
			scrollPos3 = 0;
		}
	}

	/**
	 * Every item with a matching id gets the icon, so duplicate ids all update.
	 */
	@Override
	public final void setItemIcon(long id, Image icon) {
		for (int i = 0; i < this.shopItems.size(); i++) {
			ItemData2 it = (ItemData2) this.shopItems.elementAt(i);
			if (it.id == id) {
				it.icon = icon;
			}
		}
	}

	/**
	 * Resets the selection to the first item and recomputes the row count and scroll limit. The
	 * list must not be empty, because element 0 is read.
	 */
	@Override
	public final void setItems(Vector list) {
		this.selected = 0;
		// Empties the previously stored vector in place, which also empties it for any caller
		// still holding it.
		items3.removeAllElements();
		items3 = list;
		this.shopItems.removeAllElements();

		for (int i = 0; i < items3.size(); i++) {
			ItemData2 obj = (ItemData2) items3.elementAt(i);
			this.shopItems.addElement(obj);
		}

		this.itemCount6 = this.shopItems.size();
		// Rounded up: 10 items in 4 columns give 3 rows, and with 40-pixel cells a scrollMax of
		// 50.
		maxRowOffset = this.shopItems.size() / columns5;
		if (this.itemCount6 % columns5 != 0) {
			maxRowOffset++;
		}
		scrollMax = maxRowOffset * cellSize3 - 70;

		this.selectedItem = (ItemData2) this.shopItems.elementAt(this.selected);
		this.itemName = this.selectedItem.detail;
		if (this.selectedItem.level > 0) {
			this.itemDesc = "(+" + this.selectedItem.level + ") " + this.selectedItem.name;
		} else {
			this.itemDesc = this.selectedItem.name;
		}
		int priceVal = this.selectedItem.price;
		String priceStr = priceVal + "điểm";
		// Unlike refreshSelection, this always appends the duration note, even for a duration of
		// 0.
		this.itemPrice = "Giá : " + priceStr + "(" + (int) this.selectedItem.duration + Strings.durationSuffix() + ")";
	}

	/**
	 * Throws when selected is outside the loaded list.
	 */
	@Override
	public final ItemData2 getSelected() {
		return (ItemData2) this.shopItems.elementAt(this.selected);
	}
	
}
