/*
 * Shows a grid of twelve sprite slots, four per row, with header labels, an optional countdown
 * timer, the player's two balances and effects drawn over it. onUpdate moves the selection with
 * keys or touch, and a tap on the selected cell runs the left command. onExit advances frame state
 * (flag counter, timer, sprite animation, effects) and onPaint draws. Both onExit and onPaint read
 * GameWorldScreen.effectList, which onEnter replaces.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class GridMenuScreen extends BaseScreen {
	public static GridMenuScreen instance;
	/**
	 * Header lines, drawn one per 20 px row starting at y 5.
	 */
	public static String[] labels;
	/**
	 * Optional countdown; it is ticked each frame and dropped once seconds goes negative.
	 */
	public static GameTimer timer;

	/**
	 * Index of the highlighted slot, kept within 0 to slotCount-1 by onUpdate.
	 */
	public int selected;
	/**
	 * When true, input is ignored, no highlight is drawn and the command bar offers close instead
	 * of done.
	 */
	public boolean locked;
	private int slotCount;
	int pageIndex;

	public AnimatedSprite[] items;

	/**
	 * Replaced by a fresh zeroed array of slotCount entries on each onEnter.
	 */
	public int[] slotIds = new int[12];

	private int cellSize;

	private int columns;

	/**
	 * Center of the first cell; every other cell sits a whole number of cellSize steps away from
	 * it.
	 */
	private int originX;

	private int originY;

	/**
	 * Cleared automatically after 20 frames, which are counted in flagTicks.
	 */
	boolean pendingFlag;

	int flagTicks = 0;

	public GridMenuScreen() {
		this.slotCount = 12;
		// Example: width 240 gives 50 px cells and originX (240-200)/2+25 = 45; width 176 gives 40
		// px cells and originX 33.
		this.cellSize = GameCanvas.wdith >= 240 ? 50 : 40;
		this.columns = 4;
		this.originX = (GameCanvas.wdith - this.cellSize * 4) / 2 + this.cellSize / 2;
		// Portrait screens leave 70 px for the labels and landscape screens 40; widths under 200
		// drop this to 25.
		this.originY = (GameCanvas.wdith <= GameCanvas.hieght ? 70 : 40) + this.cellSize / 2;
		if (GameCanvas.wdith < 200) {
			this.originY = this.cellSize / 2 + 25;
		}

		this.rebuildButtons();
	}

	@Override
	public final void onEnter() {
		// A fresh effect list is made here because onPaint and onExit both read it.
		GameWorldScreen.effectList = new Vector();
		this.slotIds = new int[this.slotCount];
		// All sprites are discarded, so findItem returns null until new ones are stored.
		items = new AnimatedSprite[12];
		this.locked = false;
		this.pageIndex = 0;
		// Rebuilt after locked is cleared so that the unlocked command set shows.
		this.rebuildButtons();
		super.setParentScreen(GameCanvas.cScreen);
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();
		if (!this.locked) {
			// Key flags are cleared when read, so one press moves the selection by exactly one
			// step.
			boolean[] keys = GameCanvas.inputKey;
			int newSelection;

			// Keys 4 and 6 step by one and wrap at the ends; with 12 slots, 0 goes to 11 and 11
			// goes to 0.
			if (keys[4]) {
				keys[4] = false;
				newSelection = --this.selected;
				if (newSelection < 0) {
					this.selected = this.slotCount - 1;
				}
			}

			if (keys[6]) {
				keys[6] = false;
				newSelection = ++this.selected;
				if (newSelection > this.slotCount - 1) {
					this.selected = 0;
				}
			}

			// Keys 8 and 2 step by a whole row and clamp instead of wrapping; for example 10 + 4
			// becomes 11 and 1 - 4 becomes 0.
			if (keys[8]) {
				keys[8] = false;
				this.selected += this.columns;
				if (this.selected > this.slotCount - 1) {
					this.selected = this.slotCount - 1;
				}
			}

			if (keys[2]) {
				keys[2] = false;
				newSelection = this.selected - this.columns;
				this.selected = newSelection;
				if (newSelection < 0) {
					this.selected = 0;
				}
			}

			if (GameCanvas.onClick) {
				// Cell index is column + row * columns. Example: originX 45, originY 95, cell 50
				// and a touch at (100, 145) give column (100-45+25)/50 = 1 and row 1, so slot 5.
				newSelection = (GameCanvas.touchX - this.originX + this.cellSize / 2) / this.cellSize
						+ (GameCanvas.yTouch - this.originY + this.cellSize / 2) / this.cellSize * this.columns;
				// Integer division truncates toward zero, so -1 needs a touch at least 1.5 cells
				// left of the first cell in row 0. That result is ignored, and other out-of-range
				// results are clamped below.
				if (newSelection == -1) {
					return;
				} else {
					// A tap on the already selected cell runs the left command before the
					// selection is reassigned.
					if (newSelection == this.selected && this.leftCommand != null) {
						this.leftCommand.action.perform();
					}

					this.selected = newSelection;
					if (newSelection < 0) {
						this.selected = 0;
					}

					if (this.selected > this.slotCount - 1) {
						this.selected = this.slotCount - 1;
					}

				}
			}
		}
	}

	@Override
	public final void onPaint(Graphics g) {
		Background.draw(g);

		int slot;
		for (slot = 0; slot < labels.length; ++slot) {
			Fonts.SmallFont.drawString(g, labels[slot], GameCanvas.wdith / 2, slot * 20 + 5, 3);
		}

		if (timer != null) {
			timer.paint(g);
		}

		int row = 0;

		int column = 0;
		int x;
		int y;
		AnimatedSprite item;
		// column advances in the loop header and wraps into the next row at columns, so each slot
		// lands at row*columns + column.
		for (slot = 0; slot < this.slotCount; column++) {
			if (column == this.columns) {
				++row;
				column = 0;
			}

			x = this.originX + column * this.cellSize;
			y = this.originY + this.cellSize * row;
			if (slot == this.selected && !this.locked) {
				g.setColor(3374591);
				g.l(x - 2 - GameActor.boxImage.m() / 2, y - 2 - GameActor.boxImage.m() / 2,
						GameActor.boxImage.m() + 4, GameActor.boxImage.m() + 4);
			}

			item = items[slot];
			if (item != null) {
				item.draw(g, x, y);
			} else {
				// Empty slots show the plain box image centered on the cell.
				g.drawImage(GameActor.boxImage, x, y, 3);
			}

			++slot;
		}

		PlayerData2 info = TerrainMidlet.myInfo;
		// Both balances sit just above the footer.
		Fonts.regular.drawString(g, info.damage + " " + Strings.firstCurrency() + " - " + info.cooldown + " " + Strings.secondCurrency(), 5,
				GameCanvas.hieght - BaseScreen.footerHeight - 20, 0);

		for (slot = 0; slot < GameWorldScreen.effectList.size(); ++slot) {
			((Effect) GameWorldScreen.effectList.elementAt(slot)).draw(g);
		}

		// Called last, so whatever the base class draws lands on top of the grid.
		super.onPaint(g);
	}

	/**
	 * Runs each frame to advance timers and animations rather than to leave the screen.
	 */
	@Override
	public final void onExit() {
		int slot;
		if (this.pendingFlag) {
			++this.flagTicks;
			if (this.flagTicks == 20) {
				this.flagTicks = 0;
				this.pendingFlag = false;
			}
		}
		if (timer != null) {
			timer.tick();
			if (timer.seconds < 0) {
				timer = null;
			}
		}
		// The fixed bound of 12 matches the items array created in onEnter.
		for (slot = 0; slot < 12; slot++) {
			AnimatedSprite item = items[slot];
			if (item != null) {
				item.tick();
			}
		}
		for (slot = 0; slot < GameWorldScreen.effectList.size(); ++slot) {
			((Effect) GameWorldScreen.effectList.elementAt(slot)).update();
		}
	}

	/**
	 * Linear search that returns the first non-null sprite with the given id, or null.
	 */
	public final AnimatedSprite findItem(int id) {
		for (int i = 0; i < this.items.length; ++i) {
			AnimatedSprite item = this.items[i];
			if (item != null) {
				if (item.id == id) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Derives the soft commands from locked, so call it again whenever locked changes. Left is
	 * always open-gift, center close appears only when locked, and right done appears only when
	 * unlocked.
	 */
	public final void rebuildButtons() {
		if (this.locked) {
			centerCommand = new MenuItem(Strings.closeGameLabel(), new CloseGameAction(this));
		} else {
			centerCommand = null;
		}

		leftCommand = new MenuItem(Strings.openGiftLabel(), new OpenGiftAction(this));
		if (!this.locked) {
			rightCommand = new MenuItem("Xong", new LogoutAction2(this));
		} else {
			rightCommand = null;
		}

	}
}
