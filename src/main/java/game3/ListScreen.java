/*
 * Shows a 12-cell grid of AnimatedIcon slots in four columns, with labels, an optional countdown
 * timer, the player's money and the shared effects list. show empties the slots and rebuilds the
 * commands. While unlocked, handleInput moves the selection by keys or touch; update advances
 * blinking, the timer, the icons and the effects, and paint draws them. The locked flag decides
 * both whether input moves the selection and which commands rebuildButtons installs, so
 * rebuildButtons must run again after locked changes.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ListScreen extends BaseScreen {
	public static ListScreen instance;
	public int selected;
	public boolean locked;
	boolean blinking;
	int unusedCount;
	public AnimatedIcon[] slots;
	/**
	 * Twelve cells; slots and the update loop use a fixed 12, so this must stay in step with them.
	 */
	private int slotCount = 12;
	public int[] slotIds = new int[12];
	int blinkTicks = 0;
	public static String[] labels;
	public static GameTimer timer;
	private int cellSize;
	private int columns;
	/** The screen that was current when this one was shown. */
	public BaseScreen returnScreen;
	private int originX;
	private int originY;

	public ListScreen() {
		// Cells are 40 px on screens narrower than 240 px, otherwise 50 px.
		this.cellSize = GameCanvas.width < 240 ? 40 : 50;
		this.columns = 4;
		// originX is the centre of the first column, with the grid centred horizontally: width 240
		// and cell 50 give (240 - 200) / 2 + 25 = 45.
		this.originX = (GameCanvas.width - this.columns * this.cellSize) / 2
				+ this.cellSize / 2;
		// The first row's centre sits 70 px down in portrait or square layouts and 40 px in
		// landscape, plus half a cell; screens narrower than 200 px use 25 instead.
		this.originY = (GameCanvas.width <= GameCanvas.height ? 70 : 40)
				+ this.cellSize / 2;
		if (GameCanvas.width < 200) {
			this.originY = 25 + this.cellSize / 2;
		}

		this.rebuildButtons();
	}

	@Override
	public final void show() {
		GameScreen.effects = new Vector();
		// slots is only allocated here, so update and paint must not run before show has been
		// called once.
		this.slotIds = new int[this.slotCount];
		this.slots = new AnimatedIcon[12];
		this.locked = false;
		this.unusedCount = 0;
		this.rebuildButtons();
		this.returnScreen = GameCanvas.cScreen;
		super.show();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		if (!this.locked) {
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				// Left and right wrap around the ends, so left from 0 goes to 11 and right from 11
				// goes to 0.
				--this.selected;
				if (this.selected < 0) {
					this.selected = this.slotCount - 1;
				}
			}

			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				++this.selected;
				if (this.selected > this.slotCount - 1) {
					this.selected = 0;
				}
			}

			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				// Down and up clamp instead of wrapping: selected 10 plus 4 columns gives 14,
				// which becomes 11.
				this.selected += this.columns;
				if (this.selected > this.slotCount - 1) {
					this.selected = this.slotCount - 1;
				}
			}

			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				this.selected -= this.columns;
				if (this.selected < 0) {
					this.selected = 0;
				}
			}

			if (GameCanvas.onClick) {
				// row from the vertical touch position, column from the horizontal one
				int colOffset = GameCanvas.pointerX - this.originX + this.cellSize / 2;
				// With cell 50, originX 45 and originY 95, a touch at (120, 160) gives colOffset
				// 100 and column 2, row (160 - 95 + 25) / 50 = 1, so index 6.
				int index = ((GameCanvas.pointerY - this.originY + this.cellSize / 2) / this.cellSize)
						* this.columns + colOffset / this.cellSize;
				if (colOffset < 0 || colOffset / this.cellSize >= this.columns || index == -1
						|| index > this.slotCount - 1) {
					return;
				}

				// Tapping the cell that is already selected runs the left command, which is the
				// gift action, before the selection is reassigned.
				if (index == this.selected && this.leftCommand != null) {
					this.leftCommand.action.perform();
				}

				this.selected = index;
				if (index < 0) {
					this.selected = 0;
				}

				if (this.selected > this.slotCount - 1) {
					this.selected = this.slotCount - 1;
				}
			}
		}

	}

	@Override
	public final void paint(Graphics g) {
		int x = 0;
		int y = 0;
		Background.draw(g);

		for (int i = 0; i < labels.length; ++i) {
			Fonts.SmallFont.drawString(g, labels[i], GameCanvas.width / 2, i * 20 + 5, 3);
		}

		if (timer != null) {
			timer.paint(g);
		}

		for (int i = 0; i < this.slotCount; ++i) {
			int cellX = this.originX + x * this.cellSize;
			int cellY = this.originY + y * this.cellSize;
			// The highlight is a square 4 px wider than the box image, centred on the cell, and is
			// drawn only while unlocked.
			if (i == this.selected && !this.locked) {
				g.setColor(3374591);
				g.fillRect(cellX - 2
								- Creature.boxImage.getWidth() / 2, cellY - 2
								- Creature.boxImage.getWidth() / 2,
								Creature.boxImage.getWidth() + 4, Creature.boxImage
										.getWidth() + 4);
			}

			AnimatedIcon icon = this.slots[i];
			if (icon != null) {
				icon.draw(g, cellX, cellY);
			} else {
				// Anchor 3 is HCENTER | VCENTER, so an empty cell's box image is centred on the
				// cell point.
				g.drawImage(Creature.boxImage, cellX, cellY, 3);
			}

			// x and y count column and row; x wraps to 0 after the last column.
			++x;
			if (x == this.columns) {
				++y;
				x = 0;
			}
		}

		PlayerState p = TerrainMidlet.myInfo;
		Fonts.textFont.drawString(g, p.money + " "
				+ Strings.moneyUnit() + " - "
				+ p.gold + " " + Strings.coinUnit(), 5, GameCanvas.height - BaseScreen.commandBarHeight
				- 20, 0);

		for (int i = 0; i < GameScreen.effects.size(); ++i) {
			Effect e = (Effect) GameScreen.effects.elementAt(i);
			e.paint(g);
		}

		super.paint(g);
	}

	@Override
	public final void update() {
		int i;
		// A blink lasts 20 updates and then ends by itself.
		if (this.blinking) {
			this.blinkTicks++;
			if (this.blinkTicks == 20) {
				this.blinkTicks = 0;
				this.blinking = false;
			}
		}

		if (timer != null) {
			timer.tick();
			// Once the timer goes below zero seconds it is dropped, so paint and update stop using
			// it.
			if (timer.seconds < 0) {
				timer = null;
			}
		}

		for (i = 0; i < 12; ++i) {
			if (this.slots[i] != null) {
				this.slots[i].tick();
			}
		}

		for (i = 0; i < GameScreen.effects.size(); ++i) {
			Effect e = (Effect) GameScreen.effects.elementAt(i);
			e.update();
		}

	}

	/**
	 * Returns the first slot whose icon index equals id, or null when none does or every slot is
	 * empty.
	 */
	public final AnimatedIcon findSlotById(int id) {
		for (int i = 0; i < this.slots.length; ++i) {
			AnimatedIcon icon = this.slots[i];
			if (icon != null && icon.index == id) {
				return icon;
			}
		}

		return null;
	}

	/**
	 * Gift is always on the left; locked adds Resume on the right and removes the centre command,
	 * and unlocked does the reverse with Done in the centre.
	 */
	public final void rebuildButtons() {
		if (this.locked) {
			this.rightCommand = new MenuItem(Strings.resumeLabel(), new GiftContinueAction(this));
		} else {
			this.rightCommand = null;
		}

		this.leftCommand = new MenuItem(Strings.giftLabel(), new GiftAction(this));
		if (!this.locked) {
			this.centerCommand = new MenuItem("Xong", new GiftDoneAction(this));
		} else {
			this.centerCommand = null;
		}

	}
}
