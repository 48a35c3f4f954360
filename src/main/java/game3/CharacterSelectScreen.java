/*
 * Carousel screen for choosing one of ten character slots. showOver records the calling screen,
 * builds an ItemRack per slot from the player's equipment and picks the centre command.
 * handleInput steps the static selectedIndex with wrap-around and re-places the slots beyond it,
 * and update then slides every slot so the selection eases to the screen centre. Once the
 * selection is centred and unlocked, paint adds a stat panel read from statValues. selectCharacter
 * and goBack both return to the recorded parent screen.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public final class CharacterSelectScreen
        extends BaseScreen {

    /**
     * statsA, statsB and Bullet.dataBytes are read here, so they must hold at least ten, ten and
     * nine entries before the first instance is built; statValues is static, so each new instance
     * overwrites the same rows.
     */
    public CharacterSelectScreen() {
        statValues[0] = new int[]{statsB[0], statsA[0], Bullet.dataBytes[0]};//slot 1

        statValues[1] = new int[]{statsB[1], statsA[1], Bullet.dataBytes[1]};//slot 2
        statValues[2] = new int[]{statsB[2], statsA[2], Bullet.dataBytes[2]};//slot 3
        statValues[3] = new int[]{statsB[3], statsA[3], Bullet.dataBytes[3]};//slot 4
        statValues[4] = new int[]{statsB[4], statsA[4], Bullet.dataBytes[4]};//slot 5
        statValues[5] = new int[]{statsB[5], statsA[5], Bullet.dataBytes[5]};//slot 6
        statValues[6] = new int[]{statsB[6], statsA[6], Bullet.dataBytes[6]};//slot 7
        statValues[7] = new int[]{statsB[7], statsA[7], Bullet.dataBytes[7]};//slot 8
        statValues[8] = new int[]{statsB[8], statsA[8], Bullet.dataBytes[8]};//slot 9
        statValues[9] = new int[]{statsB[9], statsA[9], 0};//slot 10

        leftCommand = new MenuItem(Strings.cancelLabel(), new CharacterSelectBackAction(this));
        // For example, with width 240, spacing is 70 and startX = 120 - 94*10/2 = -350.
        int startX = (GameCanvas.width >> 1) - (spacing + 24) * slotCount / 2;
        // These evenly spaced positions only set where the first slide starts, since update moves
        // every slot toward the centre.
        this.slotX = new int[this.slotCount];
        for (int i = 0; i < this.slotCount; ++i) {
            this.slotX[i] = i * this.spacing + startX;
        }
        this.centerX = GameCanvas.width >> 1;
    }

    /**
     * Wraps forward: with ten slots, 9 gives 0 and any smaller index gives index + 1.
     */
    private int nextIndex(int index) {
        return index + 1 <= this.slotCount - 1 ? index + 1 : 0;
    }

    /**
     * Wraps backward: 0 gives slotCount - 1, which is 9.
     */
    private int prevIndex(int index) {
        return index - 1 >= 0 ? index - 1 : this.slotCount - 1;
    }

    /**
     * Stores previous as the screen that goBack and selectCharacter return to, clears overlays and
     * the menu selection, then rebuilds all ten racks from myInfo, so each visit reflects current
     * equipment; updateButtons runs before show so the centre command matches the retained
     * selectedIndex.
     */
    @Override
    public final void showOver(BaseScreen previous) {
        this.parent = previous;
        GameCanvas.overlays.removeAllElements();
        GameCanvas.menuList.selected = 0;
        PlayerState info = TerrainMidlet.myInfo;
        // Each rack has five rows of {slot, stat index, value}. Values come from vipEquips when the
        // slot is flagged VIP, otherwise from equips, and are narrowed to short.
        for (short slot = 0; slot < this.slotCount; ++slot) {
            boolean isVip = TerrainMidlet.isVip[slot];
            slots[slot] = new ItemRack(
                    new short[][]{{slot, 0, isVip ? (short) info.vipEquips[slot][0] : (short) info
                            .equips[slot][0]},
                            {slot, 1, isVip ? (short) info.vipEquips[slot][1] : (short) info
                                    .equips[slot][1]},
                            {slot, 2, isVip ? (short) info.vipEquips[slot][2] : (short) info
                                    .equips[slot][2]},
                            {slot, 3, isVip ? (short) info.vipEquips[slot][3] : (short) info
                                    .equips[slot][3]},
                            {slot, 4, isVip ? (short) info.vipEquips[slot][4] : (short) info
                                    .equips[slot][4]}});
        }
        updateButtons();
        super.show();
    }

    /**
     * inputKey[4] and the left touch column step back, while inputKey[6] and the right column step
     * forward; after a step, the next two slots in that direction are placed one and two spacings
     * from the new selection, so slots that wrapped from the far end appear beside it before
     * update slides them. For example, a backward step from 0 selects 9 and puts 8 and 7 at
     * slotX[9] - spacing and slotX[9] - 2*spacing.
     */
    @Override
    public final void handleInput() {
        if (GameCanvas.inputKey[4]) {
            this.selectedIndex = this.prevIndex(this.selectedIndex);
            int index1 = this.prevIndex(this.selectedIndex);
            int index2 = this.prevIndex(index1);
            this.slotX[index1] = this.slotX[this.selectedIndex] - this.spacing;
            this.slotX[index2] = this.slotX[this.selectedIndex] - (this.spacing << 1);
            updateButtons();
        }
        if (GameCanvas.inputKey[6]) {
            this.selectedIndex = this.nextIndex(this.selectedIndex);
            int index1 = this.nextIndex(this.selectedIndex);
            int index2 = this.nextIndex(index1);
            this.slotX[index1] = this.slotX[this.selectedIndex] + this.spacing;
            this.slotX[index2] = this.slotX[this.selectedIndex] + (this.spacing << 1);
            updateButtons();
        }

        // Touch splits the area above the command bar into three columns: left of centre - 30,
        // right of centre + 30, and the 60-pixel strip between them.
        if (GameCanvas.onClick) {
            if (GameCanvas.checkClick(0, 0, GameCanvas.width / 2 - 30, GameCanvas.height - BaseScreen.commandBarHeight)) {
                this.selectedIndex = this.prevIndex(this.selectedIndex);
                int index1 = this.prevIndex(this.selectedIndex);
                int index2 = this.prevIndex(index1);
                this.slotX[index1] = this.slotX[this.selectedIndex] - this.spacing;
                this.slotX[index2] = this.slotX[this.selectedIndex] - (this.spacing << 1);
                updateButtons();
            }
            if (GameCanvas.checkClick(GameCanvas.width / 2 + 30, 0, GameCanvas.width / 2 - 30, GameCanvas.height - BaseScreen.commandBarHeight)) {
                this.selectedIndex = this.nextIndex(this.selectedIndex);
                int index1 = this.nextIndex(this.selectedIndex);
                int index2 = this.nextIndex(index1);
                this.slotX[index1] = this.slotX[this.selectedIndex] + this.spacing;
                this.slotX[index2] = this.slotX[this.selectedIndex] + (this.spacing << 1);
                updateButtons();
            }
            if (GameCanvas.checkClick(GameCanvas.width / 2 - 30, 0, 60, GameCanvas.height - BaseScreen.commandBarHeight)) {
                // centerCommand is whatever updateButtons last set, so it follows the selected slot.
                centerCommand.action.perform();
            }

        }

        super.handleInput();
        BaseScreen.refresh();
    }

    /**
     * Locked slots (unlocked == 0) get cursorImage under the rack, using anchor 17, which is
     * HCENTER | TOP; for the selected locked slot it also prints count and cost and clears
     * centered, so the stat panel is skipped that frame.
     */
    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        ParallaxBackground.drawLayers(g);
        int midY = GameCanvas.height >> 1;
        Fonts font = Fonts.titleFont;
        String name = TerrainMapScreen.CHARACTER_NAMES[this.selectedIndex];
        font.drawText(g, name, GameCanvas.width / 2, midY - 62, 2);
        int rackY = midY - 11;
        for (int i = 0; i < this.slotCount; ++i) {
            this.slots[i].draw(g, 0, 0, this.slotX[i], rackY);
            if (unlocked[i] == 0) {
                g.drawImage(cursorImage, this.slotX[i], midY - 6, 17);
                if (this.selectedIndex == i) {
                    String countText = counts[selectedIndex] + Strings.countSuffix();
                    String costText = costs[selectedIndex] + Strings.costSuffix();
                    if (costs[selectedIndex] == -1) costText = "";
                    Fonts.bodyFont.drawText(g, countText + "-" + costText, this.slotX[i], midY + 19, 2);
                    this.centered = false;
                }
            }
        }
        // The first stat is printed as text and the other two are drawn as bars on a 46-pixel
        // track, full at 35 and at 100; for example, a second value of 14 draws 14*46/35 = 18 px.
        if (this.centered) {
            int midX = GameCanvas.width / 2;
            Fonts.bodyFont.drawText(g, labels[0] + statValues[this.selectedIndex][0], midX - 60, midY + 16, 0);
            Fonts.bodyFont.drawText(g, labels[1], midX - 60, midY + 30, 0);
            Fonts.bodyFont.drawText(g, labels[2], midX - 60, midY + 44, 0);
            g.setColor(0);
            g.fillRect(midX + 10, midY + 34, 50, 10);
            g.fillRect(midX + 10, midY + 48, 50, 10);
            g.setColor(4868682);
            g.fillRect(midX + 12, midY + 36, 46, 6);
            g.fillRect(midX + 12, midY + 50, 46, 6);
            g.setColor(16741888);
            g.fillRect(midX + 12, midY + 36, statValues[this.selectedIndex][1] * 46 / 35, 6);
            g.fillRect(midX + 12, midY + 50, statValues[this.selectedIndex][2] * 46 / 100, 6);
        }

        g.setColor(16777215);
        super.paint(g);
    }

    /**
     * Each frame the step is half the remaining distance to centerX, at least 1, so the slide
     * eases out; a distance of 100 moves by 50, 25, 12, 6, 3, 2, 1 and 1, then reaches 0 and sets
     * centered.
     */
    @Override
    public final void update() {
        ParallaxBackground.scrollLayers();
        this.centered = false;
        // slide all slots so that the selected one moves toward the screen centre
        int step = Math.max(Math.abs(this.centerX - this.slotX[this.selectedIndex] >> 1), 1);
        if (this.slotX[this.selectedIndex] < this.centerX) {
            for (int i = 0; i < this.slotCount; ++i) {
                this.slotX[i] += step;
            }
        } else {
            if (this.slotX[this.selectedIndex] > this.centerX) {
                for (int i = 0; i < this.slotCount; ++i) {
                    this.slotX[i] -= step;
                }
            } else {
                this.centered = true;
            }
        }
    }

    protected final void goBack() {
        this.parent.show();
    }

    /**
     * A locked slot with cost -1 gets only the transfer confirmation, a locked slot with a cost
     * gets a select item that opens a two-entry menu of transfer and purchase, and an unlocked
     * slot gets a select item showing a wait dialog; new MenuItems are built each call, so call it
     * again whenever selectedIndex, unlocked or costs change.
     */
    public final void updateButtons() {
        if (unlocked[this.selectedIndex] == 0) {
            MenuItem transfer = new MenuItem(Strings.transferLabel(), new ConfirmTransferAction());
            MenuItem purchase = new MenuItem(Strings.purchaseLabel(), new ConfirmPurchaseAction());
            MenuItem option = new MenuItem(Strings.selectLabel(), new ShowTwoOptionsAction(transfer, purchase));

            if (costs[selectedIndex] == -1) centerCommand = transfer;
            else centerCommand = option;
        } else {
            centerCommand = new MenuItem(Strings.selectLabel(), new WaitDialogAction());
        }
    }

    /**
     * Stores the selected slot's rack object itself in myInfo and returns to parent, which
     * showOver must have set.
     */
    public final void selectCharacter() {
        // rack or vipRack is chosen by the VIP flag at the player's own character, not at the
        // selected slot.
        if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.character]) TerrainMidlet.myInfo.rack = this.slots[this.selectedIndex];
        else TerrainMidlet.myInfo.vipRack = this.slots[this.selectedIndex];
        this.parent.show();
    }

    public BaseScreen parent;
    /**
     * True only while the selected slot sits exactly at centerX and is unlocked; it gates the stat
     * panel.
     */
    private boolean centered;
    /**
     * Read from GameCanvas.width when the instance is created.
     */
    private int spacing = (GameCanvas.width / 2) - 50;
    private int slotCount = 10;
    private ItemRack[] slots = new ItemRack[slotCount];
    /**
     * Current x of each rack, changed by handleInput when it re-places neighbours and by update
     * when it slides them all.
     */
    private int[] slotX;
    private int centerX;
    public static CharacterSelectScreen instance;

    public static byte[] statsA;
    public static byte[] statsB;
    private static int[][] statValues = new int[10][];
    private static String[] labels = new String[]{Strings.statLabel() + "          ", Strings.statBarLabel() + "   ", Strings.percentBarLabel() + "  "};
    /**
     * Static, so the selection carries over between instances and visits; it starts at slot 2.
     */
    public static int selectedIndex = 2;
    public static int maxSlots = 3;
    public static byte unlocked[] = new byte[10];
    public static int counts[] = new int[10];
    /**
     * -1 means no purchase, so paint hides the cost text and updateButtons offers only transfer.
     */
    public static int costs[] = new int[10];
    /**
     * Captured from GameScreen.lockImage when this class is initialised, so later changes to that
     * field are not seen here.
     */
    private static Image cursorImage = GameScreen.lockImage;

}
