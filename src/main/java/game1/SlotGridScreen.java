/*
 * Shows a 12-cell grid in 4 columns with a movable cursor, header lines from menuLabels, an
 * optional countdown, the player's gold and coins, and GameData.effectList. onEnter clears the
 * cells, values and effects and rebuilds the soft keys; slots exists only after it runs, so paint,
 * update and findSlotById need it first. While locked, cursor input and the highlight are off and
 * the soft keys change. update runs a 20-frame cooldown, drops the countdown once it passes zero,
 * and ticks each marker and effect.
 */
package game1;

import java.util.Vector;

public final class SlotGridScreen extends BaseScreen2 {
    public static SlotGridScreen instance;
    public static String[] menuLabels;
    public static CountdownTimer countdown;
    int pendingCount;
    public int cursor;
    public boolean locked;
    boolean cooldownActive;
    public Marker[] slots;
    /**
     * Cell count. slots is always created with 12 and update loops to 12, so these must stay
     * equal.
     */
    private int slotCount;
    public int[] slotValues;
    int cooldownTimer;
    private int cellWidth;

    private int columns;
    private int gridX;
    private int gridY;

    /**
     * Cells are 40 pixels wide, or 50 on screens 240 or wider. gridX is the centre of the first
     * column: width 240 gives (240 − 200) / 2 + 25 = 45.
     */
    public SlotGridScreen() {
        this.slotCount = 12;
        this.slotValues = new int[this.slotCount];
        this.cooldownTimer = 0;
        this.cellWidth = 40;
        this.columns = 4;
        if (GameCanvas.wdith >= 240) {
            this.cellWidth = 50;
      }

        this.gridX = (GameCanvas.wdith - this.cellWidth * this.columns) / 2 + this.cellWidth / 2;
        this.gridY = 40 + this.cellWidth / 2;
        // Portrait screens start the grid lower, at 70. Screens narrower than 200 override both,
        // giving 25 + 20 = 45.
        if (GameCanvas.wdith <= GameCanvas.hieght) {
            this.gridY = 70 + this.cellWidth / 2;
      }

        if (GameCanvas.wdith < 200) {
            this.gridY = this.cellWidth / 2 + 25;
      }

        this.updateButtons();
 }

    @Override
    public final void onEnter() {
        GameData.effectList = new Vector();
        this.slotValues = new int[this.slotCount];
        this.slots = new Marker[12];
        this.locked = false;
        this.pendingCount = 0;
        this.updateButtons();
        super.enter(GameCanvas.cScreen);
 }

    @Override
    public final void handleInput() {
 super.handleInput();
        if (!this.locked) {
            boolean[] keys = GameCanvas.inputKey;
            // Each key flag is cleared when read, so a press moves the cursor once. Keys 4 and 6
            // step by one and wrap (0 back to 11); keys 8 and 2 move a row of 4 and clamp, so
            // cursor 10 with key 8 becomes 11.
            if (keys[4]) {
                keys[4] = false;
                --this.cursor;
                if (this.cursor < 0) {
                    this.cursor = this.slotCount - 1;
              }
         }

            if (keys[6]) {
                keys[6] = false;
                ++this.cursor;
                if (this.cursor > this.slotCount - 1) {
                    this.cursor = 0;
              }
         }

            if (keys[8]) {
                keys[8] = false;
                this.cursor += this.columns;
                if (this.cursor > this.slotCount - 1) {
                    this.cursor = this.slotCount - 1;
              }
         }

            if (keys[2]) {
                keys[2] = false;
                this.cursor -= this.columns;
                if (this.cursor < 0) {
                    this.cursor = 0;
              }
         }

            int selected;
            int touched;
            if (GameCanvas.onClick) {
                // Convert the touch position into a grid cell index
                touched = GameCanvas.yTouch - this.gridY;
                int cell = this.cellWidth;
                // The column is rounded to the nearest cell centre: with cell 50 and gridX 45,
                // clickX 100 gives (100 − 45 + 25) / 50 = 1. Taps outside the four columns are
                // ignored.
                int col = (GameCanvas.clickX - this.gridX + cell / 2) / cell;
                if (col < 0 || col >= this.columns) {
                    return;
                }
                // The index is row times columns plus column. Indices past the grid are clamped
                // below.
                touched = (touched + cell / 2) / cell * this.columns + col;
                selected = touched;
                if (touched == -1) {
                    return;
              }

                // Tapping the cell already under the cursor runs the right soft key's action
                // before the cursor is reassigned.
                if (selected == this.cursor && this.rightSoftKey != null) {
                    this.rightSoftKey.action.execute();
              }

                this.cursor = touched;
                selected = this.cursor;
                if (selected < 0) {
                    selected = 0;
                    this.cursor = selected;
              }

                if (this.cursor > this.slotCount - 1) {
                    selected = this.slotCount - 1;
                    this.cursor = selected;
              }
         }

      }
 }

