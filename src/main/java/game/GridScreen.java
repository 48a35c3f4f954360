/*
 * Shows a scrollable grid of map thumbnails from GameScreen3.mapImages: the first catalog entries,
 * or, when reversed, the last mapIndexes.length entries of ItemCatalog. init lays out cells 90 px
 * wide and 57 px tall and computes the scroll range. Keys and touch move the selection,
 * clampScroll turns it into targetScroll, and tick eases scrollPos toward that value. onSelect
 * shows a waiting dialog and sends the chosen catalog index through GameController. selected,
 * totalItems and xPositions are static, so all instances share them and each init resets them.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridScreen extends GameScreen2 {
    private static int selected;
    private static int centerX;
    private static int slotWidth = 100;
    private static int highlightW = 80;
    private static int highlightH = 50;
    private static int[] offsets;
    private static int totalItems = ItemCatalog.size;
    private static int[] xPositions = new int[totalItems];
    public static GridScreen instance;
    private int targetScroll;
    private int scrollPos;
    /**
     * Sub-pixel remainder of the easing, in sixteenths, kept within 0..15.
     */
    private int scrollFrac;
    private int scrollVelocity;
    private int maxScroll;
    private int columns;
    private int startX;
    private int pageCount;
    private int offsetX;
    private int itemCount;
    public boolean reversed;
    private int touchStart = 0;
    private boolean touchActive = false;

    /**
     * Puts the selected row's middle at hieght/2 - footerHeight. For example, height 320, footer
     * 20 and item 7 in 2 columns give row 3, so 3*57+60-140 = 91. Selecting the first or last
     * item, as after a wrap, moves scrollPos there at once instead of easing.
     */
    private void clampScroll() {
        this.targetScroll = this.selected / this.columns * 57 + 60 - (GameCanvas.hieght / 2 - GameScreen2.footerHeight);
        if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
        }

        if (this.targetScroll < 0) {
            this.targetScroll = 0;
        }

        if (this.selected == this.itemCount - 1 || this.selected == 0) {
            this.scrollPos = this.targetScroll;
        }

    }

    @Override
    public final void init() {
        // idxOffset in paint and onSelect uses the same split, so grid positions map back to the
        // right catalog entries.
        this.itemCount = this.reversed ? GameScreen3.mapIndexes.length : ItemCatalog.size - GameScreen3.mapIndexes.length;
        new StringBuffer("M: ").append(this.itemCount);
        totalItems = this.itemCount;
        this.columns = GameCanvas.wdith / 90;
        // startX is the centre of the first column. Width 240 gives 2 columns and (240-180)>>1 =
        // 30, plus 40 makes 70, so the column centres are 70 and 160.
        this.startX = (GameCanvas.wdith - this.columns * 90 >> 1) + 40;
        GameScreen.controller = new Camera();

        for (int i = 0; i < totalItems; ++i) {
            xPositions[i] = slotWidth * i;
        }

        centerX = GameCanvas.wdith >> 1;
        selected = totalItems / 2;
        this.offsetX = (centerX - xPositions[selected]) / 2;
        if (offsets == null) {
            offsets = new int[]{-50, 100, 190};
        }

        this.centerButton = new MenuItem2(Strings.refresh(), new SceneCallback(this));
        this.backButton = new MenuItem2(Strings.back(), new ClearCacheAction());
        this.offsetX = GameCanvas.hieght - (GameScreen2.footerHeight + 5);

        this.pageCount = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0) {
            ++this.pageCount;
        }

        // Here offsetX holds the visible list height, and maxScroll is how far the rows reach
        // below it. With 4 rows, height 320 and footer 20: 228+40-295 = -27, which is clamped to
        // 0.
        this.maxScroll = this.pageCount * 57 + 40 - this.offsetX;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        // clampScroll reads columns and maxScroll, so it can only run after both are set.
        this.clampScroll();
        super.init();
    }

    @Override
    public final void updateScroll() {
        if (this.scrollPos != this.targetScroll) {
            // Each tick covers about a quarter of the remaining gap. From 0 toward 100 the steps
            // are 25, then 18 with 12 sixteenths kept, and a gap of 1 still closes within four
            // ticks.
            this.scrollVelocity = this.targetScroll - this.scrollPos << 2;
            int newFrac = this.scrollFrac + this.scrollVelocity;
            this.scrollPos += newFrac >> 4;
            this.scrollFrac = newFrac & 15;
        }

    }

    @Override
    public final void handleInput() {
        try {
            super.handleInput();
            if (GameCanvas.inputKey[2]) {
                // Up and down step a whole row; going past either end lands on the last or the
                // first item.
                this.selected -= this.columns;
                if (this.selected < 0) {
                    this.selected = this.itemCount - 1;
                }

                this.clampScroll();
            }

            if (GameCanvas.inputKey[8]) {
                this.selected += this.columns;
                if (this.selected > this.itemCount - 1) {
                    this.selected = 0;
                }

                this.clampScroll();
            }

            if (GameCanvas.inputKey[4]) {
                --selected;
                if (selected < 0) {
                    selected = totalItems - 1;
                }

                this.offsetX = (centerX - xPositions[selected]) / 2;
                this.clampScroll();
            }

            if (GameCanvas.inputKey[6]) {
                ++selected;
                if (selected >= totalItems) {
                    selected = 0;
                }

                this.offsetX = (centerX - xPositions[selected]) / 2;
                this.clampScroll();
            }

            GameScreen2.playClick();
            if (GameCanvas.onTouch) {
				if (!touchActive) {
					touchStart = scrollPos;
					touchActive = true;
				}
				// During a drag, the difference xTouch - yTouch is added to the scroll saved when
				// the touch began, and the result is clamped to 0..maxScroll.
				targetScroll = touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
				if (targetScroll < 0) {
					targetScroll = 0;
				}
				if (targetScroll > maxScroll) {
					targetScroll = maxScroll;
				}
			}
			if (GameCanvas.onClick) {
				touchActive = false;
				if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {

					int height = GameScreen2.headerHeight + 5;

					// The +45 counts from the left edge of each 90 px cell. With startX 70, touchX
					// 30 gives column 0 and touchX 120 gives column 1.
					int col = (GameCanvas.touchX - startX + 45) / 90;
					if (col < 0) {
						col = 0;
					}
					if (col >= columns) {
						col = columns - 1;
					}
					// Rows are 57 px tall, starting at headerHeight + 5 in scrolled space. A tap
					// outside the items keeps the selection. Tapping the cell that is already
					// selected runs centerButton's action, or selectButton's if there is no
					// centerButton.
					int tmpSelected = ((targetScroll + GameCanvas.yTouch - height) / 57)
							* columns
							+ col;

					if (tmpSelected < 0 || tmpSelected >= itemCount) {
						tmpSelected = selected;
					} else if (tmpSelected == selected) {
						if (centerButton != null) {
							centerButton.action.run();
						}else if (selectButton != null) {
							selectButton.action.run();
						}
					}

					selected = tmpSelected;
				}
			}
         

        } catch (Exception e) {}

    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        g.t(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
        g.translate(0, -this.scrollPos);
        int idxOffset = 0;
        if (this.reversed) {
            idxOffset = ItemCatalog.size - GameScreen3.mapIndexes.length;
        }

        for (int i = 0; i < this.itemCount; ++i) {
            int col = i % this.columns;
            int row = i / this.columns;
            int drawX = col * 90 + this.startX;
            int drawY = row * 57 + 60;
            if (i == selected) {
                g.setColor(3684546);
                g.l(drawX - (highlightW >> 1) - 5, drawY - (highlightH >> 1) - 5, highlightW + 10, highlightH + 10);
            }

            g.setColor(16777215);
            g.l(drawX - (highlightW >> 1) + 1, drawY - (highlightH >> 1) + 1, highlightW - 2, highlightH - 2);

            try {
                // Anchor 3 centres the thumbnail and its frame on the cell; any exception from
                // drawing is caught, so that cell is just skipped.
                Image img = GameScreen3.mapImages[i + idxOffset];
                if (img != null) {
                    g.drawImage(img, drawX, drawY, 3);
                    g.drawImage(GameScreen3.frameImage, drawX, drawY, 3);
                }
            } catch (Exception e) {}

             
        }

        g.t(0, 0, 1000, 1000);
        g.translate(-g.r(), -g.s());
        g.setColor(1133755);
        g.l(0, 0, GameCanvas.wdith, 20);
        // The top bar shows the selection's 1-based position and its catalog name.
        Fonts.fontMedium.draw(g, selected + 1 + ". " + ItemCatalog.names[selected + idxOffset], GameCanvas.wdith >> 1, 2, 2);
        super.paint(g);
    }

    @Override
    public final void tick() {
        this.updateScroll();
    }
	
    protected final void onSelect() {
        GameCanvas.sendDialogWating(Strings.waiting());

        int index = 0;
        if (reversed) {
			index = ItemCatalog.size - GameScreen3.mapIndexes.length;
		}

        if (selected < itemCount) {
			int tmp = selected + index;
			if (tmp == -1) {
				return;
			}
			GameController.instance().sendItemIndex((byte) tmp);
			GameCanvas.showMessage(Strings.processing());
		}


    }
}
