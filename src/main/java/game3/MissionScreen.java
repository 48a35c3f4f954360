package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Mission/notice board screen.
 * Displays active missions with progress and completion actions.
 */
public final class MissionScreen extends BaseScreen {
    public static MissionScreen instance;
    private Vector missions;
    private int selected;
    private int touchStartScroll;
    private int targetScroll;
    private int scrollY;
    private int maxScroll;
    private int itemHeight;
    private int scrollDelta;
    private boolean dragging;
    private int touchStartTime;
    
    /**
     * Creates a new mission screen with refresh button.
     */
    public MissionScreen() {
        this.touchStartScroll = 0;
        this.dragging = false;
        this.missions = new Vector();
        this.rightCommand = new MenuItem(Strings.missionTitle(), new RefreshAction());
    }
    
    /**
     * Updates the center button based on selected mission completion status.
     */
    private void updateButton() {
        // The complete button exists only for a seen notice. Without it, a tap on the selected row
        // falls through to the center item. An empty list leaves no complete button.
        if (!this.missions.isEmpty() && this.getSelected().seen) {
            this.leftCommand = new MenuItem(Strings.completeLabel(), new ConfirmSendAction(this));
        }
        else {
            this.leftCommand = null;
        }
    }
    
    public final void updateScroll() {
        if (this.scrollY != this.targetScroll) {
            // Moves a quarter of the gap per frame and keeps no remainder. A gap of 1 to 3 px, where
            // 3 >> 2 is 0, steps by 1, while a gap of -3 still steps -1.
            this.scrollDelta = this.targetScroll - this.scrollY >> 2;
            if (this.scrollDelta == 0) {
                this.scrollDelta = 1;
            }
            this.scrollY += this.scrollDelta;
        }
    }
    
