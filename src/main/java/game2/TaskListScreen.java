/*
 * Shows a scrollable list of ItemInfo tasks in 65-pixel rows, each with a title, a quantity/price
 * progress bar, a description and a sold or unsold icon. setTasks installs the list, clamps the
 * selection and computes maxScroll. Keys 8 and 2 move the selection with wraparound; drags and
 * taps scroll and select. updateScroll eases scrollOffset toward targetScroll on each update. The
 * left button, ApplyItemAction, exists only while the selected task is sold, and
 * refreshActionButton rebuilds it on key moves and in setTasks.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class TaskListScreen extends BaseScreen {
	private Vector tasks;

	private int targetScroll, scrollOffset, scrollStep, maxScroll;
	private int rowHeight;

	private int selectedIndex;

	/**
	 * lastDragX holds scrollOffset and lastDragTime holds touchTime from when a drag started.
	 */
	private int lastDragX = 0;
	private int lastDragTime;
	private boolean isDragging = false;

	public static TaskListScreen instance;

	public TaskListScreen() {

		tasks = new Vector();

		rightButton = new MenuItem(Strings.closeLabel(), new DispatchAction());
	}

	/**
	 * Needs a task at selectedIndex; an empty list clears the left button. Only tasks with sold set
	 * get the left button.
	 */
	private void refreshActionButton() {
		if (tasks.size() == 0) {
			leftButton = null;
			return;
		}
		ItemInfo task = getSelectedTask();
		if (task.sold) {
			leftButton = new MenuItem(Strings.applyLabel(), new ApplyItemAction(
					this));
		} else {
			leftButton = null;
		}
	}

	public final void updateScroll() {
		if (scrollOffset != targetScroll) {
			// Moves a quarter of the gap per call; a gap of 100 moves 25. Positive gaps under 4
			// give a step of 0, so the offset can stop up to 3 pixels short, while negative gaps
			// keep stepping by at least -1.
			scrollStep = (targetScroll - scrollOffset) >> 2;
			scrollOffset += scrollStep;
		}
	}

	public final void handleInput() {
		super.handleInput();
		boolean selectionChanged = false;

		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			selectionChanged = true;
			selectedIndex++;
			// On an empty list this resets to 0, and refreshActionButton then returns early,
			// clearing the left button.
			if (selectedIndex >= tasks.size())
				selectedIndex = 0;
			refreshActionButton();
		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			selectionChanged = true;
			selectedIndex--;
			if (selectedIndex < 0)
				selectedIndex = Math.max(0, tasks.size() - 1);
			refreshActionButton();
		} else if (GameCanvas.inputKey[4]) {
			GameCanvas.inputKey[4] = false;
		} else if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;
		}

		if (selectionChanged) {
			// Places the selected row near the bottom of the view. For example, index 5,
			// viewHeight 280 and lineHeight 20 give 325 - 220 = 105. At the first or last row the
			// offset jumps straight there.
			targetScroll = selectedIndex * rowHeight
					- ((GameCanvas.viewHeight - 3 * BaseScreen.lineHeight));
			if (targetScroll < 0)
				targetScroll = 0;
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;
			if (selectedIndex == tasks.size() - 1 || selectedIndex == 0)
				scrollOffset = targetScroll;
		}

		if (GameCanvas.onTouch) {
			if (!isDragging) {
				lastDragX = scrollOffset;
				isDragging = true;
				lastDragTime = GameCanvas.touchTime;
			}
			targetScroll = lastDragX + (GameCanvas.xTouch - GameCanvas.yTouch);

			if ((targetScroll > maxScroll))
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;
		}
		if (GameCanvas.onClick) {
			isDragging = false;
			// A release more than 50 touchTime units after the drag began is not treated as a tap.
			if (Math.abs(GameCanvas.touchTime - lastDragTime) > 50)
				return;
			int k = GameCanvas.xTouch - GameCanvas.yTouch;
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith,
					GameCanvas.hieght - BaseScreen.bottomBarHeight)
					&& Math.abs(k) < 10) {
				// The list starts two line heights down, so, for example, targetScroll 0, yTouch
				// 120 and lineHeight 20 give (120 - 40) / 65 = row 1. Tapping the row that is
				// already selected runs its action.
				int i = (targetScroll + GameCanvas.yTouch -  BaseScreen.lineHeight
						* 2)
						/ rowHeight;
				if (i == selectedIndex) {
					if (leftButton != null)
						leftButton.action.run();
					else if (centerButton != null)
						centerButton.action.run();
				}
				selectedIndex = i;
				if (selectedIndex < 0)
					selectedIndex = 0;
				if (selectedIndex >= tasks.size())
					selectedIndex = tasks.size() - 1;
			}
		}
	}

	public final void paint(Graphics g) {
		g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Backdrop.draw(g);
		Parallax.drawBackground(g);

		for (int i = 0; i <= GameCanvas.wdith; i += 32) {
			g.drawImage(MapScreen.tileImage, i, GameCanvas.hieght - 62, 0);
		}

		g.u(0x157ABA);
		g.l(0, 25, GameCanvas.wdith, BaseScreen.lineHeight );

		Fonts.FontYellow.draw(g, "NHIỆM VỤ", GameCanvas.wdith / 2, 3, 17);

		Fonts.MediumFont
				.draw(g, "Nhiệm vụ", 10, 28, 0);

		Fonts.MediumFont.draw(g, "Hoàn thành", GameCanvas.wdith - 10,
				28, 1);

		// Moves the origin below the title strip that starts at y 25.
		g.translate(0,  BaseScreen.lineHeight + 25);
		g.t(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46
				- BaseScreen.lineHeight);

		g.translate(0, -scrollOffset);
		int p = 0;
		for (int i = 0; i < tasks.size(); i++) {
			if (i == selectedIndex) {
				g.u(0xFFD200);
				g.l(0, p, GameCanvas.wdith, rowHeight);
			}
			int pp = i * rowHeight;
			// Only draw rows that are inside the visible area
			if (rowHeight + pp > (-g.s() )
					&& pp < -g.s() + GameCanvas.hieght) {
				ItemInfo task = (ItemInfo) tasks.elementAt(i);
				Fonts.FontNormal.draw(g, task.title, 7, p + 10, 0);

				g.u(0x17393E);
				g.l(5, p + 26, 100 + 2, 15 + 2);
				
				g.u(0x24496D);
				g.l(6, p + 27, 100, 15);

				// The bar is 100 pixels at full progress: 3 of 4 gives 75. price must be nonzero,
				// and a quantity above price draws past the frame.
				int width = task.quantity * 100 / task.price;

				g.u(0xFFDB49);
				g.l(6, p + 27, width, 15);

				Fonts.FontNormal.draw(g, task.quantity + "/" + task.price,
						56, p + 26, 2);

				Fonts.FontNormal.draw(g, task.description, 7, p + 43, 0);
				
				if (!task.sold) {
					g.drawImage(unsoldIcon, GameCanvas.wdith - 20, p + 32, 3);
				} else {

					g.drawImage(soldIcon, GameCanvas.wdith - 20, p + 32, 3);
				}
			}
			p += rowHeight;
		}

		super.paint(g);
	}

	public final void update() {
		updateScroll();
		Parallax.updateLayers();
	}

	public final void setTasks(Vector tasks) {
		// Keeps the caller's vector itself, then pulls the selection back into range, with 0 for
		// an empty list.
		this.tasks = tasks;
		if (selectedIndex >= tasks.size())
			selectedIndex = tasks.size() - 1;
		if (selectedIndex < 0)
			selectedIndex = 0;
		rowHeight = 65;
		// For example, 5 rows on a 320-pixel screen with lineHeight 20 and bottomBarHeight 30 give
		// 325 - 250 + 10 = 85.
		maxScroll = (tasks.size() * rowHeight)
				- (GameCanvas.hieght - ( BaseScreen.lineHeight * 2 + BaseScreen.bottomBarHeight)) + 10;
		if (maxScroll < 0)
			maxScroll = 0;

		refreshActionButton();
	}

	public final ItemInfo getSelectedTask() {
		// Requires a non-empty list, because elementAt throws ArrayIndexOutOfBoundsException for
		// an index out of range.
		return (ItemInfo) tasks.elementAt(selectedIndex);
	}
}
