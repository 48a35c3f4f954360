/*
 * Scrollable overlay list of ItemInfo2 entries drawn on top of the screen it was entered from.
 * ServerMessageHandler2.onNewItem inserts entries at the top and sets maxScroll, and enter records
 * the return screen and zeroes the coin counter that counts entries arriving while the list is
 * hidden. handleInput moves the selection by keys or taps and sets scrollTarget, and updateScroll,
 * run from update each frame, eases scrollPos toward it. paint lays rows 40 pixels apart shifted
 * by scrollPos, so selection, scrolling and tap hit-testing all rely on that row height.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ListScreen extends GameScreen {

    /**
     * Shared instance; ServerMessageHandler2 dereferences it on login and on each new item, so it
     * must be set before those events arrive.
     */
    public static ListScreen instance;

    /**
     * Holds ItemInfo2 objects, which paint casts each element to; the newest entry sits at index
     * 0.
     */
    public Vector items = new Vector();
    public int selected;
    /**
     * scrollTarget is where the list should end up, scrollPos is where it is drawn, and
     * scrollRemainder carries the leftover sixteenths between frames.
     */
    private int scrollTarget, scrollPos, scrollRemainder, scrollDelta;
    /**
     * Largest allowed scrollTarget; with few items it is negative, and the clamps below then
     * settle the target at 0.
     */
    public int maxScroll;
    /**
     * Horizontal offset applied to the panel contents in paint and halved toward zero by update.
     */
    private int scrollSpeed;
    /**
     * Screen painted beneath the list and re-entered by the back command.
     */
    public GameScreen activeScreen;
    private int dragStart = 0;
    /**
     * dragStart holds scrollPos from the moment a touch drag began; dragging stays true until the
     * next click ends it.
     */
    private boolean dragging = false;

    /**
     * A tap on the already selected row runs the left command, falling back to the center one when
     * left is null.
     */
    public ListScreen() {
        leftCommand = new MenuItem(Strings.viewLabel(), new ShowItemDialogAction(this));
        rightCommand = new MenuItem(Strings.backLabel(), new SelectAction3(this));
        centerCommand = new MenuItem("Menu", new MainMenuCommand(this));
    }

    @Override
    public final void updateScroll() {
        if (scrollPos != scrollTarget) {
            // The shift binds after the subtraction, so delta is four times the gap; adding the
            // carried remainder and shifting by 4 moves a quarter of the gap, keeping the low 4
            // bits for the next frame. Example: pos 0, target 100 gives sum 400, pos 25, remainder
            // 0; next frame sum 300, pos 43, remainder 12.
            scrollDelta = scrollTarget - scrollPos << 2;
            final int sum = scrollRemainder + scrollDelta;
            scrollPos += sum >> 4;
            scrollRemainder = sum & 15;
        }
    }

    @Override
    public final void enter(final GameScreen returnTo) {
        // The return screen is painted beneath the list and re-entered when the back command runs.
        activeScreen = returnTo;
        GameCanvas.popupQueue.removeAllElements();
        // Resetting to 0 pairs with onNewItem, which only counts entries that arrive while this
        // list is not the current screen.
        GameCanvas.coinCounter.coins = 0;
        super.onEnter();
    }

    @Override
    public final void handleInput() {
        super.handleInput();

        boolean moved = false;
        // inputKey[8] moves down and wraps from the last entry to 0; inputKey[2] moves up and
        // wraps from 0 to the last entry; each key flag is cleared so one press moves one row.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            if (++selected == items.size()) {
                selected = 0;
            }
            moved = true;
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            if (--selected < 0) {
                selected = items.size() - 1;
            }
            moved = true;
        }
        if (moved) {
            // Scrolling starts once the selected row's top passes the content height minus two
            // header heights: selected 5, contentHeight 200, headerHeight 20 gives 200 - 160 = 40,
            // which is then clamped to 0..maxScroll.
            scrollTarget = selected * 40 - (GameCanvas.contentHeight - headerHeight * 2);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            // At either end the position jumps straight to the target, so a wrap from last to
            // first does not animate across the whole list.
            if (selected == items.size() - 1 || selected == 0) {
                scrollPos = scrollTarget;
            }
        }
        if (GameCanvas.onTouch) {
            // record the start point of scrolling
            if (!dragging) {
                dragStart = scrollPos;
                dragging = true;
            }
            // The target follows the touch offset from where the drag began, clamped to the same
            // range as key scrolling.
            scrollTarget = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }
        if (GameCanvas.onClick) {
            // Any click ends the current drag, so the next touch records a fresh dragStart.
            dragging = false;
            final int drag = GameCanvas.xTouch - GameCanvas.yTouch;

            // Only a press inside the list panel that moved under 10 pixels counts as a tap;
            // larger moves were drags.
            if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(drag) < 10) {
                final int offset = headerHeight * 2 + 20;

                // List content starts offset pixels down and rows are 40 tall: headerHeight 20
                // gives offset 60, and scrollTarget 40 with yTouch 150 gives (40 + 150 - 60) / 40
                // = 3.
                final int index = (scrollTarget + GameCanvas.yTouch - offset) / 40;
                // Tapping the row that is already selected activates it, before the selection is
                // updated.
                if (index == selected) {
                    if (leftCommand != null) {
                        leftCommand.action.run();
                    } else if (centerCommand != null) {
                        centerCommand.action.run();
                    }
                }
                // The raw index is clamped afterwards, so taps above the first row or below the
                // last select the nearest end.
                selected = index;
                if (index < 0) {
                    selected = 0;
                }
                if (selected >= items.size()) {
                    selected = items.size() - 1;
                }
            }
        }
    }

    @Override
    public final void paint(final Graphics g) {
        // The previous screen is painted first so the panel appears over it.
        activeScreen.paint(g);
        g.setClip(10, 20, GameCanvas.wdith - 19, GameCanvas.hieght - 59);
        g.setColor(13302783);
        g.fillRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        g.setColor(5215093);
        g.drawRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        g.translate(10, 20);
        // The sideways offset moves everything drawn after it, title and rows alike.
        g.translate(scrollSpeed, 0);
        Fonts.largeFont.drawString(g, Strings.listTitle(), 10, 3, 0);

        // header
        g.setColor(1407674);
        g.fillRect(1, 25, GameCanvas.wdith - 21, headerHeight);
        Fonts.MediumFont.drawString(g, Strings.leftColumnTitle(), 10, 28, 0);
        Fonts.MediumFont.drawString(g, Strings.rightColumnTitle(), GameCanvas.wdith - 45, 28, 2);
        if (items.size() == 0) {
            Fonts.smallFont.drawString(g, Strings.emptyListText(), GameCanvas.hw - 10, 50, 2);
            Fonts.smallFont.drawString(g, Strings.emptyHintText(), GameCanvas.hw - 10, 75, 2);
            Fonts.smallFont.drawString(g, Strings.emptyHelpText(), GameCanvas.hw - 10, 90, 2);
        }
        // The origin moves below the header and the clip limits drawing to the rows area, so
        // scrolled rows cannot cover the header; with -scrollPos applied, row i lands at y = 40 *
        // i - scrollPos.
        g.translate(0, headerHeight + 25);
        g.setClip(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86 - headerHeight);
        g.translate(0, -scrollPos);

        // items
        int y = 0;
        for (int i = 0; i < items.size(); i++, y += 40) {
            // The highlight is 38 pixels tall, leaving a 2-pixel gap before the next 40-pixel row.
            if (i == selected) {
                g.setColor(16765440);
                g.fillRect(2, y, GameCanvas.wdith - 23, 38);
            }
            final ItemInfo2 item = (ItemInfo2) items.elementAt(i);
            g.drawImage(CoinCounterWidget.coinImages[0], 10, y + 4, 0);
            Fonts.smallFont.drawString(g, item.name, 30, y + 3, 0);
            final int taken = GameCanvas.wdith - 80;
            // Only the first wrapped line of the description that fits in the width minus 80
            // pixels is drawn.
            Fonts.smallFont.drawString(g, Fonts.smallFont.splitLines(item.description, taken)[0], 10, y + headerHeight, 0);
            // Button image 0 is used for enabled entries and image 1 for disabled ones.
            g.drawImage(GameMenu2.buttonImages[item.enabled ? 0 : 1], GameCanvas.wdith - 40, y + 20, 3);
        }
        // Superclass painting runs after the list has been drawn.
        super.paint(g);
    }

    @Override
    public final void update() {
        if (scrollSpeed != 0) {
            // Halves toward zero: 20 goes to 10, 5, 2, 1, 0; negative values floor, so -5 goes to
            // -3, -2, -1.
            scrollSpeed += -scrollSpeed >> 1;
        }
        // -1 + (1 >> 1) stays -1, so that case is cleared here explicitly.
        if (scrollSpeed == -1) {
            scrollSpeed = 0;
        }
        updateScroll();
    }

}