    @Override
    public final void handleInput() {
        super.handleInput();
        final boolean[] inputKey = GameCanvas.inputKey;
        // set when the selection was moved with the keys
        boolean moved = false;
        if (inputKey[8]) {
            inputKey[8] = false;
            // Down wraps from the last mission to 0; up wraps from 0 to the last.
            if (++this.selected == this.missions.size()) {
                this.selected = 0;
            }
            this.updateButton();
            moved = true;
        }
        else if (inputKey[2]) {
            inputKey[2] = false;
            if (--this.selected < 0) {
                this.selected = this.missions.size() - 1;
            }
            this.updateButton();
            moved = true;
        }
        else if (inputKey[4]) {
            // Left and right keys are consumed without effect.
            inputKey[4] = false;
        }
        else if (inputKey[6]) {
            inputKey[6] = false;
        }
        if (moved) {
            // Scrolls so the selected row sits three line heights above centerY. The first and last
            // rows snap without easing.
            this.targetScroll = this.selected * this.itemHeight - (GameCanvas.centerY - BaseScreen.lineHeight * 3);
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.selected == this.missions.size() - 1 || this.selected == 0) {
                this.scrollY = this.targetScroll;
            }
        }
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.touchStartScroll = this.scrollY;
                this.dragging = true;
                // The start tick lets the release tell a tap from a long press.
                this.touchStartTime = GameCanvas.gameTick;
            }
            if ((this.targetScroll = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY)) > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }
        if (GameCanvas.onClick) {
            this.dragging = false;
            // A press held longer than 50 ticks is not a tap, and the rest of handleInput is
            // skipped.
            if (Math.abs(GameCanvas.gameTick - this.touchStartTime) > 50) {
                return;
            }
            final int dragDelta = GameCanvas.touchStartY - GameCanvas.pointerY;
            if (GameCanvas.checkClick(0, 0, GameCanvas.width, GameCanvas.height - BaseScreen.commandBarHeight) && Math.abs(dragDelta) < 10) {
                // A tap counts only above the bottom bar and with movement under 10. The row is
                // the scroll plus the touch y, minus two line heights for the header. Tapping the
                // selected row runs its left or center action.
                final int row = (this.targetScroll + GameCanvas.pointerY - BaseScreen.lineHeight * 2) / this.itemHeight;
                if (row == this.selected) {
                    if (this.leftCommand != null) {
                        this.leftCommand.action.perform();
                    }
                    else if (this.centerCommand != null) {
                        this.centerCommand.action.perform();
                    }
                }
                this.selected = row;
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.missions.size()) {
                    this.selected = this.missions.size() - 1;
                }
                this.updateButton();
            }
        }
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        Background.draw(graphics);
        ParallaxBackground.drawLayers(graphics);
        for (int i = 0; i <= GameCanvas.width; i += 32) {
            graphics.drawImage(TerrainMapScreen.tileBackground, i, GameCanvas.height - 62, 0);
        }
        graphics.setColor(1407674);
        final int lineHeight = BaseScreen.lineHeight;
        graphics.fillRect(0, 25, GameCanvas.width, lineHeight);
        Fonts.title.draw(graphics, "NHI\u1ec6M V\u1ee4", GameCanvas.width / 2, 3, 17);
        Fonts.MediumFont.draw(graphics, "Nhi\u1ec7m v\u1ee5", 10, 28, 0);
        Fonts.MediumFont.draw(graphics, "Ho\u00e0n th\u00e0nh", GameCanvas.width - 10, 28, 1);
        // Rows are drawn below the title and header bar, and clipped so they stay off it.
        graphics.translate(0, lineHeight + 25);
        graphics.setClip(0, 1, GameCanvas.width, GameCanvas.height - 46 - lineHeight);
        graphics.translate(0, -this.scrollY);
        int rowY = 0;
        for (int j = 0; j < this.missions.size(); ++j) {
            if (j == this.selected) {
                graphics.setColor(16765440);
                graphics.fillRect(0, rowY, GameCanvas.width, this.itemHeight);
            }
            // Only rows overlapping the visible span are drawn, but the selected highlight is
            // filled either way.
            if (j * this.itemHeight + this.itemHeight > -graphics.getTranslateY() && this.itemHeight * j < -graphics.getTranslateY() + GameCanvas.height) {
                final Notice notice = (Notice) this.missions.elementAt(j);
                Fonts.regular.draw(graphics, notice.title, 7, rowY + 10, 0);
                graphics.setColor(1521982);
                final int barY = rowY + 26;
                graphics.fillRect(5, barY, 102, 17);
                graphics.setColor(2378093);
                final int innerY = rowY + 27;
                graphics.fillRect(6, innerY, 100, 15);
                // Bar width is count as a percent of time, with 100 px meaning full: 3 of 4 gives
                // 75 px. time must be non-zero, and a count above time draws past the frame.
                final int progress = notice.count * 100 / notice.time;
                graphics.setColor(16767817);
                graphics.fillRect(6, innerY, progress, 15);
                Fonts.regular.draw(graphics, notice.count + "/" + notice.time, 56, barY, 2);
                Fonts.regular.draw(graphics, notice.body, 7, rowY + 43, 0);
                if (!notice.seen) {
                    graphics.drawImage(GameScreen.lockImage, GameCanvas.width - 20, rowY + 32, 3);
                }
                else {
                    graphics.drawImage(GameScreen.lock2Image, GameCanvas.width - 20, rowY + 32, 3);
                }
            }
            rowY += this.itemHeight;
        }
        super.paint(graphics);
    }
    
    @Override
    public final void update() {
        this.updateScroll();
        ParallaxBackground.scrollLayers();
    }
    
    /**
     * Sets the list of missions to display.
     * 
     * @param missions Vector of Notice objects
     */
    public final void setMissions(final Vector missions) {
        // The vector is kept by reference and selected is not reset, only clamped to the new list.
        this.missions = missions;
        if (this.selected >= missions.size()) {
            this.selected = missions.size() - 1;
        }
        if (this.selected < 0) {
            this.selected = 0;
        }
        // Rows are a fixed 65 px. Example: 6 missions, height 320, lineHeight 20 and
        // commandBarHeight 30 give 390 - 250 + 10 = 150.
        this.itemHeight = 65;
        this.maxScroll = missions.size() * this.itemHeight - (GameCanvas.height - ((BaseScreen.lineHeight << 1) + BaseScreen.commandBarHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.updateButton();
    }
    
    /**
     * Gets the currently selected mission.
     * 
     * @return Selected Notice object
     */
    public final Notice getSelected() {
        return (Notice) this.missions.elementAt(this.selected);
    }
}
