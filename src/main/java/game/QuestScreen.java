/*
 * Shows the quest list with a progress bar per quest and a fixed header. setQuests replaces the
 * list, clamps the selection, fixes row height at 65, computes maxScroll and refreshes the reward
 * command. update moves the selection by keys or taps and sets targetScroll. refresh eases scrollY
 * toward it, and paint draws only the rows inside the view. A quest's dirty flag selects the
 * checked icon and enables the reward command.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class QuestScreen extends GameScreen2 {
	public static QuestScreen current;
	private int selectedIndex;
	private int dragStartScroll = 0;
	private int dragStartTouchY;
	private boolean dragging = false;
	private int itemHeight;
	private int targetScroll;
	private int scrollY;
	private int scrollSpeed;
	private int maxScroll;
	private Vector quests;

	public QuestScreen() {
		this.quests = new Vector();
		this.rightCommand = new MenuItem2(Strings.backText(),
				new RefreshAction());
	}

	/**
	 * The reward command appears only for a quest whose dirty flag is set. An empty list leaves no
	 * reward command.
	 */
	private void updateActionButton() {
		if (!this.quests.isEmpty() && this.getSelectedQuest().dirty) {
			this.centerCommand = new MenuItem2(Strings.rewardText(), new QuestRewardAction(this));
		} else {
			this.centerCommand = null;
		}

	}

	@Override
	public final void animateScroll() {
		if (this.scrollY != this.targetScroll) {
			// Moves a quarter of the remaining distance per call. The shift rounds down, so
			// scrolling down stalls when fewer than 4 units remain, while scrolling up always
			// arrives.
			this.scrollSpeed = this.targetScroll - this.scrollY >> 2;
			this.scrollY += this.scrollSpeed;
		}

	}

	@Override
	public final void update() {
		super.update();
		boolean changed = false;
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			++this.selectedIndex;
			if (this.selectedIndex == this.quests.size()) {
				this.selectedIndex = 0;
			}

			updateActionButton();
			changed = true;
		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.quests.size() - 1;
			}

			updateActionButton();
			changed = true;
		} else if (GameCanvas.inputKey[4]) {
			// Left and right keys are consumed with no other effect.
			GameCanvas.inputKey[4] = false;
		} else if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;
		}

		if (changed) {
			// Puts the selected row lineHeight*3 above the bottom of the content area, clamped to
			// [0, maxScroll].
			this.targetScroll = this.selectedIndex * this.itemHeight
					- (GameCanvas.contentHeight - lineHeight * 3);
			if (this.targetScroll < 0) {
				this.targetScroll = 0;
			}

			if (this.targetScroll > this.maxScroll) {
				this.targetScroll = this.maxScroll;
			}

			// At either end of the list, the scroll jumps there instead of easing.
			if (this.selectedIndex == this.quests.size() - 1 || this.selectedIndex == 0) {
				this.scrollY = this.targetScroll;
			}
		}

		if (GameCanvas.onTouch) {
			if (!dragging) {
				dragStartScroll = scrollY;
				dragging = true;
				// The touch position at drag start is kept, so the release can be told apart from
				// a tap.
				dragStartTouchY = GameCanvas.touchPosition;
			}
			targetScroll = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;
		}

		if (GameCanvas.onClick) {
			dragging = false;

			int dragDistance = GameCanvas.touchPosition - dragStartTouchY;
			// A release more than 50 units from where the drag began counts as a drag, and no row
			// is picked.
			if (Math.abs(dragDistance) > 50) {
				return;
			}

			int deltaDistance = GameCanvas.xTouch - GameCanvas.yTouch;
			// Taps on the command bar are left to the base screen.
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - GameScreen2.commandBarHeight)) {
				if (Math.abs(deltaDistance) < 10) {
					// Subtracts the two-line header before dividing by the row height. Example:
					// targetScroll 0, yTouch 140, lineHeight 20 gives (140-40)/65 = 1.
					int newIndex = (targetScroll + GameCanvas.yTouch - lineHeight * 2) / itemHeight;
					if (newIndex == selectedIndex) {
						if (centerCommand != null) {
							centerCommand.action.run();
						} else if (leftCommand != null) {
							leftCommand.action.run();
						}
					}
					selectedIndex = newIndex;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
					if (selectedIndex >= quests.size()) {
						selectedIndex = quests.size() - 1;
					}
					updateActionButton();
				}
			}
		}

	}

	@Override
	public final void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Background.draw(g);
		ScrollingBackground.drawBack(g);
		for (int i = 0; i <= GameCanvas.wdith; i += 32) {
			g.drawImage(GameScreen3.groundImage, i, GameCanvas.hieght - 62, 0);
		}
		g.setColor(1407674);
		g.fillRect(0, 25, GameCanvas.wdith, lineHeight);
		Fonts.FontLarge.drawString(g, "NHI\u1ec6M V\u1ee4", GameCanvas.wdith / 2, 3, 17);
		Fonts.FontSmall.drawString(g, "Nhi\u1ec7m v\u1ee5", 10, 28, 0);
		Fonts.FontSmall.drawString(g, "Ho\u00e0n th\u00e0nh", GameCanvas.wdith - 10, 28, 1);
		// Moves the origin below the title and column header band, so only the rows scroll under
		// it.
		g.translate(0, 25 + lineHeight);
		g.setClip(0, 1, GameCanvas.wdith,
				GameCanvas.hieght - 46 - lineHeight);
		g.translate(0, -this.scrollY);
		int y = 0;

		for (int i = 0; i < this.quests.size(); ++i) {
			if (i == this.selectedIndex) {
				g.setColor(16765440);
				g.fillRect(0, y, GameCanvas.wdith, this.itemHeight);
			}
			// Only rows inside the visible area are drawn.
			if (i * this.itemHeight + this.itemHeight > -g.getTranslateY()
					&& i * this.itemHeight < -g.getTranslateY() + GameCanvas.hieght) {
				SaveRecord data = (SaveRecord) this.quests.elementAt(i);
				Fonts.FontNormal.drawString(g, data.name, 7, y + 10, 0);
				g.setColor(1521982);
				g.fillRect(5, y + 26, 102, 17);
				g.setColor(2378093);
				g.fillRect(6, y + 27, 100, 15);
				// The bar fills version/size of 100 pixels. Example: 3 of 4 gives 75.
				int w = 100 * data.version / data.size;
				g.setColor(16767817);
				g.fillRect(6, y + 27, w, 15);
				Fonts.FontNormal.drawString(g, data.version + "/" + data.size, 56,
						y + 26, 2);
				Fonts.FontNormal.drawString(g, data.data, 7, y + 43,
						0);
				if (!data.dirty) {
					g.drawImage(GameScreen2.uncheckedIcon, GameCanvas.wdith - 20,
							y + 32, 3);
				} else {
					g.drawImage(GameScreen2.checkedIcon, GameCanvas.wdith - 20,
							y + 32, 3);
				}
			}

			y += this.itemHeight;
		}

		super.paint(g);
	}

	@Override
	public final void refresh() {
		this.animateScroll();
		ScrollingBackground.updateLayers();
	}

	public final void setQuests(Vector quests) {
		// selectedIndex is kept, only clamped to the new list.
		this.quests = quests;
		// An empty list leaves selectedIndex at 0. updateActionButton checks isEmpty first, so no
		// element is read.
		if (this.selectedIndex >= quests.size()) {
			this.selectedIndex = quests.size() - 1;
		}
		if (this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}
		this.itemHeight = 65;
		// Example: 5 quests, height 320, lineHeight 20, command bar 30 give 325 - 250 + 10 = 85.
		this.maxScroll = this.quests.size() * this.itemHeight
				- (GameCanvas.hieght - (lineHeight * 2 + commandBarHeight));
		this.maxScroll += 10;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}

		this.updateActionButton();
	}

	/**
	 * The list must not be empty, since Vector.elementAt throws on an out-of-range index.
	 */
	public final SaveRecord getSelectedQuest() {
		return (SaveRecord) this.quests.elementAt(this.selectedIndex);
	}

}
