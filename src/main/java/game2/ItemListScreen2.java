/*
 * Shows a scrollable list split into groups. setItems sorts the given ListItems by group, inserts
 * a header row (value -1) before each group and orders each group by value. Each frame,
 * handleInput moves the selection and scroll target, update eases the scroll, and paint draws the
 * rows. Keys 8 and 2 move the selection with wraparound and skip header rows, which taps also
 * ignore. Drags set a target scroll that updateScroll approaches using fixed-point steps. Tapping
 * the selected row again runs its left button, SelectItemAction, or else the centre button, which
 * sends a cancel and shows a wait dialog.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen2 extends BaseScreen {

	/**
	 * targetScroll is where scrolling is heading, scrollOffset is the current pixel offset,
	 * scrollFraction is a carried remainder in sixteenths, and maxScroll is the largest allowed
	 * offset.
	 */
	private int targetScroll, scrollOffset, scrollFraction, scrollStep,
			maxScroll;
	/**
	 * Indexes items including header rows; setItems starts it at 1, the first row after the
	 * leading header.
	 */
	public int selectedIndex;
	public Vector items;

	/**
	 * Holds scrollOffset as it was when the current drag began.
	 */
	private int lastDragX = 0;
	private boolean isDragging = false;

	public ItemListScreen2() {
		leftButton = new MenuItem(Strings.useLabel(),
				new SelectItemAction(this));
		centerButton = new MenuItem(Strings.waitLabel(),
				new WaitDialogAction(this));
		rightButton = new MenuItem(Strings.backLabel(), new CloseScreenAction());
	}

	public static ItemListScreen2 instance;

	// Group titles, indexed by ListItem.group
	public static String[] itemNames;

	/** Quicksort of the list by group */
	private static void quickSort(Vector arr, int l, int r) {
		// Partitions around the group of the last element. The left scan always stops by the pivot
		// at index r, whose group equals k. Elements are swapped until the scans cross, and then
		// the pivot moves to i. The sort is not stable, which does not matter because setItems
		// reorders each group by value afterwards.
		if (r - l > 0) {
			Object p = arr.elementAt(r);
			byte k = ((ListItem) p).group;
			int i = l - 1;
			int j = r;

			while (true) {
				while (((ListItem) arr.elementAt(++i)).group < k) {
				}
				while (j > 0 && ((ListItem) arr.elementAt(--j)).group > k) {
				}

				if (i >= j)
					break;
				swap(arr, i, j);
			}

			swap(arr, i, r);
			quickSort(arr, l, i - 1);
			quickSort(arr, i + 1, r);
		}
	}

	/** Swaps two elements of the list */
	private static void swap(Vector arr, int i, int j) {
		Object temp = arr.elementAt(j);
		arr.setElementAt(arr.elementAt(i), j);
		arr.setElementAt(temp, i);
	}

	static void showWaitDialog() {
		// Sends a cancel to the server before showing the waiting message.
		GameClient client = GameClient.getInstance();
		client.sendCancel();
		GameCanvas.sendDialogWating(Strings.waitingMessage());
	}

	public final void updateScroll() {
		// The gap is scaled by 4 and accumulated in sixteenths, so each call moves about a quarter
		// of the gap and carries the rest. For example, offset 0 and target 40 give step 160 and a
		// move of 10. The next gap of 30 gives 120, a move of 7 and a carried 8. A gap of -1 gives
		// -4 >> 4 = -1, so negative gaps still close.
		if (scrollOffset != targetScroll) {
			scrollStep = (targetScroll - scrollOffset) << 2;
			scrollFraction += scrollStep;
			scrollOffset += scrollFraction >> 4;
			scrollFraction &= 15;
		}
	}

	public final void handleInput() {
		super.handleInput();
		boolean selectionChanged = false;

		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			selectionChanged = true;
			selectedIndex++;

			// Wraps to 1, not 0, because index 0 is always the first header. One extra step is
			// enough to clear a header because setItems never places two headers next to each
			// other.
			if (selectedIndex >= items.size())
				selectedIndex = 1;
			if (items.size() > 0
					&& ((ListItem) items.elementAt(selectedIndex)).value == -1)
				selectedIndex++;
			if (selectedIndex >= items.size())
				selectedIndex = 1;
		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			selectionChanged = true;
			selectedIndex--;

			// Stepping up from index 1 lands on header 0, steps past it to -1 and then wraps to
			// the last row.
			if (selectedIndex < 0)
				selectedIndex = items.size() - 1;
			if (items.size() > 0
					&& ((ListItem) items.elementAt(selectedIndex)).value == -1)
				selectedIndex--;
			if (selectedIndex < 0)
				selectedIndex = items.size() - 1;
		}

		if (GameCanvas.onTouch) {
			if (!isDragging) {
				lastDragX = scrollOffset;
				isDragging = true;
			}
			// Adds the difference xTouch - yTouch to the offset captured at drag start, then
			// clamps the result to 0..maxScroll.
			targetScroll = lastDragX + (GameCanvas.xTouch - GameCanvas.yTouch);

			if ((targetScroll > maxScroll))
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;
		}

		// Rows are 40 pixels tall on touch screens, otherwise BaseScreen.lineHeight.
		int lineHeight = GameCanvas.isTouch ? 40 : BaseScreen.lineHeight;

		if (GameCanvas.onClick) {
			isDragging = false;
			// A release counts as a tap only if that difference is under 10. The row index is
			// (targetScroll + yTouch - 5) / lineHeight; for example, 80, 45 and 40 give row 3.
			if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
				int idx = (targetScroll + GameCanvas.yTouch - 5) / lineHeight;
				// Taps on header rows are ignored. Indices past the end are accepted and then
				// clamped to the last row.
				if (idx >= 0 && (idx >= items.size()
						|| ((ListItem) items.elementAt(idx)).value != -1)) {
					if (idx == selectedIndex) {
						if (leftButton != null)
							leftButton.action.run();
						else if (centerButton != null)
							centerButton.action.run();
					}
					selectedIndex = idx;
					if (selectedIndex < 0)
						selectedIndex = 0;
					if (selectedIndex >= items.size())
						selectedIndex = items.size() - 1;
				}
			}
		}

		if (selectionChanged) {
			// Aims to centre the selected row in the visible area. At the first or last row the
			// offset jumps straight there instead of easing across the wrap.
			targetScroll = selectedIndex * lineHeight
					- ((GameCanvas.hieght - 35 - BaseScreen.lineHeight) / 2);
			if ((targetScroll > maxScroll))
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;
			if (selectedIndex == items.size() - 1 || selectedIndex <= 1)
				scrollOffset = targetScroll;
		}

	}

	/**
	 * These copy the GameScreen image references when the class initialises, so later
	 * reassignments of those fields are not seen here.
	 */
	private static Image iconStars = GameScreen.statImage;
	private static Image separatorTile = GameScreen.transparentBar;
	private static Image iconSheet = GameScreen.iconImage;

	public final void paint(Graphics g) {
		Backdrop.draw(g);
		Parallax.drawBackground(g);
		for (int i = 0; i <= GameCanvas.wdith; i += 32) {
			g.drawImage(MapScreen.tileImage, i, GameCanvas.hieght - 62, 0);
		}
		// Clip height for the list, 10 pixels taller on screens narrower than 150.
		int x = GameCanvas.hieght - 15 - BaseScreen.lineHeight;
		if (GameCanvas.wdith < 150)
			x += 10;

		g.setClip(0, 0, GameCanvas.wdith, x);
		if (GameCanvas.isTouch)
			g.translate(0, 6);
		g.translate(0, -scrollOffset);
		int p = 0;
		// On touch screens the highlight extends 10 pixels above and below the row.
		final byte b = ((!GameCanvas.isTouch) ? (byte) 0 : (byte) 10);
		for (int i = 0; i < items.size(); i++) {
			ListItem item = (ListItem) items.elementAt(i);

			if (i == selectedIndex && item.value != -1) {
				g.setColor(0xFFDB49);
				g.fillRect(1, p + 3 - b, GameCanvas.wdith - 2, BaseScreen.lineHeight+ (b << 1));
			}
			// A header draws separator tiles (once, or above and below on touch) plus its group
			// title. It advances lineHeight + 3, or 43 on touch, while ordinary rows advance
			// lineHeight, or 40.
			if (item.value == -1) {
				if (!GameCanvas.isTouch) {
					for (int j = 0; j <= GameCanvas.wdith
							/ separatorTile.getWidth(); j++) {
						g.drawImage(separatorTile, j
								* separatorTile.getWidth(), p + 2, 0);
					}
				} else {
					for (int j = 0; j <= GameCanvas.wdith
							/ separatorTile.getWidth(); j++) {
						g.drawImage(separatorTile, j
								* separatorTile.getWidth(), p - 9, 0);
					}
					for (int j = 0; j <= GameCanvas.wdith
							/ separatorTile.getWidth(); j++) {
						g.drawImage(separatorTile, j
								* separatorTile.getWidth(), p + 13, 0);
					}
				}
				Fonts.FontYellow.draw(g, itemNames[item.group], 10, p + 3, 0);
				if (!GameCanvas.isTouch)
					p += BaseScreen.lineHeight + 3;
				else
					p += 43;
			} else {
				try {
					// Picks the 14-pixel icon row for the item's group; if drawRegion throws, for
					// instance past the sheet's edge, the first icon is drawn instead.
					g.drawRegion(iconSheet, 0, 14 * item.group,
							12, 14, 0, 10, p + 6, 0);
				} catch (Exception e) {
					g.drawRegion(iconSheet, 0, 0, 12, 14, 0, 10,
							p + 6, 0);
				}
				// An item without a description shows the value label followed by its value.
				if (item.description != null && !item.description.equals("")) {
					Fonts.FontNormal.draw(g, item.description, 30, p + 5, 0);
				} else {
					Fonts.FontNormal.draw(g, Strings.valueLabel() + " "
							+ item.value, 30, p + 5, 0);
				}

				// iconType 0 to 2 selects a 7-pixel row of the star image; other values draw no
				// icon.
				if (item.iconType >= 0 && item.iconType <= 2) {
					g.drawRegion(iconStars, 0, item.iconType * 7, 7, 7, 0,
							GameCanvas.wdith - 20, p + 9, 0);
				}

				if (!GameCanvas.isTouch)
					p += BaseScreen.lineHeight;
				else
					p += 40;
			}

		}
		super.paint(g);
	}

	public final void update() {
		Parallax.updateLayers();
		updateScroll();
		// Near the ends, an offset that has overshot below 0 or past maxScroll pulls the target
		// back within 15 or 10 pixels.
		if (Math.abs(targetScroll - scrollOffset) < 15 && scrollOffset < 0)
			targetScroll = 0;
		if (Math.abs(targetScroll - scrollOffset) < 10
				&& scrollOffset > maxScroll)
			targetScroll = maxScroll;

	}

	public final void setItemDesc(int index, String desc) {
		// The index counts header rows as well as items.
		ListItem item = (ListItem) items.elementAt(index);
		item.description = desc;

	}

	public final void setItems(Vector list) {
		items = new Vector();
		// Sorts the caller's vector in place. Within each group, the loop inserts each item after
		// the last row whose value is not greater, stopping at the group's header. Groups [1 v5, 0
		// v3, 1 v2] become H0, v3, H1, v2, v5. Because group starts at -1, only items with group 0
		// or more get headers.
		quickSort(list, 0, list.size() - 1);
		byte group = -1;
		for (int i = 0; i < list.size(); i++) {
			ListItem item = (ListItem) list.elementAt(i);
			if (group < item.group) {
				items.addElement(new ListItem(item.group));
				group = item.group;
			}
			int j = items.size() - 1;
			for (; j > 0; j--) {
				byte v = ((ListItem) items.elementAt(j)).value;
				if (v != -1 && v > item.value)
					continue;
				break;
			}
			items.insertElementAt(item, j + 1);
		}
		this.targetScroll = scrollOffset = 0;
		this.selectedIndex = 1;
		int lineHeight = GameCanvas.isTouch ? 40 : BaseScreen.lineHeight;
		// For example, 10 rows of 40 on a 320-pixel screen give 400 - 250 = 150. A list that fits
		// on screen gets 0.
		maxScroll = (items.size() * lineHeight) - (GameCanvas.hieght - 70);
		if (maxScroll < 0)
			maxScroll = 0;
	}
}
