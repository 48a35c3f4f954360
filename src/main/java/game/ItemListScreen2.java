/*
 * Shows items grouped by category in a scrollable list, with a separator row before each category.
 * setItems sorts the entries by nameIndex, builds the display list with separators (value -1) and
 * computes maxScroll. update turns keys and touch into selectedIndex and targetScroll, refresh
 * eases scrollY toward targetScroll, and paint draws the rows offset by scrollY. The commands
 * select an item, request items (sending a request and showing a waiting dialog) or close the
 * screen.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen2 extends GameScreen2 {
	public static ItemListScreen2 instance;
	private int targetScroll;
	private int scrollY;
	/**
	 * Sub-unit scroll remainder in sixteenths, carried between animateScroll calls.
	 */
	private int scrollFraction;
	private int scrollDelta;
	private int maxScroll;
	private int dragStartScroll = 0;
	private boolean dragging = false;
	public int selectedIndex;

	/**
	 * These images are copied when the class initializes, so later changes to the GameScreen
	 * fields are not seen here.
	 */
	private static Image statusIcons = GameScreen.statIcon;
	private static Image separatorTile = GameScreen.trsIcon;
	private static Image itemIcons = GameScreen.gameIcon;
	/**
	 * Separator headings, indexed by nameIndex.
	 */
	public static String[] itemNames;
	public Vector items;

	public ItemListScreen2() {
		this.centerCommand = new MenuItem2(Strings.selectText(), new ItemSelectAction(this));
		this.leftCommand = new MenuItem2(Strings.requestText(), new ShowWaitingAction(this));
		this.rightCommand = new MenuItem2(Strings.closeText(), new CloseScreenAction3());
	}

	// Sorts the entries by nameIndex (category).
	private static void quickSort(Vector list, int start, int end) {
		// Partitions around the last element as pivot. It recurses on the left part and loops on
		// the right part. The left scan always stops at the pivot itself, and the right scan is
		// bounded by index 0. The sort is not stable; setItems restores order within a category by
		// value.
		while (end - start > 0) {
			byte pivot = ((MenuItem) list.elementAt(end)).nameIndex;
			int left = start - 1;
			int right = end;

			while (true) {
				while (((MenuItem) list.elementAt(++left)).nameIndex < pivot) {
					;
				}

				while (right > 0) {
					if (((MenuItem) list.elementAt(--right)).nameIndex <= pivot) {
						break;
					}
				}

				if (left >= right) {
					swap(list, left, end);
					quickSort(list, start, left - 1);
					start = left + 1;
					break;
				}

				swap(list, left, right);
			}
		}

	}

	private static void swap(Vector list, int i, int j) {
		Object temp = list.elementAt(j);
		list.setElementAt(list.elementAt(i), j);
		list.setElementAt(temp, i);
	}

	static void showWaitingDialog() {
		GameController.getInstance().sendItemRequest();
		GameCanvas.sendDialogWating(Strings.waitingText());
	}

	@Override
	public final void animateScroll() {
		// Fixed-point easing that moves about a quarter of the gap per call. Example: gap 100
		// gives delta 400, so scrollY moves 25 and the fraction becomes 0. A gap of 3 adds 12
		// sixteenths per call, so the move happens on the next call.
		if (this.scrollY != this.targetScroll) {
			this.scrollDelta = this.targetScroll - this.scrollY << 2;
			this.scrollFraction += this.scrollDelta;
			this.scrollY += this.scrollFraction >> 4;
			this.scrollFraction &= 15;
		}
	}

	@Override
	public final void update() {
		super.update();
		boolean changed = false;
		// Down skips at most one separator, which is enough because setItems adds a separator only
		// before at least one entry. Wrapping goes to index 1, since index 0 is always a
		// separator.
		if (GameCanvas.inputKey[8]) {
			changed = true;
			GameCanvas.inputKey[8] = false;
			++this.selectedIndex;
			if (this.selectedIndex >= this.items.size()) {
				this.selectedIndex = 1;
			}

			if (this.selectedIndex < this.items.size()
					&& ((MenuItem) this.items.elementAt(this.selectedIndex)).value == -1) {
				++this.selectedIndex;
			}

			if (this.selectedIndex >= this.items.size()) {
				this.selectedIndex = 1;
			}
		} else if (GameCanvas.inputKey[2]) {
			changed = true;
			GameCanvas.inputKey[2] = false;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.items.size() - 1;
			}

			// Stepping up onto the separator at index 0 lands on -1, which wraps to the last
			// entry.
			if (((MenuItem) this.items.elementAt(this.selectedIndex)).value == -1) {
				--this.selectedIndex;
			}

			if (this.selectedIndex < 0) {
				this.selectedIndex = this.items.size() - 1;
			}
		}

		if (GameCanvas.onTouch) {
			if (!dragging) {
				dragStartScroll = scrollY;
				dragging = true;
			}
			// While dragging, the target is the scroll at drag start plus the current touch
			// difference, clamped to [0, maxScroll].
			targetScroll = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;
		}

		int step = GameCanvas.isTouch ? 40 : lineHeight;

		if (GameCanvas.onClick) {
			dragging = false;

			int deltaDistance = Math.abs(GameCanvas.xTouch - GameCanvas.yTouch);
			if (deltaDistance < 10) {
				// A tap moving under 10 units picks a row. Example: targetScroll 80, yTouch 125,
				// step 40 gives (80+120-5)/40 = 4. Tapping the row already selected runs the
				// centre command, or the left command if there is none.
				int newIndex = (targetScroll + GameCanvas.yTouch - 5) / step;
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
				if (selectedIndex >= items.size()) {
					selectedIndex = items.size() - 1;
				}
			}
		}

		if (changed) {
			// Centres the selection in the visible band; at the first or last entry it jumps there
			// without easing.
			this.targetScroll = selectedIndex * step - (GameCanvas.hieght - 35 - lineHeight) / 2;
			if (this.targetScroll > this.maxScroll) {
				this.targetScroll = this.maxScroll;
			}

			if (this.targetScroll < 0) {
				this.targetScroll = 0;
			}

			if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
				this.scrollY = this.targetScroll;
			}
		}

	}

	@Override
	public final void paint(Graphics g) {
		int y = 0;
		int ms = 0;
		int ms2 = 0;

		Background.draw(g);
		ScrollingBackground.drawBack(g);
		for (int i = 0; i <= GameCanvas.wdith; i += 32) {
			g.drawImage(GameScreen3.groundImage, i, GameCanvas.hieght - 62, 0);
		}
		// Clips above the command bar, giving 10 extra pixels on screens narrower than 150.
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght - 15 - lineHeight + (GameCanvas.wdith >= 150 ? 0 : 10));
		if (GameCanvas.isTouch)
			g.translate(0, 6);
		g.translate(0, -this.scrollY);
		if (GameCanvas.isTouch)
			ms2 = 10;
		for (int i = 0; i < this.items.size(); ++i) {
			MenuItem item = (MenuItem) this.items.elementAt(i);
			if (i == this.selectedIndex && item.value != -1) {
				g.setColor(16767817);
				g.fillRect(1, y + 3 - ms2, GameCanvas.wdith - 2, lineHeight + (ms2 << 1));
			}

			if (item.value == -1) {
				if (!GameCanvas.isTouch) {
					for (int j2 = 0; j2 <= GameCanvas.wdith / separatorTile.getWidth(); ++j2) {
						g.drawImage(separatorTile, j2 * separatorTile.getWidth(), y + 2, 0);
					}
				} else {
					for (int j2 = 0; j2 <= GameCanvas.wdith / separatorTile.getWidth(); ++j2) {
						g.drawImage(separatorTile, j2 * separatorTile.getWidth(), y - 9, 0);
					}
					for (int j2 = 0; j2 <= GameCanvas.wdith / separatorTile.getWidth(); ++j2) {
						g.drawImage(separatorTile, j2 * separatorTile.getWidth(), y + 13, 0);
					}
				}

				Fonts.FontLarge.drawString(g, itemNames[item.nameIndex], 10, y + 3, 0);
				ms = GameCanvas.isTouch ? 43 : lineHeight + 3;
			} else {
				try {
					// Icons are 12x14 cells stacked by nameIndex. drawRegion throws when the cell
					// lies outside the image, so the first cell is drawn instead.
					g.drawRegion(itemIcons, 0, item.nameIndex * 14, 12, 14, 0, 10, y + 6, 0);
				} catch (Exception e) {
					g.drawRegion(itemIcons, 0, 0, 12, 14, 0, 10, y + 6, 0);
				}

				if (item.label != null && item.label.length() != 0) {
					Fonts.FontNormal.drawString(g, item.label, 30, y + 5, 0);
				} else {
					// Without a label, the row shows the generic item text followed by its value.
					Fonts.FontNormal.drawString(g, Strings.itemText() + " " + item.value, 30, y + 5, 0);
				}

				// kind 0 to 2 picks a 7x7 status icon from a vertical strip; other kinds show
				// none.
				if (item.kind >= 0 && item.kind <= 2) {
					g.drawRegion(ItemListScreen2.statusIcons, 0, item.kind * 7, 7, 7, 0, GameCanvas.wdith - 20,
							y + 9, 0);
				}

				ms = GameCanvas.isTouch ? 40 : lineHeight;
			}
			y += ms;
		}
		super.paint(g);
	}

	@Override
	public final void refresh() {
		ScrollingBackground.updateLayers();
		this.animateScroll();
		// Once easing nearly settles, an overshoot past either end is pulled back to the bound.
		if (Math.abs(this.targetScroll - this.scrollY) < 15) {
			if (this.scrollY < 0) {
				this.targetScroll = 0;
			}
		}

		if (Math.abs(this.targetScroll - this.scrollY) < 10) {
			if (this.scrollY > this.maxScroll) {
				this.targetScroll = this.maxScroll;
			}
		}

	}

	public final void setItemLabel(int index, String text) {
		MenuItem item = (MenuItem) this.items.elementAt(index);
		item.label = text;
	}

	public final void setItems(Vector list) {
		this.items = new Vector();
		// Sorts the caller's vector in place. An empty list skips sorting because end is -1.
		quickSort(list, 0, list.size() - 1);
		byte lastSort = -1;

		// Each category gets a separator entry; entries within it are kept ordered by value.
		for (int i = 0; i < list.size(); ++i) {
			MenuItem src = (MenuItem) list.elementAt(i);
			if (lastSort < src.nameIndex) {
				lastSort = src.nameIndex;
				MenuItem separator = new MenuItem(lastSort);
				this.items.addElement(separator);
			}

			// Walks back from the end until reaching the category separator or a value no larger
			// than the new one, so each category stays ascending by value and equal values keep
			// arrival order. Example: inserting 5 after separator, 3, 7 lands between 3 and 7.
			int insertAt = this.items.size() - 1;

			while (insertAt > 0) {
				MenuItem current = (MenuItem) this.items.elementAt(insertAt);
				if (current.value == -1 || current.value <= src.value) {
					break;
				}
				--insertAt;
			}

			this.items.insertElementAt(src, insertAt + 1);
		}

		this.targetScroll = 0;
		this.scrollY = 0;
		this.selectedIndex = 1;
		int step = GameCanvas.isTouch ? 40 : lineHeight;
		// Example: 12 rows at 40 on a 320 screen give 480 - 250 = 230.
		this.maxScroll = this.items.size() * step - (GameCanvas.hieght - 70);
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
	}

}