    @Override
    public final void paint(javax.microedition.lcdui.q_2 g) {
        int effectIndex = 0;
        Background.draw(g);

        int line;
        int row;
        int slot;
        // Header lines are spaced 20 pixels apart, starting at y 5.
        for(line = 0; line < menuLabels.length; ++line) {
            Fonts.SmallFont.draw(g, menuLabels[line], GameCanvas.wdith / 2, line * 20 + 5, 3);
      }

        if (countdown != null) {
            countdown.drawTimer(g);
      }

        int column = 0;
        row = 0;

        // Cells are laid out row by row and the column wraps to 0 after 4, so slot 5 sits at
        // column 1, row 1.
        for(slot = 0; slot < this.slotCount; ++slot) {
            int x = this.gridX + column * this.cellWidth;
            int y = this.gridY + this.cellWidth * row;
            // The highlight is skipped while locked. Empty cells pass Enemy.boxImage to g.d
            // instead of drawing a marker.
            if (slot == this.cursor && !this.locked) {
                g.u(3374591);
                g.l(x - 2 - Enemy.boxImage.m() / 2, y - 2 - Enemy.boxImage.m() / 2, Enemy.boxImage.m() + 4, Enemy.boxImage.m() + 4);
         }

            if (this.slots[slot] != null) {
                this.slots[slot].draw(g, x, y);
          } else {
                g.d(Enemy.boxImage, x, y, 3);
          }

            ++column;
            if (column == this.columns) {
                ++row;
                column = 0;
          }
     }

        UnitState myInfo = TerrainMidlet.myInfo;
        Fonts.mainFont.draw(g, myInfo.gold + " " + Strings.goldUnit() + " - " + myInfo.coins + " " + Strings.coinUnit(), 5, GameCanvas.hieght - BaseScreen2.bottomMargin - 20, 0);

        while(effectIndex < GameData.effectList.size()) {
            ((Effect)GameData.effectList.elementAt(effectIndex)).draw(g);
            ++effectIndex;
      }

        super.paint(g);
 }

    @Override
    public final void update() {
        // The cooldown lasts 20 updates after cooldownActive is set, then clears itself.
        if (this.cooldownActive) {
            ++this.cooldownTimer;
            if (this.cooldownTimer == 20) {
                this.cooldownTimer = 0;
                this.cooldownActive = false;
          }
      }

 if (countdown != null) {
            countdown.tick();
            // Dropping the countdown once its seconds fall below zero also stops paint from
            // drawing it.
            if (countdown.seconds < 0) {
                countdown = null;
          }
     }

        int slot = 0;

        int effectIndex;
        // effectIndex is only initialised here; the loop walks all 12 slots and ticks each marker.
        for(effectIndex = 0; slot < 12; ++slot) {
            if (this.slots[slot] != null) {
                this.slots[slot].tick();
          }
     }

        while(effectIndex < GameData.effectList.size()) {
            ((Effect)GameData.effectList.elementAt(effectIndex)).update();
            ++effectIndex;
      }

 }

    /**
     * Returns the first marker whose lifeTicks equals id, or null when none match.
     */
    public final Marker findSlotById(int id) {
        int index = 0;

        while(true) {
            if (index >= this.slots.length) {
                return null;
          }

            if (this.slots[index] != null && this.slots[index].lifeTicks == id) {
                return this.slots[index];
          }

            ++index;
     }
 }

    /**
     * Built from locked: the continue key appears only when locked, the finish key with
     * LogoutAction only when unlocked, and the gift key always. Call this after changing locked so
     * the keys match.
     */
    public final void updateButtons() {
        if (this.locked) {
            this.auxSoftKey = new MenuItem(Strings.continueLabel(), new ResumeAction2(this));
      } else {
            this.auxSoftKey = null;
      }

        this.rightSoftKey = new MenuItem(Strings.giftLabel(), new GiftAction(this));
        if (!this.locked) {
            this.centerSoftKey = new MenuItem("Xong", new LogoutAction(this));
      } else {
            this.centerSoftKey = null;
      }

 }
}
