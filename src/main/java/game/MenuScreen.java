/*
 * Message list panel drawn over the screen it was opened from. ServerMessageHandler.addPlayerItem
 * fills items and sets maxScroll. handleInput moves the selection by keys or taps and sets
 * scrollTarget. tick eases scrollPos towards scrollTarget through updateScroll and slides the
 * panel in through slideOffset. Rows are 40 high throughout, so selection, scrolling and tap
 * hit-testing all divide or multiply by 40.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends GameScreen2 {
    public static MenuScreen instance;
    public int selectedIndex;
    private int scrollTarget;
    private int scrollPos;
    /**
     * Leftover sixteenths from the last updateScroll step, always in 0..15.
     */
    private int scrollRemainder;
    private int scrollVelocity;
    /**
     * Can be negative when there are few items; the clamps then check the maximum first and 0
     * last, so the target ends at 0.
     */
    public int maxScroll;
    private int slideOffset;
    public GameScreen2 nextScreen;
    public Vector items = new Vector();
    private int touchStart = 0;
    private boolean touchActive = false;

    // Moves the scroll position towards the target in sixteenths, carrying the remainder
    @Override
    public final void updateScroll() {
        if (this.scrollPos != this.scrollTarget) {
            this.scrollVelocity = this.scrollTarget - this.scrollPos;
            this.scrollVelocity <<= 2;
            // For example, pos 0, target 100 and remainder 0 give total 400, so pos moves 25. The
            // next step has total 300, moving 18 and keeping 12. Negative totals still floor: -40
            // moves -3 and keeps 8.
            int total = this.scrollRemainder + this.scrollVelocity;
            this.scrollPos += total >> 4;
            this.scrollRemainder = total & 15;
        }
    }

    public MenuScreen() {
        this.selectCommand = new MenuItem2(Strings.openText(), new OpenMessageAction(this));
        this.backCommand = new MenuItem2(Strings.cancelText(), new MenuItemAction(this));
        this.menuCommand = new MenuItem2("Menu", new ClearMenuAction(this));
    }

    @Override
    public final void showFrom(GameScreen2 previous) {
        // The previous screen is drawn behind this panel and reopened by the back command. Opening
        // also empties the message queue and resets the unread count that addPlayerItem raises.
        this.nextScreen = previous;
        GameCanvas.messageQueue.removeAllElements();
        GameCanvas.notifier.count = 0;
        super.show();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        boolean keyPressed = true;
        // Key 8 moves the selection down and key 2 moves it up, each wrapping at the ends.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex++;
            if (this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
        } else {
            keyPressed = false;
        }
        if (keyPressed) {
            int i3 = this.selectedIndex;
            // The target keeps the selected row near the bottom of the list area. For example,
            // listHeight 200 and lineHeight 15 give 5*40-170 = 30 for row 5, then the target is
            // clamped to 0..maxScroll.
            this.scrollTarget = (this.selectedIndex * 40) - (GameCanvas.listHeight - (lineHeight * 2));
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            // i3 always equals selectedIndex here, so after landing on the first or last row the
            // position jumps instead of easing.
            if (i3 == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollPos = this.scrollTarget;
            }
        }
        if (GameCanvas.onTouch) {
            if (!this.touchActive) {
                this.touchStart = this.scrollPos;
                this.touchActive = true;
            }
            // A drag offsets the position captured on the first touch frame; touchActive stays set
            // until a click ends the gesture.
            this.scrollTarget = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
        if (GameCanvas.onClick) {
            this.touchActive = false;
            int i = GameCanvas.xTouch - GameCanvas.yTouch;
            // Only a click inside the panel, with xTouch and yTouch differing by less than 10,
            // counts as a tap, so drags do not change the selection.
            if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(i) < 10) {
                int i2 = (lineHeight * 2) + 20;
                // Rows start 2*lineHeight+20 below the touch origin, so the scrolled offset
                // divided by 40 gives the tapped row.
                int index = (this.scrollTarget + GameCanvas.yTouch - i2) / 40;
                // A second tap on the selected row activates it
                if (index == this.selectedIndex) {
                    if (this.selectCommand != null) {
                        this.selectCommand.action.run();
                    } else if (this.menuCommand != null) {
                        this.menuCommand.action.run();
                    }
                }
                // The tapped index is stored first and then clamped into the item range.
                this.selectedIndex = index;
                if (index < 0) {
                    this.selectedIndex = 0;
                }
                if (this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        // The underlying screen is painted first so this panel overlays it; slideOffset shifts the
        // content sideways.
        this.nextScreen.paint(g);
        g.t(10, 20, GameCanvas.wdith - 19, GameCanvas.hieght - 59);
        g.u(13302783);
        g.l(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        g.u(5215093);
        g.f(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        g.translate(10, 20);
        g.translate(this.slideOffset, 0);
        Fonts.titleFont.drawString(g, Strings.messagesTitle(), 10, 3, 0);
        g.u(1407674);
        g.l(1, 25, GameCanvas.wdith - 21, lineHeight);
        Fonts.headerFont.drawString(g, Strings.fromColumnText(), 10, 28, 0);
        Fonts.headerFont.drawString(g, Strings.stateColumnText(), GameCanvas.wdith - 45, 28, 2);
        if (this.items.size() == 0) {
            Fonts.normalFont.drawString(g, Strings.noMessagesText(), GameCanvas.hw - 10, 50, 2);
            Fonts.normalFont.drawString(g, Strings.emptyHintTop(), GameCanvas.hw - 10, 75, 2);
            Fonts.normalFont.drawString(g, Strings.emptyHintBottom(), GameCanvas.hw - 10, 90, 2);
        }
        g.translate(0, lineHeight + 25);
        g.t(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86 - lineHeight);
        g.translate(0, -this.scrollPos);
        // i is the y of the current row. Each row is 40 high with a 38 high highlight, and only
        // the first wrapped line of statusText is shown.
        int i = 0;
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            if (i2 == this.selectedIndex) {
                g.u(16765440);
                g.l(2, i, GameCanvas.wdith - 23, 38);
            }
            int i3 = i2 * 40;
            PlayerInfo o = (PlayerInfo) this.items.elementAt(i2);
            g.drawImage(ItemMenu.icons[0], 10, i + 4, 0);
            Fonts.normalFont.drawString(g, o.playerName, 30, i + 3, 0);
            Fonts.normalFont.drawString(g, Fonts.normalFont.wrapText(o.statusText, GameCanvas.wdith - 80)[0], 10, i + lineHeight, 0);
            // Icon 0 marks a ready entry, and icon 1 marks any other.
            g.drawImage(GridMenuScreen.readyIcons[!o.ready ? 1 : 0], GameCanvas.wdith - 40, i + 20, 3);
            i = i3 + 40;
        }
        super.paint(g);
    }

    @Override
    public final void tick() {
        // slideOffset halves towards zero each tick, for example 20, 10, 5, 2, 1, 0. From -20 it
        // goes -10, -5, -3, -2, -1 and would stall at -1 because of the arithmetic shift, so -1 is
        // forced to 0.
        int i = this.slideOffset;
        if (i != 0) {
            this.slideOffset = i + ((-i) >> 1);
        }
        if (this.slideOffset == -1) {
            this.slideOffset = 0;
        }
        updateScroll();
    }
}
