/*
 * Carousel for choosing among ten equipment sets. open() builds one EquipSet per slot from the
 * player's stats and sets the centre command. handleInput moves the shared selectedIndex left or
 * right with wrap-around, places the two neighbours on that side and refreshes the command. update
 * slides every slot until the selected one reaches the screen centre, then sets dirty so that
 * paint can draw the stats panel. choose() stores the selected set on the player and returns to
 * the parent screen.
 */
package game2;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class PlayerSelectScreen extends BaseScreen {
    public static PlayerSelectScreen instance;
    /**
     * The constructor copies these into stats columns 1 and 0, so both must hold at least ten
     * entries before the first instance is built.
     */
    public static byte[] dataA;
    public static byte[] dataB;
    private static String[] labels;
    /**
     * Ten rows of three values: column 0 is printed after the first label, and columns 1 and 2
     * fill bars scaled against 35 and 100.
     */
    private static int[][] stats;
    /**
     * Shared by every instance and starting at 2; within this class it moves only through
     * nextIndex and prevIndex, which keep it in 0..9.
     */
    public static int selectedIndex;
    private int itemSpacing;
    private int slotTotal;
    private EquipSet[] slots;
    /**
     * Current x of each slot, shifted by handleInput and update.
     */
    private int[] slotX;
    private int centerX;
    public BaseScreen parentScreen;
    /**
     * Set by update only when the selected slot sits exactly at centerX; paint clears it again
     * while drawing an unlocked selected slot.
     */
    private boolean dirty;
    public static int slotLimit;
    /**
     * Zero marks a slot that draws titleFont and prices and gets the option commands; any other
     * value gives a waiting-dialog command.
     */
    public static byte[] slotLocked;
    public static int[] slotTotals;
    /**
     * With slotTotals, these are the two price parts shown for the selected unlocked slot; -1
     * hides the second part and makes the first option the only centre command.
     */
    public static int[] slotCount;
    private static v_2 titleFont;

    public PlayerSelectScreen() {
        // Gap between adjacent slots, half the width minus 50; a 240-pixel screen gives 70.
        this.itemSpacing = GameCanvas.wdith / 2 - 50;
        this.slotTotal = 10;
        this.slots = new EquipSet[this.slotTotal];
        // Each row is taken from dataB, dataA and Bullet.unusedBytes at the same index; the last
        // row uses 0 as its third value.
        stats[0] = new int[]{dataB[0], dataA[0], Bullet.unusedBytes[0]};
        stats[1] = new int[]{dataB[1], dataA[1], Bullet.unusedBytes[1]};
        stats[2] = new int[]{dataB[2], dataA[2], Bullet.unusedBytes[2]};
        stats[3] = new int[]{dataB[3], dataA[3], Bullet.unusedBytes[3]};
        stats[4] = new int[]{dataB[4], dataA[4], Bullet.unusedBytes[4]};
        stats[5] = new int[]{dataB[5], dataA[5], Bullet.unusedBytes[5]};
        stats[6] = new int[]{dataB[6], dataA[6], Bullet.unusedBytes[6]};
        stats[7] = new int[]{dataB[7], dataA[7], Bullet.unusedBytes[7]};
        stats[8] = new int[]{dataB[8], dataA[8], Bullet.unusedBytes[8]};
        stats[9] = new int[]{dataB[9], dataA[9], 0};
        this.leftCommand = new MenuItem(Strings.cancel(), new DismissAction(this));
        // Spreads the slots from left of centre: width 240 and spacing 70 give 120 - 94*10/2 =
        // -350, so slot i starts at -350 + 70i and update later slides them.
        int startX = (GameCanvas.wdith >> 1) - (this.itemSpacing + 24) * this.slotTotal / 2;
        this.slotX = new int[this.slotTotal];

        for(int slot = 0; slot < this.slotTotal; ++slot) {
            this.slotX[slot] = this.itemSpacing * slot + startX;
        }

        this.centerX = GameCanvas.wdith >> 1;
    }

    /**
     * Wraps past the last slot to 0, so 9 gives 0.
     */
    private int nextIndex(int index) {
        int next = index + 1;
        if (next > this.slotTotal - 1) {
            next = 0;
        }

        return next;
    }

    /**
     * Wraps below 0 to the last slot, so 0 gives 9.
     */
    private int prevIndex(int index) {
        int prev = index - 1;
        if (prev < 0) {
            prev = this.slotTotal - 1;
        }

        return prev;
    }

    @Override
    public final void open(BaseScreen parent) {
        this.parentScreen = parent;
        GameCanvas.overlays.removeAllElements();
        GameCanvas.menuState.index = 0;
        PlayerState info = TerrainMidlet.myInfo;

        // Each set holds five entries of {slot, part 0..4, value}, taken from altStats when the
        // slot's VIP flag is set and from baseStats otherwise.
        for(short slot = 0; slot < 10; ++slot) {
            boolean vip = TerrainMidlet.isVip[slot];
            short[][] entries = new short[5][];
            short[] entry = new short[3];
            entry[0] = slot;
            entry[1] = 0;
            entry[2] = (short)(vip ? info.altStats[slot][0] : info.baseStats[slot][0]);
            entries[0] = entry;
            entry = new short[3];
            entry[0] = slot;
            entry[1] = 1;
            entry[2] = (short)(vip ? info.altStats[slot][1] : info.baseStats[slot][1]);
            entries[1] = entry;
            entry = new short[3];
            entry[0] = slot;
            entry[1] = 2;
            entry[2] = (short)(vip ? info.altStats[slot][2] : info.baseStats[slot][2]);
            entries[2] = entry;
            entry = new short[3];
            entry[0] = slot;
            entry[1] = 3;
            entry[2] = (short)(vip ? info.altStats[slot][3] : info.baseStats[slot][3]);
            entries[3] = entry;
            entry = new short[3];
            entry[0] = slot;
            entry[1] = 4;
            entry[2] = (short)(vip ? info.altStats[slot][4] : info.baseStats[slot][4]);
            entries[4] = entry;
            this.slots[slot] = new EquipSet(entries);
        }

        // Runs before onEnter so the centre command already matches selectedIndex.
        this.updateCommands();
        super.onEnter();
    }

    @Override
    public final void handleInput() {
        int neighbor;
        if (GameCanvas.inputKey[4]) {
            selectedIndex = this.prevIndex(selectedIndex);
            // Places the next two slots to the left one and two gaps from the selected one, so the
            // wrapped-around slots appear in line; selected at x=120 with gap 70 gives 50 and -20.
            neighbor = this.prevIndex(selectedIndex);
            int farNeighbor = this.prevIndex(neighbor);
            this.slotX[neighbor] = this.slotX[selectedIndex] - this.itemSpacing;
            this.slotX[farNeighbor] = this.slotX[selectedIndex] - (this.itemSpacing << 1);
            this.updateCommands();
        }

        if (GameCanvas.inputKey[6]) {
            // Mirror of the left move, with the two neighbours placed one and two gaps to the
            // right.
            selectedIndex = this.nextIndex(selectedIndex);
            neighbor = this.nextIndex(selectedIndex);
            int farNeighbor = this.nextIndex(neighbor);
            this.slotX[neighbor] = this.slotX[selectedIndex] + this.itemSpacing;
            this.slotX[farNeighbor] = this.slotX[selectedIndex] + (this.itemSpacing << 1);
            this.updateCommands();
        }

        // Taps above the command bar fall into three bands: left of centre-30 moves back, right of
        // centre+30 moves forward, and the 60-pixel middle band activates.
        if (GameCanvas.onClick) {
            // left part of the screen scrolls back
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
                selectedIndex = this.prevIndex(selectedIndex);
                neighbor = this.prevIndex(selectedIndex);
                int farNeighbor = this.prevIndex(neighbor);
                this.slotX[neighbor] = this.slotX[selectedIndex] - this.itemSpacing;
                this.slotX[farNeighbor] = this.slotX[selectedIndex] - (this.itemSpacing << 1);
                this.updateCommands();
            }

            // right part of the screen scrolls forward
            if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
                selectedIndex = this.nextIndex(selectedIndex);
                neighbor = this.nextIndex(selectedIndex);
                int farNeighbor = this.nextIndex(neighbor);
                this.slotX[neighbor] = this.slotX[selectedIndex] + this.itemSpacing;
                this.slotX[farNeighbor] = this.slotX[selectedIndex] + (this.itemSpacing << 1);
                this.updateCommands();
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
                // Runs whichever centre command updateCommands last set for the current slot.
                this.centerCommand.action.run();
            }
        }

        super.handleInput();
        BaseScreen.handleCommandBar();
    }

    @Override
    public final void paint(q_2 g) {
        Backdrop.draw(g);
        Parallax.drawBackground(g);
        int middleY = GameCanvas.hieght >> 1;
        // The title above the carousel is the character name at selectedIndex.
        Fonts.FontYellow.drawString(g, MapScreen.characterNames[selectedIndex], GameCanvas.wdith / 2, middleY - 62, 2);
        int slotY = middleY - 11;

        int slot;
        for(slot = 0; slot < this.slotTotal; ++slot) {
            this.slots[slot].draw(g, 0, 0, this.slotX[slot], slotY);
            // Unlocked slots draw titleFont below them, and the selected one also prints
            // "first-second" prices, with the second part blank when slotCount is -1. Clearing
            // dirty here means the stats panel below is drawn only when the selected slot is
            // locked.
            if (slotLocked[slot] == 0) {
                g.d(titleFont, this.slotX[slot], middleY - 6, 17);
                if (selectedIndex == slot) {
                    String firstPrice = slotTotals[selectedIndex] + Strings.firstPriceSuffix();
                    String secondPrice = slotCount[selectedIndex] + Strings.secondPriceSuffix();
                    if (slotCount[selectedIndex] == -1) {
                        secondPrice = "";
                    }

                    Fonts.FontNormal.drawString(g, firstPrice + "-" + secondPrice, this.slotX[slot], middleY + 19, 2);
                    this.dirty = false;
                }
            }
        }

        // Prints the first stat after its label and fills two 46-pixel bars by integer division; a
        // column 1 value of 7 fills 46*7/35 = 9 pixels.
        if (this.dirty) {
            int halfWidth = GameCanvas.wdith / 2;
            Fonts.FontNormal.drawString(g, labels[0] + stats[selectedIndex][0], halfWidth - 60, middleY + 16, 0);
            Fonts.FontNormal.drawString(g, labels[1], halfWidth - 60, middleY + 30, 0);
            Fonts.FontNormal.drawString(g, labels[2], halfWidth - 60, middleY + 44, 0);
            g.u(0);
            g.l(halfWidth + 10, middleY + 34, 50, 10);
            g.l(halfWidth + 10, middleY + 48, 50, 10);
            g.u(4868682);
            g.l(halfWidth + 10 + 2, middleY + 34 + 2, 46, 6);
            g.l(halfWidth + 10 + 2, middleY + 48 + 2, 46, 6);
            g.u(16741888);
            g.l(halfWidth + 10 + 2, middleY + 34 + 2, 46 * stats[selectedIndex][1] / 35, 6);
            g.l(halfWidth + 10 + 2, middleY + 48 + 2, 46 * stats[selectedIndex][2] / 100, 6);
        }

        g.u(16777215);
        super.paint(g);
    }

    // slides all slots so the selected one moves towards the screen centre
    @Override
    public final void update() {
        Parallax.updateLayers();
        this.dirty = false;
        // The step is half the remaining distance and at least 1, so the slots ease in: a distance
        // of 100 moves 50, then 25, and so on down to 1.
        int step = Math.max(Math.abs(this.centerX - this.slotX[selectedIndex] >> 1), 1);
        int slot;
        if (this.slotX[selectedIndex] < this.centerX) {
            for(slot = 0; slot < this.slotTotal; ++slot) {
                this.slotX[slot] += step;
            }
        } else {
            // Reached only when the slot is at or right of centre; equality means it is centred,
            // so dirty is set and nothing moves.
            if (this.slotX[selectedIndex] <= this.centerX) {
                this.dirty = true;
                return;
            }

            for(slot = 0; slot < this.slotTotal; ++slot) {
                this.slotX[slot] -= step;
            }
        }

    }

    /**
     * Returns to the screen given to open(), so open must have run first.
     */
    protected final void goBack() {
        this.parentScreen.onEnter();
    }

    /**
     * Unlocked slots get the first option alone when slotCount is -1, and otherwise a Select item
     * that opens the two-option choice; other slots get a Select item that runs
     * WaitingDialogAction.
     */
    public final void updateCommands() {
        if (slotLocked[selectedIndex] == 0) {
            MenuItem firstOption = new MenuItem(Strings.firstOptionLabel(), new ConfirmAction());
            MenuItem secondOption = new MenuItem(Strings.secondOptionLabel(), new ConfirmYesNoAction());
            MenuItem choiceItem = new MenuItem(Strings.selectLabel(), new ChoiceMenuAction(firstOption, secondOption));
            if (slotCount[selectedIndex] == -1) {
                this.centerCommand = firstOption;
            } else {
                this.centerCommand = choiceItem;
            }
        } else {
            this.centerCommand = new MenuItem(Strings.selectLabel(), new WaitingDialogAction());
        }

    }

    public final void choose() {
        // The VIP flag of the player's own slot, not the selected index, decides whether the set
        // goes to equipped or to alternateEquip.
        if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.slot]) {
            TerrainMidlet.myInfo.equipped = this.slots[selectedIndex];
        } else {
            TerrainMidlet.myInfo.alternateEquip = this.slots[selectedIndex];
        }

        this.parentScreen.onEnter();
    }

    static {
        labels = new String[]{Strings.firstStatLabel() + "          ", Strings.secondStatLabel() + "   ", Strings.thirdStatLabel() + "  "};
        // Allocates the ten stats rows that the constructor fills; selectedIndex starts at 2 and
        // slotLimit at 3.
        stats = new int[10][];
        selectedIndex = 2;
        slotLimit = 3;
        slotLocked = new byte[10];
        slotTotals = new int[10];
        slotCount = new int[10];
        titleFont = GameScreen.lockImage;
    }
}
