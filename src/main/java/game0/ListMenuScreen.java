/*
 * Overlay list that draws over a stored underlying screen and lets the user move a highlighted row
 * with keys or touch. Entries are ListEntry objects in 40-pixel rows, prepended by
 * MessageHandler.onEntry, which also recomputes maxScroll. Input sets scrollTarget, and each
 * update eases scrollPos toward it through tickScroll. open must run before paint, because paint
 * draws nextScreen first; the back command shows that same screen again.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ListMenuScreen extends Screen {
    public static ListMenuScreen instance;
    public Vector items = new Vector();
    public int selected;
    /**
     * Pixel offset the list is easing toward; input handling keeps it in the range 0..maxScroll.
     */
    private int scrollTarget;
    private int scrollPos;
    /**
     * Sixteenths of a pixel carried between ticks, so the easing does not lose remainders.
     */
    private int scrollFraction;
    private int scrollDelta;
    /**
     * Largest scroll offset. It goes negative for short lists, in which case the two clamps in a
     * row leave the target at 0.
     */
    public int maxScroll;
    /**
     * Horizontal slide applied in paint; update halves it toward zero.
     */
    private int scrollOffset;
    public Screen nextScreen;
    /**
     * scrollPos captured when a drag begins, so the list moves relative to where it was.
     */
    private int touchStart = 0;
    private boolean touching = false;

    public ListMenuScreen() {
        this.centerCmd = new MenuItem(Strings.listOpenText(), new OpenItemMenuAction(this));
        this.rightCmd = new MenuItem(Strings.backText(), new ForwardAction(this));
        this.leftCmd = new MenuItem("Menu", new MainMenuAction2(this));
    }

    @Override
    public final void tickScroll() {
        // Each tick moves a quarter of the remaining distance in fixed point. delta is the
        // distance times 4, and the sum with the carried fraction splits into whole pixels (>>4)
        // and a 1/16 remainder. Example: going from 0 to 80, delta is 320 and the position
        // advances 20; the next tick delta is 240 and it advances 15. Backward moves floor, and
        // the masked remainder stays non-negative.
        if (this.scrollPos != this.scrollTarget) {
            this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
            final int lh = this.scrollFraction + this.scrollDelta;
            this.scrollPos += lh >> 4;
            this.scrollFraction = (lh & 0xF);
        }
    }

    @Override
    public final void open(final Screen next) {
        // Remembers the screen to draw behind and return to. It also empties the notice queue and
        // zeroes the coin counter, which onEntry increments while this list is not shown.
        this.nextScreen = next;
        GameCanvas.noticeQueue.removeAllElements();
        GameCanvas.coinCounter.coins = 0;
        super.onShow();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // inputKey[8] moves down and inputKey[2] moves up, wrapping at both ends. Each key flag is
        // flipped back after use, so one press moves one row.
        if (GameCanvas.inputKey[8] || GameCanvas.inputKey[2]) {
            if (GameCanvas.inputKey[8]) {
                final boolean[] inputKey = GameCanvas.inputKey;
                final int n = 8;
                inputKey[n] = !inputKey[n];
                ++this.selected;
                if (this.selected == this.items.size()) {
                    this.selected = 0;
                }
            }
            else {
                final boolean[] inputKey2 = GameCanvas.inputKey;
                final int n2 = 2;
                inputKey2[n2] = !inputKey2[n2];
                --this.selected;
                if (this.selected < 0) {
                    this.selected = this.items.size() - 1;
                }
            }
            // Scrolls so the selected row sits at the bottom of the visible area. Example:
            // selected 10, visibleHeight 300 and padding 20 give 400 - 260 = 140, which is then
            // clamped to 0..maxScroll.
            this.scrollTarget = this.selected * 40 - (GameCanvas.visibleHeight - Screen.padding * 2);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            // On the first or last row the position snaps instead of easing, so a wrap does not
            // animate across the whole list.
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                this.scrollPos = this.scrollTarget;
            }
        }
        // While the pointer is held, the list follows the drag from its start position, using
        // xTouch - yTouch as the drag distance, clamped like key scrolling.
        if (GameCanvas.onTouch) {
            if (!this.touching) {
                this.touchStart = this.scrollPos;
                this.touching = true;
            }
            this.scrollTarget = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
        // A release counts as a tap only inside the panel and only when the drag was under 10
        // pixels. Example: scrollTarget 0, padding 20 and yTouch 150 give (150 - 60) / 40 = row 2.
        if (GameCanvas.onClick) {
            this.touching = false;
            final int dragDist = GameCanvas.xTouch - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(dragDist) < 10) {
                final int padding = Screen.padding;
                final int tappedIndex = (this.scrollTarget + GameCanvas.yTouch - (20 + padding * 2)) / 40;
                // Tapping the already selected row runs its command
                if (tappedIndex == this.selected) {
                    final MenuItem center = this.centerCmd;
                    if (center != null) {
                        center.action.perform();
                    }
                    else {
                        final MenuItem left = this.leftCmd;
                        if (left != null) {
                            left.action.perform();
                        }
                    }
                }
                // The tapped row becomes the selection and is clamped into range. With an empty
                // list the second clamp leaves -1.
                this.selected = tappedIndex;
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.items.size()) {
                    this.selected = this.items.size() - 1;
                }
            }
        }
    }

    @Override
    public final void paint(final Graphics g) {
        // The underlying screen is drawn first so the panel covers it, which means nextScreen must
        // already be set by open.
        this.nextScreen.paint(g);
        g.setClip(10, 20, GameCanvas.wdith - 19, GameCanvas.hieght - 59);
        g.setColor(13302783);
        g.fillRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        g.setColor(5215093);
        g.drawRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        // Later coordinates are relative to the panel's top-left corner at (10, 20).
        g.translate(10, 20);
        g.translate(this.scrollOffset, 0);
        Fonts.largeFont.drawString(g, Strings.listTitleText(), 10, 3, 0);
        g.setColor(1407674);
        g.fillRect(1, 25, GameCanvas.wdith - 21, Screen.padding);
        Fonts.mediumFont.drawString(g, Strings.listLeftHeaderText(), 10, 28, 0);
        Fonts.mediumFont.drawString(g, Strings.listRightHeaderText(), GameCanvas.wdith - 45, 28, 2);
        if (this.items.size() == 0) {
            Fonts.smallFont.drawString(g, Strings.emptyListText(), GameCanvas.hw - 10, 50, 2);
            Fonts.smallFont.drawString(g, Strings.emptyListHintText(), GameCanvas.hw - 10, 75, 2);
            Fonts.smallFont.drawString(g, Strings.emptyListFooterText(), GameCanvas.hw - 10, 90, 2);
        }
        // Rows start below the 25-pixel title and the padding-high header bar. The new clip keeps
        // rows off the headers, and translating by -scrollPos scrolls them.
        g.translate(0, padding + 25);
        g.setClip(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86 - padding);
        g.translate(0, -this.scrollPos);
        // Rows are 40 pixels tall, matching the 40 used in the scroll and tap arithmetic; the
        // highlight fills 38 of them.
        int yPos = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            if (i == this.selected) {
                g.setColor(16765440);
                g.fillRect(2, yPos, GameCanvas.wdith - 23, 38);
            }
            final ListEntry le = (ListEntry)this.items.elementAt(i);
            g.drawImage(CoinCounter.images[0], 10, yPos + 4, 0);
            Fonts.smallFont.drawString(g, le.name, 30, yPos + 3, 0);
            // Only the first wrapped line of the status is drawn, so longer statuses are cut at
            // the row width.
            Fonts.smallFont.drawString(g, Fonts.smallFont.wrapText(le.status, GameCanvas.wdith - 80)[0], 10, yPos + padding, 0);
            g.drawImage(MapScreen.tabIcons[le.online ? 0 : 1], GameCanvas.wdith - 40, yPos + 20, 3);
            yPos += 40;
        }
        // Runs last, so whatever Screen paints lands above the list.
        super.paint(g);
    }

    @Override
    public final void update() {
        // Halves the offset toward zero: 8 becomes 4, then 2, 1, 0. From -1, -(-1) >> 1 is 0, so
        // the value would stay at -1 forever without the reset below.
        if (this.scrollOffset != 0) {
            this.scrollOffset += -this.scrollOffset >> 1;
        }
        if (this.scrollOffset == -1) {
            this.scrollOffset = 0;
        }
        this.tickScroll();
    }
}
