/*
 * Shows a list panel on top of another screen. showOver stores that screen as subScreen, which is
 * painted behind the panel and shown again by the back command. The items are ListItems in
 * 40-pixel rows, and ServerMessageHandler.onNewMessage inserts them and sets maxScroll.
 * handleInput moves selectedIndex by key or tap and sets targetScroll. Each update call then eases
 * scroll towards targetScroll, and paint draws the rows shifted by scroll.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen {
    /**
     * Set outside this class; ServerMessageHandler adds incoming items to it and shows it after
     * login when it holds any.
     */
    public static MenuScreen instance;
    public int selectedIndex;
    /**
     * targetScroll is where the list should rest, scroll is the offset actually drawn, and
     * scrollRemainder carries sixteenths of a pixel between updateScroll calls.
     */
    private int targetScroll;
    private int scroll;
    private int scrollRemainder;
    private int scrollStep;
    /**
     * Upper bound for targetScroll; when negative, the later clamp to 0 wins.
     */
    public int maxScroll;
    private int offsetX;
    public BaseScreen subScreen;
    public Vector items;
    private int dragStart;
    private boolean dragging;

    public MenuScreen() {
        this.items = new Vector();
        this.dragStart = 0;
        this.dragging = false;
        this.centerCommand = new MenuItem(Strings.selectLabel(), new ShowOptionsAction(this));
        this.rightCommand = new MenuItem(Strings.backLabel(), new MenuCommandAction(this));
        this.leftCommand = new MenuItem("Menu", new MailboxMenuAction(this));
    }

    public final void updateScroll() {
        // eases the scroll position towards the target in 1/16 steps
        if (this.scroll != this.targetScroll) {
            // Each call covers about a quarter of the remaining distance. From 0 to target 100,
            // scroll goes to 25, then 300/16 gives 43 with remainder 12, then (12 + 228)/16 gives
            // 58. The arithmetic shift and the 0xF mask floor the value, so moving up behaves the
            // same way.
            this.scrollStep = this.targetScroll - this.scroll << 2;
            this.scroll += this.scrollRemainder + this.scrollStep >> 4;
            this.scrollRemainder = (0xF & this.scrollRemainder + this.scrollStep);
        }
    }

    @Override
    public final void showOver(final BaseScreen subScreen) {
        // subScreen has to be set here before the first paint, which draws it. Zeroing
        // coinOverlay.count undoes the counting that onNewMessage did while this screen was
        // hidden.
        this.subScreen = subScreen;
        GameCanvas.overlays.removeAllElements();
        GameCanvas.coinOverlay.count = 0;
        super.show();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        final boolean[] inputKey = GameCanvas.inputKey;
        // Key 8 advances the selection and key 2 moves it back. Each key is consumed by clearing
        // its flag, and the selection wraps at both ends.
        if (!inputKey[8]) {
            if (inputKey[2]) {
                inputKey[2] = false;
                if (--this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
                // With centerY 160 and lineHeight 20, index 5 gives 200 - 120 = 80 before the
                // clamp. Reaching the first or last row jumps there at once instead of easing.
                this.targetScroll = this.selectedIndex * 40 - (GameCanvas.centerY - BaseScreen.lineHeight * 2);
                if (this.targetScroll > this.maxScroll) {
                    this.targetScroll = this.maxScroll;
                }
                if (this.targetScroll < 0) {
                    this.targetScroll = 0;
                }
                if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                    this.scroll = this.targetScroll;
                }
            }
        } else {
            inputKey[8] = false;
            if (++this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }
            this.targetScroll = this.selectedIndex * 40 - (GameCanvas.centerY - BaseScreen.lineHeight * 2);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scroll = this.targetScroll;
            }
        }
        if (GameCanvas.onTouch) {
            // On the first frame of a drag, the current scroll is kept as dragStart. The target
            // then follows the finger, so moving it 30 pixels up scrolls 30 pixels further.
            if (!this.dragging) {
                this.dragStart = this.scroll;
                this.dragging = true;
            }
            this.targetScroll = this.dragStart + (GameCanvas.touchStartY - GameCanvas.pointerY);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }
        if (GameCanvas.onClick) {
            this.dragging = false;
            final int dragDelta = GameCanvas.touchStartY - GameCanvas.pointerY;
            // Only taps inside the panel that moved less than 10 pixels count, so the end of a
            // drag selects nothing.
            if (GameCanvas.checkClick(0, 20, GameCanvas.width, GameCanvas.height - 60) && Math.abs(dragDelta) < 10) {
                // With targetScroll 80, pointerY 150 and lineHeight 20, the row is (80 + 150 - 60)
                // / 40 = 4. A tap on the row already selected performs the centre command, or the
                // left one if there is none. A tap on any other row only selects it, clamped to
                // the list bounds.
                final int row = (this.targetScroll + GameCanvas.pointerY - (BaseScreen.lineHeight * 2 + 20)) / 40;
                if (row == this.selectedIndex) {
                    if (this.centerCommand != null) {
                        this.centerCommand.action.perform();
                    } else if (this.leftCommand != null) {
                        this.leftCommand.action.perform();
                    }
                }
                this.selectedIndex = row;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                if (this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        // The origin moves to the panel corner plus offsetX, then below the header bar, then up by
        // scroll, so row i is drawn at i * 40 and the clip hides rows outside the panel.
        this.subScreen.paint(graphics);
        graphics.setClip(10, 20, GameCanvas.width - 19, GameCanvas.height - 59);
        graphics.setColor(13302783);
        graphics.fillRect(10, 20, GameCanvas.width - 20, GameCanvas.height - 60);
        graphics.setColor(5215093);
        graphics.drawRect(10, 20, GameCanvas.width - 20, GameCanvas.height - 60);
        graphics.translate(10, 20);
        graphics.translate(this.offsetX, 0);
        Fonts.largeFont.drawString(graphics, Strings.listTitle(), 10, 3, 0);
        graphics.setColor(1407674);
        graphics.fillRect(1, 25, GameCanvas.width - 21, BaseScreen.lineHeight);
        Fonts.MediumFont.drawString(graphics, Strings.leftHeader(), 10, 28, 0);
        Fonts.MediumFont.drawString(graphics, Strings.rightHeader(), GameCanvas.width - 45, 28, 2);
        if (this.items.size() == 0) {
            Fonts.smallFont.drawString(graphics, Strings.emptyListText(), GameCanvas.centerX - 10, 50, 2);
            Fonts.smallFont.drawString(graphics, Strings.emptyListHint(), GameCanvas.centerX - 10, 75, 2);
            Fonts.smallFont.drawString(graphics, Strings.emptyListNote(), GameCanvas.centerX - 10, 90, 2);
        }
        graphics.translate(0, 25 + BaseScreen.lineHeight);
        graphics.setClip(0, 0, GameCanvas.width - 20, GameCanvas.height - 86 - BaseScreen.lineHeight);
        graphics.translate(0, -this.scroll);
        int rowY = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            if (i == this.selectedIndex) {
                graphics.setColor(16765440);
                graphics.fillRect(2, rowY, GameCanvas.width - 23, 38);
            }
            final ListItem listItem = (ListItem) this.items.elementAt(i);
            graphics.drawImage(CoinCounterOverlay.icons[0], 10, rowY + 4, 0);
            Fonts.smallFont.drawString(graphics, listItem.name, 30, rowY + 3, 0);
            Fonts.smallFont.drawString(graphics, Fonts.smallFont.wrap(listItem.text, GameCanvas.width - 80)[0], 10, rowY + BaseScreen.lineHeight, 0);
            graphics.drawImage(TerrainMapScreen.buttonSprites[listItem.selected ? 0 : 1], GameCanvas.width - 40, rowY + 20, 3);
            rowY += 40;
        }
        super.paint(graphics);
    }

    @Override
    public final void update() {
        // offsetX halves towards 0 on each call: 40 goes 20, 10, 5, 2, 1, 0. From -40 it stops at
        // -1, because 1 >> 1 is 0, hence the snap.
        if (this.offsetX != 0) {
            this.offsetX += (-this.offsetX >> 1);
        }
        if (this.offsetX == -1) {
            this.offsetX = 0;
        }
        this.updateScroll();
    }
}
