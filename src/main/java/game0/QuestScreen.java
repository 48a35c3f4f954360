/*
 * Shows the quests passed to setQuests, and the highlighted quest drives the main command:
 * applyAction offers a complete command only when the selected quest is active. Here scrollY is
 * the wanted offset and scrollFraction the drawn one. update sets scrollY from keys or touch, and
 * tick eases scrollFraction toward it. render draws a fixed title and column header, then the list
 * shifted by scrollFraction and clipped, skipping rows outside the view.
 */
package game0;

import java.util.Vector;

// Quest list screen. Each quest row shows its title, a progress bar,
// its description and a completion icon. Supports key and touch
// scrolling; see ItemListScreen for a similar pattern.
public final class QuestScreen extends BaseScreen {

    private int     selected;
    /**
     * Target scroll offset, kept between 0 and maxScroll.
     */
    private int     scrollY;
    /**
     * Drawn scroll offset, eased toward scrollY.
     */
    private int     scrollFraction;
    private int     scrollDelta;
    private int     rowHeight;
    private int     maxScroll;
    /**
     * Holds RecordInfo entries; setQuests replaces it with the caller's vector itself.
     */
    private Vector  quests = new Vector();

    public static QuestScreen instance;
    private int        dragStartY   = 0;
    private boolean    dragging    = false;
    /**
     * GameCanvas.touchTime at the moment of the press, used to reject long presses on release.
     */
    private int        touchStartTime;

    public QuestScreen() {
        this.backCommand = new MenuItem(Text.backLabel(), new ShowScreenAction());
    }

    private void applyAction() {
        // Emptiness is checked first because currentQuest reads quests at selected.
        if (!quests.isEmpty() && this.currentQuest().active) {
            this.mainCommand = new MenuItem(Text.completeLabel(), new SendAction(this));
        } else {
            this.mainCommand = null;
        }
    }

    @Override
    public final void updateScroll() {
        int current = scrollFraction;
        int target  = scrollY;
        if (current != target) {
            // Moves a quarter of the gap per call, so a gap of 100 steps 25. The shift rounds
            // toward negative infinity, so a gap of 3 gives a step of 0 while -3 gives -1.
            scrollDelta = (target - current) >> 2;
            scrollFraction = current + scrollDelta;
        }
    }

