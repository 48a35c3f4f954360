/*
 * Overlay list of PlayerInfo messages drawn on top of the screen it was entered from. Each row
 * shows a sender, the first wrapped line of its message and an online or offline icon. Items
 * arrive from outside newest first, and that also sets maxScroll. handleInput moves the selection
 * by key or tap and sets a target scroll position, update eases the drawn offset scrollBase toward
 * it, and paint draws the rows shifted by scrollBase. enter must run before paint, because paint
 * draws currentScreen first.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen2
extends BaseScreen2 {
    public Vector items = new Vector();
    private int touchStart = 0;
    private boolean touching = false;
    public static MenuScreen2 instance;
    public int selectedIndex;
    private int scrollPos;
    private int scrollBase;
    private int scrollFraction;
    private int scrollDelta;
    /**
     * Largest scroll offset, set to items*40 minus (screen height - 100) when an item arrives; it
     * can be negative, and in that case the clamps below end at 0.
     */
    public int maxScroll;
    private int scrollOffset;
    public BaseScreen2 currentScreen;

    public MenuScreen2() {
        this.leftSoftKey = new MenuItem(Strings.viewText(), (Callback)new ShowItemOptionsAction(this));
        this.rightSoftKey = new MenuItem(Strings.cancelText(), (Callback)new MenuSelectAction(this));
        this.centerSoftKey = new MenuItem("Menu", (Callback)new MainMenuCommand2(this));
    }

    @Override
    public final void updateScroll() {
        // eases scrollBase towards scrollPos in 1/16 steps
        if (this.scrollBase != this.scrollPos) {
            // Example: target 100, base 0, fraction 0 gives delta 400, so base grows by 25 and
            // fraction stays 0; each step closes a quarter of the gap, and the low four bits carry
            // over to the next step.
            this.scrollDelta = (this.scrollPos - this.scrollBase) << 2;
            int sum = this.scrollFraction + this.scrollDelta;
            this.scrollBase += sum >> 4;
            this.scrollFraction = sum & 0xF;
        }
    }

    @Override
    public final void enter(BaseScreen2 baseScreen2) {
        this.currentScreen = baseScreen2;
        GameCanvas.popupList.removeAllElements();
        // Resets the unread counter that onPick raises while this screen is not shown.
        GameCanvas.coinCounter.coins = 0;
        super.onEnter();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        selection: {
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                ++this.selectedIndex;
                // Moving down past the last row wraps to the first; moving up past the first wraps
                // to the last.
                if (this.selectedIndex == this.items.size()) {
                    this.selectedIndex = 0;
                }
            } else {
                if (!GameCanvas.inputKey[2]) {
                    break selection;
                }
                GameCanvas.inputKey[2] = false;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
            // Target offset for the 40-pixel rows, for example index 5, contentHeight 160 and
            // fontHeight 15 give 200 - 130 = 70, which is then clamped to 0..maxScroll.
            this.scrollPos = this.selectedIndex * 40 - (GameCanvas.contentHeight - BaseScreen2.fontHeight * 2);
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            if (this.scrollPos < 0) {
                this.scrollPos = 0;
            }
            // On the first or last row the eased offset jumps straight to the target instead of
            // sliding across the whole list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollBase = this.scrollPos;
            }
        }
        if (GameCanvas.onTouch) {
            if (!this.touching) {
                // The baseline is captured once per touch, so later frames offset from where the
                // scroll stood when the touch began.
                this.touchStart = this.scrollBase;
                this.touching = true;
            }
            this.scrollPos = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            if (this.scrollPos < 0) {
                this.scrollPos = 0;
            }
        }
        if (GameCanvas.onClick) {
            this.touching = false;
            int drag = GameCanvas.xTouch - GameCanvas.yTouch;
            // Taps outside the list panel, or drags of 10 or more pixels, select nothing.
            if (!GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) || Math.abs(drag) >= 10) return;
            int listTop = BaseScreen2.fontHeight * 2 + 20;
            // Row under the tap: with fontHeight 15, listTop is 50, so scrollPos 0 and yTouch 130
            // give row 2.
            int row = (this.scrollPos + GameCanvas.yTouch - listTop) / 40;
            // Tapping the row that is already selected runs the left soft key action, or the
            // center one if there is no left key.
            if (row == this.selectedIndex) {
                if (this.leftSoftKey != null) {
                    this.leftSoftKey.action.execute();
                } else if (this.centerSoftKey != null) {
                    this.centerSoftKey.action.execute();
                }
            }
            this.selectedIndex = row;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            // Clamped into range, so a tap below the last row selects the last row.
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = this.items.size() - 1;
                return;
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        int index;
        this.currentScreen.paint(graphics);
        graphics.t(10, 20, GameCanvas.wdith - 19, GameCanvas.hieght - 59);
        graphics.setColor(13302783);
        graphics.fillRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        graphics.setColor(5215093);
        graphics.drawRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
        graphics.translate(10, 20);
        // scrollOffset shifts the panel sideways, and update decays it back to 0.
        graphics.translate(this.scrollOffset, 0);
        Fonts.small.draw(graphics, Strings.messagesTitle(), 10, 3, 0);
        graphics.setColor(1407674);
        graphics.fillRect(1, 25, GameCanvas.wdith - 21, BaseScreen2.fontHeight);
        Fonts.medium.draw(graphics, Strings.senderHeader(), 10, 28, 0);
        Fonts.medium.draw(graphics, Strings.statusHeader(), GameCanvas.wdith - 45, 28, 2);
        if (this.items.size() == 0) {
            Fonts.normal.draw(graphics, Strings.emptyListText(), GameCanvas.hw - 10, 50, 2);
            Fonts.normal.draw(graphics, Strings.emptyListHint(), GameCanvas.hw - 10, 75, 2);
            Fonts.normal.draw(graphics, Strings.emptyListTip(), GameCanvas.hw - 10, 90, 2);
        }
        graphics.translate(0, BaseScreen2.fontHeight + 25);
        graphics.t(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86 - BaseScreen2.fontHeight);
        // Rows are laid out at multiples of 40 and moved up by the eased offset.
        graphics.translate(0, -this.scrollBase);
        int rowY = 0;
        for (index = 0;index < this.items.size();++index) {
            if (index == this.selectedIndex) {
                graphics.setColor(16765440);
                graphics.fillRect(2, rowY, GameCanvas.wdith - 23, 38);
            }
            PlayerInfo target = (PlayerInfo)this.items.elementAt(index);
            graphics.drawImage(CoinCounterWidget.icons[0], 10, rowY + 4, 0);
            Fonts.normal.draw(graphics, target.playerName, 30, rowY + 3, 0);
            Fonts font = Fonts.normal;
            // Only the first line of the wrapped message is drawn.
            font.draw(graphics, font.wrap(target.message, GameCanvas.wdith - 80)[0], 10, rowY + BaseScreen2.fontHeight, 0);
            // Icon 0 is used for online players and 1 for all others.
            graphics.drawImage(RoomScreen.tabIcons[target.online ? 0 : 1], GameCanvas.wdith - 40, rowY + 20, 3);
            rowY += 40;
        }
        super.paint(graphics);
    }

    @Override
    public final void update() {
        if (this.scrollOffset != 0) {
            // Halves the offset toward zero each frame; for -1 the arithmetic shift changes
            // nothing, so it is zeroed explicitly below.
            this.scrollOffset += -this.scrollOffset >> 1;
        }
        if (this.scrollOffset == -1) {
            this.scrollOffset = 0;
        }
        this.updateScroll();
    }
}
