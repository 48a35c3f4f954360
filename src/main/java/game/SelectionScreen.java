/*
 * Carousel screen for picking one of ten boards. enter builds a GlassBoard per slot from the
 * player's normal or VIP parts, update moves the static selectedIndex left or right by key or tap,
 * animate slides every slot toward the screen centre, and paint draws the slots, a lock overlay
 * with prices and, once the selection is centred, stat bars. The static valuesLow, valuesHigh,
 * locked, counts and prices arrays are shared by all instances and are read during construction
 * and painting. updateButtons picks the centre command from the lock state, and select stores the
 * chosen board and returns to previousScreen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionScreen extends Screen {
    public static SelectionScreen current;
    private static String[] labels;
    /**
     * Per slot: low value, high value and the matching Bullet.sharedBytes entry; filled in the
     * constructor, with 0 as the third value for slot 9.
     */
    private static int[][] stats;
    public static byte[] valuesHigh;
    public static byte[] valuesLow;
    /**
     * Static, so the selection survives between instances; the static block starts it at 2.
     */
    public static int selectedIndex;
    public static int slotCount;
    /**
     * A 0 entry draws the lock image with prices over that slot and makes the centre command a
     * purchase.
     */
    public static byte[] locked;
    public static int[] counts;
    /**
     * A price of -1 means no second price: its text is blanked and only the first purchase option
     * is offered.
     */
    public static int[] prices;
    private static Image tint;
    public Screen previousScreen;
    /**
     * True only when animate finds the selected slot exactly at centerX; paint then draws the stat
     * panel, and clears it when the selected slot has the lock overlay.
     */
    private boolean reachedCenter;
    /**
     * Gap between neighbouring slots: half the width minus 50, e.g. a width of 240 gives 70.
     */
    private int spacing;
    private int slots;
    private GlassBoard[] items;
    /**
     * Current x of each slot, shifted every animate call.
     */
    private int[] positions;
    private int centerX;

    public SelectionScreen() {
        this.spacing = GameCanvas.wdith / 2 - 50;
        this.slots = 10;
        this.items = new GlassBoard[10];
        // Reads indexes 0 to 9 of valuesLow and valuesHigh and 0 to 8 of Bullet.sharedBytes, so
        // these must be filled before the first construction.
        stats[0] = new int[]{valuesLow[0], valuesHigh[0], Bullet.sharedBytes[0]};
        stats[1] = new int[]{valuesLow[1], valuesHigh[1], Bullet.sharedBytes[1]};
        stats[2] = new int[]{valuesLow[2], valuesHigh[2], Bullet.sharedBytes[2]};
        stats[3] = new int[]{valuesLow[3], valuesHigh[3], Bullet.sharedBytes[3]};
        stats[4] = new int[]{valuesLow[4], valuesHigh[4], Bullet.sharedBytes[4]};
        stats[5] = new int[]{valuesLow[5], valuesHigh[5], Bullet.sharedBytes[5]};
        stats[6] = new int[]{valuesLow[6], valuesHigh[6], Bullet.sharedBytes[6]};
        stats[7] = new int[]{valuesLow[7], valuesHigh[7], Bullet.sharedBytes[7]};
        stats[8] = new int[]{valuesLow[8], valuesHigh[8], Bullet.sharedBytes[8]};
        stats[9] = new int[]{valuesLow[9], valuesHigh[9], 0};
        this.leftCommand = new MenuItem2(Strings.cancelText(), new CloseSelectionAction(this));
        int start = GameCanvas.wdith >> 1;
        int count = this.slots;
        // Initial row: start = width/2 - (spacing + 24) * 10 / 2; with width 240 and spacing 70
        // that is 120 - 470 = -350, and each next slot sits one spacing further right.
        start -= (this.spacing + 24) * count / 2;
        this.positions = new int[count];

        for(int i = 0; i < this.slots; ++i) {
            this.positions[i] = start + this.spacing * i;
        }

        this.centerX = GameCanvas.wdith >> 1;
    }

    /**
     * Wraps forward: index 9 becomes 0.
     */
    private int nextIndex(int index) {
        ++index;
        if (index > this.slots - 1) {
            index = 0;
        }

        return index;
    }

    /**
     * Wraps backward: index 0 becomes 9.
     */
    private int prevIndex(int index) {
        --index;
        if (index < 0) {
            index = this.slots - 1;
        }

        return index;
    }

    @Override
    public final void enter(Screen previous) {
        this.previousScreen = previous;
        GameCanvas.widgets.removeAllElements();
        GameCanvas.touchScroll.offset = 0;
        PlayerStats info = TerrainMidlet.myInfo;

        // Each board gets five rows of {slot, part index, part id}, taking ids from vipBoardParts
        // when isVip is set for that slot, else from boardParts.
        for(short s = 0; s < 10; ++s) {
            boolean vip = TerrainMidlet.isVip[s];
            this.items[s] = new GlassBoard(new short[][]{
                    {s, 0, (short) (vip ? info.vipBoardParts[s][0] : info.boardParts[s][0])},
                    {s, 1, (short) (vip ? info.vipBoardParts[s][1] : info.boardParts[s][1])},
                    {s, 2, (short) (vip ? info.vipBoardParts[s][2] : info.boardParts[s][2])},
                    {s, 3, (short) (vip ? info.vipBoardParts[s][3] : info.boardParts[s][3])},
                    {s, 4, (short) (vip ? info.vipBoardParts[s][4] : info.boardParts[s][4])}});
        }

        // Sets the centre command for the current selection before the base onEnter runs.
        this.updateButtons();
        super.onEnter();
    }

    @Override
    public final void update() {
        int neighbor;
        int farNeighbor;
        // Moving left re-anchors the two slots left of the new selection, so after wrapping from 0
        // to 9 slots 8 and 7 appear just beside it instead of across the row.
        if (GameCanvas.inputKey[4]) {
            selectedIndex = this.prevIndex(selectedIndex);
            neighbor = this.prevIndex(selectedIndex);
            farNeighbor = this.prevIndex(neighbor);
            this.positions[neighbor] = this.positions[selectedIndex] - this.spacing;
            this.positions[farNeighbor] = this.positions[selectedIndex] - (this.spacing << 1);
            this.updateButtons();
        }

        // Mirror of the left move: the next two slots are placed one and two spacings to the right
        // of the new selection.
        if (GameCanvas.inputKey[6]) {
            selectedIndex = this.nextIndex(selectedIndex);
            neighbor = this.nextIndex(selectedIndex);
            farNeighbor = this.nextIndex(neighbor);
            this.positions[neighbor] = this.positions[selectedIndex] + this.spacing;
            this.positions[farNeighbor] = this.positions[selectedIndex] + (this.spacing << 1);
            this.updateButtons();
        }

        // Taps above the command bar split into three bands: left of centre minus 30 moves back,
        // right of centre plus 30 moves forward, and the 60-pixel middle band runs the centre
        // command.
        if (GameCanvas.onClick) {
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - Screen.commandBarHeight)) {
                selectedIndex = this.prevIndex(selectedIndex);
                neighbor = this.prevIndex(selectedIndex);
                farNeighbor = this.prevIndex(neighbor);
                this.positions[neighbor] = this.positions[selectedIndex] - this.spacing;
                this.positions[farNeighbor] = this.positions[selectedIndex] - (this.spacing << 1);
                this.updateButtons();
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - Screen.commandBarHeight)) {
                selectedIndex = this.nextIndex(selectedIndex);
                neighbor = this.nextIndex(selectedIndex);
                farNeighbor = this.nextIndex(neighbor);
                this.positions[neighbor] = this.positions[selectedIndex] + this.spacing;
                this.positions[farNeighbor] = this.positions[selectedIndex] + (this.spacing << 1);
                this.updateButtons();
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - Screen.commandBarHeight)) {
                this.centerCommand.action.run();
            }
        }

        super.update();
        Screen.updateShared();
    }

    @Override
    public final void paint(Graphics g) {
        Background.paint(g);
        ScrollingBackground.drawBack(g);
        int y = GameCanvas.hieght >> 1;
        // Title is the name for selectedIndex from GameScreen3.characterNames, 62 pixels above
        // mid-height.
        Fonts.TitleFont.drawString(g, GameScreen3.characterNames[selectedIndex], GameCanvas.wdith / 2, y - 62, 2);
        y -= 11;

        // Each slot is drawn at its animated x on a row 11 pixels above mid-height.
        for(int i = 0; i < this.slots; ++i) {
            this.items[i].draw(g, 0, 0, this.positions[i], y);
            if (locked[i] == 0) {
                g.drawImage(tint, this.positions[i], y + 5, 17);
                if (selectedIndex == i) {
                    // Price text reads count plus first unit, a dash, then price plus second unit;
                    // with a price of -1 only the first part and the dash remain.
                    String realPrice = counts[selectedIndex] + Strings.firstPriceUnitText();
                    String secondPrice = prices[selectedIndex] + Strings.secondPriceUnitText();
                    if (prices[selectedIndex] == -1) {
                        secondPrice = "";
                    }

                    Fonts.TextFont.drawString(g, realPrice + "-" + secondPrice, this.positions[i], y + 30, 2);
                    // Hides the stat panel whenever the selected slot carries the lock overlay.
                    this.reachedCenter = false;
                }
            }
        }

        if (this.reachedCenter) {
            int x = GameCanvas.wdith / 2;
            // Stat panel: the first label followed by the selected slot's low value, then labels
            // for the two bars.
            Fonts.TextFont.drawString(g, labels[0] + stats[selectedIndex][0], x - 60, y + 27, 0);
            Fonts.TextFont.drawString(g, labels[1], x - 60, y + 41, 0);
            Fonts.TextFont.drawString(g, labels[2], x - 60, y + 55, 0);
            g.u(0);
            g.l(x + 10, y + 45, 50, 10);
            g.l(x + 10, y + 59, 50, 10);
            g.u(4868682);
            g.l(x + 12, y + 47, 46, 6);
            g.l(x + 12, y + 61, 46, 6);
            g.u(16741888);
            // Width arguments scale the high value against 35 and the third value against 100 into
            // 46 pixels, e.g. a high value of 14 gives 14 * 46 / 35 = 18.
            g.l(x + 12, y + 47, stats[selectedIndex][1] * 46 / 35, 6);
            g.l(x + 12, y + 61, stats[selectedIndex][2] * 46 / 100, 6);
        }

        g.u(16777215);
        super.paint(g);
    }

    @Override
    public final void animate() {
        ScrollingBackground.updateLayers();
        this.reachedCenter = false;
        // slide all slots so that the selected one moves halfway toward the centre
        int step = Math.max(Math.abs(this.centerX - this.positions[selectedIndex] >> 1), 1);
        int i;
        // Halving the gap with a floor of 1 never overshoots: a gap of 100 moves 50, then 25, 12,
        // 6, 3, 2, 1, 1 until it is exactly 0.
        if (this.positions[selectedIndex] < this.centerX) {
            for(i = 0; i < this.slots; ++i) {
                this.positions[i] += step;
            }
        } else {
            // Only an exact match with centerX reaches this point: the flag is set and no slot
            // moves.
            if (this.positions[selectedIndex] <= this.centerX) {
                this.reachedCenter = true;
                return;
            }

            for(i = 0; i < this.slots; ++i) {
                this.positions[i] -= step;
            }
        }

    }

    /**
     * Returns to the screen stored by enter.
     */
    protected final void goBack() {
        this.previousScreen.onEnter();
    }

    /**
     * A slot with a 0 lock entry gets a buy command, either a direct first-price purchase when the
     * second price is -1 or a choose item opening a two-option popup; any other slot gets a plain
     * confirm.
     */
    public final void updateButtons() {
        if (locked[selectedIndex] == 0) {
            MenuItem2 firstOption = new MenuItem2(Strings.firstPriceOptionText(), new BuyWithFirstPriceAction());
            MenuItem2 secondOption = new MenuItem2(Strings.secondPriceOptionText(), new BuyWithSecondPriceAction());
            MenuItem2 choose = new MenuItem2(Strings.chooseText(), new ShowPairMenuAction(firstOption, secondOption));
            if (prices[selectedIndex] == -1) {
                this.centerCommand = firstOption;
                return;
            }

            this.centerCommand = choose;
        } else {
            this.centerCommand = new MenuItem2(Strings.chooseText(), new ConfirmSelectionAction());
        }
    }

    /**
     * Picks the VIP or normal board slot by isVip for the player's own type, not for the selected
     * slot, then returns to the stored screen.
     */
    public final void select() {
        if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.type]) {
            TerrainMidlet.myInfo.glassBoard = this.items[selectedIndex];
        } else {
            TerrainMidlet.myInfo.vipGlassBoard = this.items[selectedIndex];
        }

        this.previousScreen.onEnter();
    }

    static {
        // Labels are padded with trailing spaces, and tint holds GameScreen.lockImage as read when
        // this class initialises.
        String firstLabel = Strings.firstStatText();
        labels = new String[]{firstLabel + "          ", Strings.secondStatText() + "   ", Strings.thirdStatText() + "  "};
        stats = new int[10][];
        selectedIndex = 2;
        slotCount = 3;
        locked = new byte[10];
        counts = new int[10];
        prices = new int[10];
        tint = GameScreen.lockImage;
    }
}