    @Override
    public final void update() {
        super.update();
        boolean[] input = GameCanvas.inputKey;
        boolean keyMoved = false;
        if (input[8]) {
            input[8] = false;
            selected++;
            // Down wraps to the first quest; up wraps to the last.
            if (selected == quests.size()) selected = 0;
            this.applyAction();
            keyMoved = true;
        } else if (input[2]) {
            input[2] = false;
            selected--;
            if (selected < 0) selected = quests.size() - 1;
            this.applyAction();
            keyMoved = true;
        } else if (input[4]) {
            input[4] = false;
        } else if (input[6]) {
            input[6] = false;
        }
        if (keyMoved) {
            // Positions the selected row relative to the screen centre: row 4 at height 65 with
            // centerY 160 and lineHeight 20 gives 260 - 100 = 160. The end rows jump to the target
            // instead of easing.
            scrollY = selected * rowHeight - (GameCanvas.centerY - lineHeight * 3);
            if (scrollY < 0) scrollY = 0;
            if (scrollY > maxScroll) scrollY = maxScroll;
            if (selected == quests.size() - 1 || selected == 0) {
                scrollFraction = scrollY;
            }
        }
        if (GameCanvas.onTouch) {
            if (!dragging) {
                // The drag starts from the drawn offset, so the list does not jump.
                dragStartY = scrollFraction;
                dragging   = true;
                touchStartTime    = GameCanvas.touchTime;
            }
            scrollY = dragStartY + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollY > maxScroll) scrollY = maxScroll;
            if (scrollY < 0)        scrollY = 0;
        }
        if (GameCanvas.onClick) {
            dragging = false;
            // A press longer than 50 touchTime units counts as a drag and is ignored.
            if (Math.abs(GameCanvas.touchTime - touchStartTime) > 50) return;
            int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - commandBarHeight)
                    && Math.abs(dragDistance) < 10) {
                // Taps above the command bar with less than 10 of movement map to a row: scroll
                // 130, tap y 100 and lineHeight 20 give (130 + 100 - 40) / 65 = 2. Tapping the row
                // already selected runs its command first.
                int clickedIndex = (scrollY + GameCanvas.yTouch - lineHeight * 2) / rowHeight;
                if (clickedIndex == selected) {
                    if (mainCommand != null) {
                        mainCommand.action.perform();
                    } else if (altCommand != null) {
                        altCommand.action.perform();
                    }
                }
                selected = clickedIndex;
                if (selected < 0) selected = 0;
                if (selected >= quests.size()) selected = quests.size() - 1;
                // applyAction is skipped when the list is empty.
                if (!quests.isEmpty()) this.applyAction();
            }
        }
    }

    @Override
    public final void render(javax.microedition.lcdui.Graphics g) {
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        ScrollingBackground.drawLayers(g);
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            g.drawImage(MapScreen.backgroundImage, x, GameCanvas.hieght - 62, 0);
        }
        g.setColor(0x157aba);
        g.fillRect(0, 25, GameCanvas.wdith, lineHeight);
        // The title and column labels sit above the list, which starts lineHeight + 25 down the
        // screen.
        Fonts.largeFont.drawString(g, "NHIỆM VỤ", GameCanvas.wdith / 2, 3, 17);
        Fonts.MediumFont.drawString(g, "Nhiệm vụ", 10, 28, 0);
        Fonts.MediumFont.drawString(g, "Hoàn thành", GameCanvas.wdith - 10, 28, 1);
        int listY = lineHeight + 25;
        g.translate(0, listY);
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - lineHeight);
        // Shifts by the drawn offset, so rows are placed in list coordinates.
        g.translate(0, -scrollFraction);
        int rowY = 0;
        for (int q = 0; q < quests.size(); q++) {
            // The highlight is drawn even for rows the visibility test below skips.
            if (q == selected) {
                g.setColor(0xffd200);
                g.fillRect(0, rowY, GameCanvas.wdith, rowHeight);
            }
            // Draws only rows that overlap the visible range, using the current translation to
            // find the list offset.
            if (q * rowHeight + rowHeight > -g.getTranslateY()
                    && rowHeight * q < -g.getTranslateY() + GameCanvas.hieght) {
                RecordInfo quest = (RecordInfo) quests.elementAt(q);
                Fonts.smallFont.drawString(g, quest.name, 7, rowY + 10, 0);
                g.setColor(0x17393e);
                g.fillRect(5, rowY + 26, 102, 17);
                g.setColor(0x24496d);
                g.fillRect(6, rowY + 27, 100, 15);
                // The bar is quest.max * 100 / quest.value pixels wide inside a 100-pixel track,
                // so 3 and 4 give 75.
                int percent = quest.max * 100 / quest.value;
                g.setColor(16767817);
                g.fillRect(6, rowY + 27, percent, 15);
                Fonts.smallFont.drawString(g, quest.max + "/" + quest.value, 56, rowY + 26, 2);
                Fonts.smallFont.drawString(g, quest.description, 7, rowY + 43, 0);
                if (!quest.active) {
                    // Inactive quests show uncheckedIcon; active quests show checkedIcon.
                    g.drawImage(uncheckedIcon, GameCanvas.wdith - 20, rowY + 32, 3);
                } else {
                    g.drawImage(checkedIcon, GameCanvas.wdith - 20, rowY + 32, 3);
                }
            }
            rowY += rowHeight;
        }
        super.render(g);
    }

    @Override
    public final void tick() {
        this.updateScroll();
        ScrollingBackground.scrollLayers();
    }

    public final void setQuests(Vector vector) {
        quests = vector;
        // Rows are a fixed 65 pixels high.
        rowHeight = 65;
        // 5 quests, a 320-pixel screen, lineHeight 20 and a command bar of 30 give 325 - 250 + 10
        // = 85.
        maxScroll = vector.size() * rowHeight - (GameCanvas.hieght - (lineHeight * 2 + commandBarHeight)) + 10;
        if (maxScroll < 0) maxScroll = 0;
        // selected is not reset here; it is only clamped to the new list.
        if (selected >= vector.size()) selected = vector.size() - 1;
        if (selected < 0) selected = 0;
        if (!vector.isEmpty()) {
            this.applyAction();
        } else {
            this.mainCommand = null;
        }
    }

    public final RecordInfo currentQuest() {
        // Vector.elementAt throws for an index out of range, which is why applyAction checks
        // emptiness before calling this.
        return (RecordInfo) quests.elementAt(selected);
    }
}
