/*
 * Shows a scrollable grid of level icons and lets the player pick one. The grid covers either the
 * last MapScreen.extraMaps.length levels (showSecond true) or the levels before them. init must
 * run first, because it fixes the columns, grid start, row count and maxScroll that input,
 * painting and clampScroll read. Keys and taps move selectedIndex, clampScroll turns it into
 * scrollTarget, and update eases scrollPos toward that target each frame.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemGridScreen extends BaseScreen {
	public static ItemGridScreen instance;

	private static int selectedIndex;
	private static int centerX;
	private static int slotWidth = 100;
	private static int cardWidth = 80;
	private static int cardHeight = 50;
	private static int[] columnOffsets;
	private static int itemCount = Level.levelCount;
	private static int positions[] = new int[itemCount];

	private int scrollTarget;

	private int scrollPos;

	private int scrollFraction;

	private int scrollDelta;

	private int maxScroll;

	private int columns;

	private int startX;

	private int rowCount;

	private int offsetX;

    private int itemTotal;
    public boolean showSecond;
	private int touchStart = 0;

	private boolean touching = false;

	private void clampScroll() {
        // Aims to put the selected row (57 px rows, the first centered at y 60) at mid-screen.
        // With 3 columns, index 7 is row 2, giving 174; with hieght 320 and footerHeight 20, the
        // target is 174 - 140 = 34.
        scrollTarget = selectedIndex / columns * 57 + 60
            - (GameCanvas.hieght / 2 - BaseScreen.footerHeight);
		if (scrollTarget > maxScroll)
			scrollTarget = maxScroll;
		if (scrollTarget < 0)
			scrollTarget = 0;

        // Jumping to the first or last item, as wrap-around does, snaps scrollPos instead of
        // animating.
        if (selectedIndex == itemTotal - 1 || selectedIndex == 0)
			scrollPos = scrollTarget;
	}

	@Override
	public final void init() {
        itemTotal = showSecond ? MapScreen.extraMaps.length : Level.levelCount
            - MapScreen.extraMaps.length;
        new StringBuffer("M: ").append(itemTotal);
        itemCount = itemTotal;
		// Columns are 90 px wide. Half the leftover width plus 40 gives the first center, so wdith
		// 240 yields 2 columns centered at 70 and 160.
		columns = GameCanvas.wdith / 90;
		startX = ((GameCanvas.wdith - columns * 90) >> 1) + 40;
		Camera cam = new Camera();
		GameWorldScreen.cameraController = cam;

		for (int i = 0; i < itemCount; i++) {
			positions[i] = slotWidth * i;
		}

		centerX = GameCanvas.wdith >> 1;
		selectedIndex = itemCount / 2;
		offsetX = (centerX - positions[selectedIndex]) / 2;

		if (columnOffsets == null) {
			columnOffsets = new int[] { -50, 100, 190 };
		}

        centerButton = new MenuItem(Text.refreshLabel(),
            new ScreenRefreshAction(this));
        rightButton = new MenuItem(Text.back(), new RunCallbackAction());
		offsetX = GameCanvas.hieght - (BaseScreen.footerHeight + 5);

        // Ceiling division: 7 items in 2 columns give 4 rows.
        rowCount = itemTotal / columns;
        if (itemTotal % columns != 0) {
			rowCount++;
		}

        // offsetX now holds hieght minus the footer margin. For example, 4 rows with hieght 320
        // and footerHeight 20 give 40 + 228 - 295 = -27, clamped to 0, so that grid never scrolls.
        maxScroll = 40 + rowCount * 57 - offsetX;
		if (maxScroll < 0)
			maxScroll = 0;
		clampScroll();

		super.init();
	}

	@Override
	public final void updateScroll() {
		if (scrollPos != scrollTarget) {
			// Adds four times the remaining gap to a 1/16 accumulator and moves by its whole part,
			// about a quarter of the gap. From 0 toward 100 the steps are 25, then 18 with 12
			// sixteenths carried.
			scrollDelta = (scrollTarget - scrollPos) << 2;
			scrollFraction += scrollDelta;
			scrollPos += scrollFraction >> 4;
			scrollFraction &= 0x0f;
		}
	}

	@Override
	public final void handleInput() {
		try {
			super.handleInput();

			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				// Up and down move a whole row; passing either end wraps to the last or first
				// item, not to the same column.
				selectedIndex -= columns;
				if (selectedIndex < 0) {
                    selectedIndex = itemTotal - 1;
				}
				clampScroll();
			}

			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				selectedIndex += columns;
                if (selectedIndex > itemTotal - 1) {
					selectedIndex = 0;
				}
				clampScroll();
			}

			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = itemCount - 1;
				}
				offsetX = (centerX - positions[selectedIndex]) / 2;
				clampScroll();
			}

			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				selectedIndex++;
				if (selectedIndex >= itemCount) {
					selectedIndex = 0;
				}
				offsetX = (centerX - positions[selectedIndex]) / 2;
				clampScroll();
			}

			BaseScreen.playClick();

			if (GameCanvas.onTouch) {
				if (!touching) {
					// The origin is saved once per touch, so every drag frame offsets from the
					// same scrollPos; onClick clears touching.
					touchStart = scrollPos;
					touching = true;
				}

				// Move with drag
				scrollTarget = touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
				if (scrollTarget < 0)
					scrollTarget = 0;
				if (scrollTarget > maxScroll)
					scrollTarget = maxScroll;
			}

			if (GameCanvas.onClick) {
				touching = false;
				if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
					int itemRow = BaseScreen.headerHeight + 5;
					// Adding 45, half a column, rounds the tap to the nearest column center; the
					// row comes from the tap's Y within scrolled content at 57 px per row.
					int col = (GameCanvas.touchX - startX + 45) / 90;
					int itemCol = (scrollTarget + GameCanvas.yTouch - itemRow) / 57;
					int itemIndex = itemCol * columns + col;
					// Tapping the already selected item runs the center action, or the left one if
					// there is none; a tap past the last item keeps the current selection.
					if (itemIndex == selectedIndex) {
						if (centerButton != null)
							centerButton.action.perform();
						else if (leftButton != null)
							leftButton.action.perform();
					}
					if (itemIndex < itemTotal)
						selectedIndex = itemIndex;
				}
			}
		} catch (Exception exc) {
		}
	}

	@Override
	public final void paint(Graphics g) {
		Background.draw(g);

		// Grid drawing is clipped below the top 20 px and shifted up by scrollPos; both are reset
		// before the top strip is drawn.
		g.t(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
		g.translate(0, -scrollPos);

        int idxInc = showSecond ? Level.levelCount - MapScreen.extraMaps.length : 0;
        for (int i = 0; i < itemTotal; i++) {
			int col = i % columns;
			int row = i / columns;
			int x = col * 90 + startX;
			int y = row * 57 + 60;

			if (i == selectedIndex) {
				g.u(0x3838c2);
				g.l(x - (cardWidth >> 1) - 5,
						y - (cardHeight >> 1) - 5, cardWidth + 10,
						cardHeight + 10);
			}

                g.u(0xffffff);
                g.l(x - (cardWidth >> 1) + 1,
                    y - (cardHeight >> 1) + 1, cardWidth - 2,
                    cardHeight - 2);
			// A failed icon lookup lands in the empty catch, so that cell simply shows no icon.
			try {
                    final Image img = MapScreen.iconImages[i + idxInc];
					if (img != null) {
						g.drawImage(img, x, y, 3);
						g.drawImage(MapScreen.frameImage, x, y, 3);
					}
			} catch (Exception e) {

			}
		}

		g.t(0, 0, 1000, 1000);
		g.translate(-g.r(), -g.s());
		g.u(0x114cbb);
		g.l(0, 0, GameCanvas.wdith, 20);
        // The label numbers items from 1 within the shown range but takes the name by global level
        // index.
        Fonts.TinyFont
            .drawText(
                g,
                (selectedIndex + 1)
                    + ". "
                    + Level.names[selectedIndex + idxInc],
                GameCanvas.wdith >> 1, 2, 2);

		super.paint(g);
	}

	@Override
	public final void update() {
		updateScroll();
	}

	protected final void confirmSelection() {
		// Shows a loading wait, then sends the selection's global level index as a byte through
		// selectItem.
		GameCanvas.sendDialogWating(Text.loading());
        int idxInc = showSecond ? Level.levelCount - MapScreen.extraMaps.length : 0;
        if (selectedIndex < itemTotal) {
            int levelId = selectedIndex + idxInc;
			if (levelId != -1) {
				Engine.getConnection().selectItem((byte) levelId);
				GameCanvas.showNotice(Text.processing());
			}
		}
	}

}
