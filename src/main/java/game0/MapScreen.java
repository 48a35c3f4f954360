/*
 * Runs the room screen that players see before a match. It lays out up to eight player slots on
 * the two sides of the screen, a map preview, gold, reward and status text, a four-by-two item
 * grid and a chat panel. Callers fill and change the shared `slots` Vector through `setPlayers`,
 * `setActiveId`, `moveSlot`, `removeSlot` and `setReward`, and `paint` reads it on every frame.
 * `update` turns touches and direction keys into a grid cursor, and `updateTurn` picks the left,
 * center and right soft-key commands from `activeId`, the ready flags, `locked`, `confirmOpen` and
 * the chat text. Images are static and load in the static initializer and in `loadMaps`, and
 * package-level static accessors let the action classes read or change private state.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScreen extends BaseScreen {
   /**
    * Twelve display names in a fixed order, so a position in this array picks one name.
    */
   public static final String[] characterNames = new String[]{
      "GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS"
      , "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"
   };
   /**
    * Image fields are shared by every instance; most are filled by the static initializer, and
    * `mapImages` and `frameImage` by `loadMaps`.
    */
   private static Image spriteSheet;
   private static Image panelImage;
   public static Image shadowImage;
   public static Image backgroundImage;
   private static Image lineImage;
   public static Image randomMapImage;
   public static Image frameImage;
   public static Image chatIcon;
   /**
    * Holds `PlayerData2` entries by slot position. An empty position keeps its element but has
    * `index` -1 (see `removeSlot`), so the positions of the others never shift.
    */
   public Vector slots = new Vector();
   public Vector pending = new Vector();
   /**
    * Pixel anchors of the eight slots, filled in the constructor; a slot position in `slots`
    * indexes these directly.
    */
   public int[] slotX = new int[8];
   public int[] slotY = new int[8];
   /**
    * Compared with `PlayerData2.index`, not with a position in `slots`.
    */
   public int activeId;
   public int reward;
   /**
    * Position of the local player inside `slots`; -1 until `setPlayers` finds it, and it follows
    * the player in `moveSlot`.
    */
   private int myIndex;
   /**
    * Indexes both `mapImages` and `Level.mapNames`, and takes part in the unit-icon lookup in
    * `paint`.
    */
   public static byte mapIndex = 0;
   public static byte[] mapData;
   public static byte[] unitIcons;
   public static Image[] iconImages;
   /**
    * Replaces the element at position `id`; `Vector.setElementAt` throws if `id` is not below the
    * current size.
    */
   public void setSlot(int id, PlayerData2 player) {
      this.slots.setElementAt(player, id);
   }
   /**
    * Eight cell values passed to `Item.drawGrid`; `resetSlotStates` sets the first two to 0, the
    * next two to 1 and the rest to -2, and `onShow` replaces the array with the result of
    * `ShopScreen2.updateLocks`.
    */
   public int[] slotStates;
   /**
    * Set by a tap on the inventory strip; while true, `paint` draws the large inventory panel and
    * `updateTurn` gives the soft keys to cancel and skip.
    */
   private boolean confirmOpen;
   /**
    * Cell number 0..7 in a grid of four columns, so `cursor >> 2` is the row and `cursor % 4` the
    * column.
    */
   private int cursor;
   public static Image[] tabIcons = new Image[5];
   /**
    * Counted down once per `updateTurn`; the attack command is put in the center only while this
    * is 0.
    */
   public int cooldown;
   /**
    * While true, the cursor ignores input, `chooser` takes input and is drawn in its own panel,
    * and the right soft key becomes the confirm command.
    */
   private boolean locked;
   public static MapScreen instance;
   /**
    * Value 7 draws every player at slot 0's place and puts the move command on the right; value 5
    * changes the name font and draws the animated unit icon.
    */
   public static byte mode;
   private boolean busy;
   public static byte gold;
   public static GameState2 chatPanel;
   public static ScrollGrid chooser;
   public static Image bannerImage;
   private int originX;
   private int originY;
   private int menuY;
   private int menuX;
   /**
    * Set to 30 by `startFlash` and lowered by one in each `updateTurn`, so it lasts 30 ticks.
    */
   private int flashTimer;
   public static Image[] mapImages;
   private MenuItem menuButton;
   private MenuItem chatButton;
   private MenuItem firstButton;
   private MenuItem secondButton;
   private MenuItem thirdButton;
   private MenuItem fourthButton;
   private MenuItem attackButton;
   private MenuItem moveButton;
   private MenuItem endTurnButton;
   private MenuItem skipButton;
   private MenuItem helpButton;
   private MenuItem exitButton;
   private MenuItem cancelButton;
   private MenuItem confirmButton;

   /**
    * Draws the decimal text of `value` in the odd-slot font with anchor 0.
    */
   private static void drawNumber(Graphics g, int value, int x, int y) {
      Fonts.oddFont.draw(g, String.valueOf(value), x, y, 0);
   }

   /**
    * Returns a new eight-element array of zeros on each call, so callers may change it freely.
    */
   public static int[] zeroArray() {
      return new int[]{0, 0, 0, 0, 0, 0, 0, 0};
   }

   /**
    * Reads every map preview from one archive built over `data`, adding ".png" to each
    * `Level.mapFiles` entry. It must run before `paint` shows a preview, or `paint` falls back to
    * `randomMapImage`. It also replaces `ItemGridScreen.instance`.
    */
   public static void loadMaps(byte[] data) {
      ItemGridScreen.instance = new ItemGridScreen();
      mapImages = new Image[Level.mapCount];
      new StringBuffer("[jg] MM.NUMBMAP= ").append(Level.mapCount);
      ResourceArchive archive = new ResourceArchive(data);

      for(int i = 0; i < Level.mapCount; ++i) {
         new StringBuffer("[jg] i= ").append(Level.mapFiles[i]);
         mapImages[i] = archive.getImage(Level.mapFiles[i] + ".png");
      }

      frameImage = archive.getImage("khungmap.png");
   }

   /**
    * The sprite sheet is a column of 12x12 cells, so `index` 3 reads the cell at source y 36. Any
    * exception, such as a region past the sheet's edge, is swallowed and the icon is just not
    * drawn.
    */
   public static void drawRankIcon(Graphics g, int index, int x, int y, int anchor) {
      try {
         g.drawRegion(spriteSheet, 0, index * 12, 12, 12, 0, x, y, anchor);
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Draws the compact grid, where cells are 18 px apart. The item counts for shop items 12 to 15
    * go over the last four cells at x offsets 9, 27, 45 and 63; with eight cells the loop prints
    * them at i = 4..7, each one once. While `locked`, no cell is drawn as selected.
    */
   private void drawInventory(Graphics g, int x, int y) {
      int selected = this.locked ? -1 : this.cursor;
      Item.drawGrid(g, this.slotStates, selected, x, y, false, null);

      for(int i = 0; i < this.slotStates.length; ++i) {
         if(i == this.slotStates.length - 1) {
            drawNumber(g, ShopScreen2.getItem(15).count, x + 63, y + 28);
         }

         if(i == this.slotStates.length - 2) {
            drawNumber(g, ShopScreen2.getItem(14).count, x + 45, y + 28);
         }

         if(i == this.slotStates.length - 3) {
            drawNumber(g, ShopScreen2.getItem(13).count, x + 27, y + 28);
         }

         if(i == this.slotStates.length - 4) {
            drawNumber(g, ShopScreen2.getItem(12).count, x + 9, y + 28);
         }
      }

   }

   /**
    * Draws the enlarged grid on a panel placed 40 px above `menuY`. Cells are 40 px apart here, so
    * the counts sit at x offsets 9, 49, 89 and 129 on the second row at y + 52.
    */
   private void drawInventoryPanel(Graphics g, int x, int y) {
      BaseScreen.drawPanel(g, this.menuY - 40, 4, 120, Strings.getPanelTitle());
      int selected = this.locked ? -1 : this.cursor;
      Item.drawGrid(g, this.slotStates, selected, x, y, true, null);

      for(int i = 0; i < this.slotStates.length; ++i) {
         if(i == this.slotStates.length - 1) {
            drawNumber(g, ShopScreen2.getItem(15).count, x + 129, y + 52);
         }

         if(i == this.slotStates.length - 2) {
            drawNumber(g, ShopScreen2.getItem(14).count, x + 89, y + 52);
         }

         if(i == this.slotStates.length - 3) {
            drawNumber(g, ShopScreen2.getItem(13).count, x + 49, y + 52);
         }

         if(i == this.slotStates.length - 4) {
            drawNumber(g, ShopScreen2.getItem(12).count, x + 9, y + 52);
         }
      }

   }

   /**
    * Even slots sit on the left and odd slots mirror them from the right edge. Slot 0 is at (24,
    * h-128), slot 4 at (62, h-128), slot 2 at (62, h-80) and slot 6 at (24, h-80); on a 240 px
    * wide screen slot 1 sits at x 216 and slot 5 at x 178.
    */
   public MapScreen() {
      this.myIndex = -1;
      this.slotStates = new int[8];
      this.locked = false;
      this.busy = false;
      this.originX = 0;
      this.originY = 0;
      this.menuY = 0;
      this.menuX = 0;
      this.flashTimer = 0;
      this.slotX[0] = 24;
      this.slotY[0] = GameCanvas.hieght - 128;
      this.slotX[1] = GameCanvas.wdith - 24;
      this.slotY[1] = GameCanvas.hieght - 128;
      this.slotX[2] = 62;
      this.slotY[2] = GameCanvas.hieght - 80;
      this.slotX[3] = GameCanvas.wdith - 62;
      this.slotY[3] = GameCanvas.hieght - 80;
      this.slotX[4] = 62;
      this.slotY[4] = GameCanvas.hieght - 128;
      this.slotX[5] = GameCanvas.wdith - 62;
      this.slotY[5] = GameCanvas.hieght - 128;
      this.slotX[6] = 24;
      this.slotY[6] = GameCanvas.hieght - 80;
      this.slotX[7] = GameCanvas.wdith - 24;
      this.slotY[7] = GameCanvas.hieght - 80;
      // Starts the grid from the fixed reset pattern; `onShow` later refreshes it from the shop.
      this.resetSlotStates();
      // Right-aligns the compact grid: with 4 columns it takes 4*18+5 = 77 px, so on a 240 px
      // screen `originX` is 163.
      this.originX = GameCanvas.wdith - (Item.columns * 18 + 5);
      this.originY = GameCanvas.hieght - (BaseScreen.bottomBarHeight + 42) + 5;
      this.menuX = GameCanvas.wdith / 2 - 68;
      this.menuY = GameCanvas.hieght / 2 - 40;
      chatPanel = new GameState2();
      chatPanel.type = 2;
      chatPanel.y = GameCanvas.hieght - BaseScreen.topBarHeight - 25;
      // Touch screens raise the chat panel another 20 px, clear of the larger touch soft-key area.
      if(GameCanvas.isTouch) {
         chatPanel.y = GameCanvas.hieght - BaseScreen.topBarHeight - 45;
      }

      chatPanel.x = GameCanvas.wdith - 4;
      chatPanel.top = BaseScreen.topBarHeight + 2;
      chatPanel.visible = true;
      this.menuButton = new MenuItem("Menu", new PlayerMenuAction(this));
      this.chatButton = new MenuItem("Chat", new ChatSendAction(this));
      this.firstButton = new MenuItem(Strings.getFirstLabel(), new WaitDialogAction2());
      this.secondButton = new MenuItem(Strings.getSecondLabel(), new PlayerListAction2(this));
      this.thirdButton = new MenuItem(Strings.getThirdLabel(), new ThirdButtonAction());
      this.fourthButton = new MenuItem(Strings.getFourthLabel(), new RestAction());
      this.attackButton = new MenuItem(Strings.getAttackLabel(), new PurchaseAction(this));
      this.moveButton = new MenuItem(Strings.getMoveLabel(), new BuyAction(this));
      this.endTurnButton = new MenuItem(Strings.getEndTurnLabel(), new ActionConfirmTask(this));
      this.skipButton = new MenuItem(Strings.getSkipLabel(), new SkipAction(this));
      this.helpButton = new MenuItem(Strings.getHelpLabel(), new ShowWaitDialogAction());
      this.exitButton = new MenuItem(Strings.getExitLabel(), new ReturnToMenuAction(this));
      this.cancelButton = new MenuItem(Strings.getCancelLabel(), new UseItemAction(this));
      this.confirmButton = new MenuItem(Strings.getSkipLabel(), new ConfirmAction(this));
      // Starting soft keys only; `updateTurn` sets them again on every tick.
      super.leftCmd = this.menuButton;
      super.rightCmd = this.endTurnButton;
   }

   /**
    * Hands each slot's `power` value to the engine, in slot order.
    */
   public void releaseSlotImages() {
      for(int i = 0; i < this.slots.size(); ++i) {
         PlayerData2 player = (PlayerData2)this.slots.elementAt(i);
         Engine.getEngine().setPower(player.power);
      }

   }

   /**
    * Linear search by player id; returns the first matching position, or -1.
    */
   private int indexOfSlot(int id) {
      for(int i = 0; i < this.slots.size(); ++i) {
         if(((PlayerData2)this.slots.elementAt(i)).index == id) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Returns an empty string when no slot has that id.
    */
   public String nameOfSlot(int slot) {
      for(int i = 0; i < this.slots.size(); ++i) {
         PlayerData2 player = (PlayerData2)this.slots.elementAt(i);
         if(player.index == slot) {
            return player.name;
         }
      }

      return "";
   }

   /**
    * Keeps the passed Vector itself, not a copy. `setActiveId` runs before the search for the
    * local player, and if that player is absent `myIndex` keeps its earlier value.
    */
   public void setPlayers(int activeId, int reward, Vector slots) {
      this.reward = reward;
      this.slots = slots;
      this.setActiveId(activeId);

      for(int i = 0; i < slots.size(); ++i) {
         if(((PlayerData2)slots.elementAt(i)).index == TerrainMidlet.myInfo.index) {
            this.myIndex = i;
            break;
         }
      }

   }

   /**
    * The id must be in `slots`, since a -1 position from `indexOfSlot` would index `slotX` out of
    * range; the popup appears 35 px above the slot.
    */
   public void showSlotMessage(int slot, String message) {
      int index = this.indexOfSlot(slot);
      (new TextPopup()).show(90, this.slotX[index], this.slotY[index] - 35, message);
   }

   /**
    * Every cell becomes -2, then the first two are set to 0 and the next two to 1.
    */
   private void resetSlotStates() {
      for(int i = 0; i < this.slotStates.length; ++i) {
         this.slotStates[i] = -2;
      }

      this.slotStates[0] = 0;
      this.slotStates[1] = 0;
      this.slotStates[2] = 1;
      this.slotStates[3] = 1;
   }

   /**
    * Marks the entry empty instead of removing it, so other positions stay stable and `paint`
    * skips it because its index is -1.
    */
   public void removeSlot(int slot) {
      for(int i = 0; i < this.slots.size(); ++i) {
         PlayerData2 player = (PlayerData2)this.slots.elementAt(i);
         if(player.index == slot) {
            player.index = -1;
            player.active = false;
         }
      }

   }

   /**
    * Only sets the matching player's flag and never clears the others; `updateSelection` is the
    * call that rebuilds all flags.
    */
   public void setActiveId(int value) {
      this.activeId = value;

      for(int i = 0; i < this.slots.size(); ++i) {
         PlayerData2 player = (PlayerData2)this.slots.elementAt(i);
         if(player.index == this.activeId) {
            player.active = true;
         }
      }

   }

   /**
    * Rebuilds every flag so that only the player whose id equals `activeId` is active.
    */
   public void updateSelection() {
      for(int i = 0; i < this.slots.size(); ++i) {
         PlayerData2 player = (PlayerData2)this.slots.elementAt(i);
         if(player.index == this.activeId) {
            player.active = true;
         } else {
            player.active = false;
         }
      }

   }

   /**
    * Besides storing the amount, this clears every ready flag, so all "ok" marks disappear.
    */
   public void setReward(int amount) {
      this.reward = amount;

      for(int i = 0; i < this.slots.size(); ++i) {
         ((PlayerData2)this.slots.elementAt(i)).active = false;
      }

   }

   /**
    * The player leaves position `from` for `targetSlot`, and a new `PlayerData2` fills the old
    * position. If the local player moved, `myIndex` follows it.
    */
   public void moveSlot(int id, byte targetSlot) {
      int from = this.indexOfSlot(id);
      this.slots.setElementAt(this.slots.elementAt(from), targetSlot);
      this.slots.setElementAt(new PlayerData2(), from);
      if(id == TerrainMidlet.myInfo.index) {
         this.myIndex = targetSlot;
      }

      new StringBuffer("[jg] indexOfme= ").append(this.myIndex);
   }

   @Override
   public void onShow() {
      // Reapplies the shop's lock state to the grid and clears the pending action flag. If the
      // world screen still exists, its resources are released.
      super.onShow();
      this.slotStates = ShopScreen2.updateLocks(this.slotStates);
      Player.actionPending = false;
      if(GameWorldScreen.instance != null) {
         GameWorldScreen.releaseResources();
      }
   }

   @Override
   public void onKey(int keyCode) {
      // Key events reach the chat panel only when no `inputSystem` is active.
      if(GameCanvas.inputSystem == null) {
         chatPanel.onKey(keyCode);
      }

   }

   /**
    * Element-by-element copy, so changes to the result leave `slotStates` as it is.
    */
   public int[] copySlotStates() {
      int length = this.slotStates.length;
      int[] copy = new int[length];

      for(int i = 0; i < length; ++i) {
         copy[i] = this.slotStates[i];
      }

      return copy;
   }

   static {
      // Runs once, on first use of the class, so `GameWorldScreen` and `Bullet` must have loaded
      // their images first. All three resource loads share one try, so a failure leaves that image
      // and every later one null.
      tabIcons[0] = GameWorldScreen.guiImages[0];
      tabIcons[1] = GameWorldScreen.guiImages[1];
      tabIcons[2] = GameWorldScreen.guiImages[2];
      tabIcons[3] = GameWorldScreen.guiImages[3];
      tabIcons[4] = GameWorldScreen.guiImages[4];
      spriteSheet = GameWorldScreen.quanhamImage;
      backgroundImage = GameWorldScreen.menuBackgroundImage;
      panelImage = Bullet.gunIconImage;

      try {
         randomMapImage = Image.createImage("/randomMap.png");
         lineImage = Image.createImage("/map/line.png");
         chatIcon = Image.createImage("/iconChat.png");
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Static package-level accessors that let the action objects built in the constructor read and
    * change this screen's private fields.
    */
   static void clearBusy(MapScreen screen) {
      screen.busy = false;
   }

   static MenuItem getThirdButton(MapScreen screen) {
      return screen.thirdButton;
   }

   static MenuItem getFourthButton(MapScreen screen) {
      return screen.fourthButton;
   }

   static int getMyIndex(MapScreen screen) {
      return screen.myIndex;
   }

   static MenuItem getFirstButton(MapScreen screen) {
      return screen.firstButton;
   }

   static MenuItem getSecondButton(MapScreen screen) {
      return screen.secondButton;
   }

   static MenuItem getHelpButton(MapScreen screen) {
      return screen.helpButton;
   }

   static MenuItem getExitButton(MapScreen screen) {
      return screen.exitButton;
   }

   static MenuItem getEndTurnButton(MapScreen screen) {
      return screen.endTurnButton;
   }

   static int getReward(MapScreen screen) {
      return screen.reward;
   }

   static int getActiveId(MapScreen screen) {
      return screen.activeId;
   }

   static void setLocked(MapScreen screen, boolean value) {
      screen.locked = value;
   }

   static int getFlashTimer(MapScreen screen) {
      return screen.flashTimer;
   }

   static void startFlash(MapScreen screen) {
      // Starts a 30-tick countdown that `updateTurn` lowers.
      screen.flashTimer = 30;
   }

   static void closeConfirm(MapScreen screen) {
      screen.confirmOpen = false;
   }

   static int getCursor(MapScreen screen) {
      return screen.cursor;
   }

   static boolean isLocked(MapScreen screen) {
      return screen.locked;
   }

   /**
    * Ignores its argument and always returns false.
    */
   static boolean alwaysFalse(MapScreen screen) {
      return false;
   }

   @Override
   public void update() {
      if(GameCanvas.onClick) {
         // A tap in a 300x50 area around the compact grid opens the large inventory panel.
         if(GameCanvas.checkClick(this.originX - 10, this.originY - 10, 300, 50)) {
            this.confirmOpen = true;
         }

         if(this.confirmOpen && !this.locked && GameCanvas.checkClick(this.menuX - 30, this.menuY - 30, 220, 140)) {
            // touched cell of the 4-column grid, 40px per cell; taps in the margin outside the
            // eight cells select nothing
            int col = (GameCanvas.touchX - (this.menuX - 10)) / 40;
            // Example: a tap at (menuX+75, menuY+35) gives column 85/40 = 2 and row 45/40 = 1, so
            // cell 1*4+2 = 6. The first tap on a cell selects it, and a second tap on the same
            // cell runs the center command.
            int touched = ((GameCanvas.yTouch - (this.menuY - 10)) / 40 << 2) + col;
            if(col > 3 || touched > 7) {
            } else if(this.cursor != touched) {
               this.cursor = touched;
            } else {
               this.centerCmd.action.perform();
            }
         }
      }

      // The chooser reads input only while locked, and the grid cursor below ignores keys at that
      // time.
      if(this.locked) {
         chooser.handleInput();
      }

      // Only one direction is handled per frame because of the else-if chain. Up and down move a
      // whole row of 4 and clamp to 0..7, and left wraps from 0 to 7. Right resets to 0 each time
      // it reaches a multiple of 4, so both 3 and 7 step to 0.
      if(GameCanvas.inputKey[2]) {
         if(!this.locked) {
            this.cursor -= 4;
            if(this.cursor < 0) {
               this.cursor = 0;
            }
         }
      } else if(GameCanvas.inputKey[8]) {
         if(!this.locked) {
            this.cursor += 4;
            if(this.cursor > 7) {
               this.cursor = 7;
            }
         }
      } else if(GameCanvas.inputKey[4]) {
         if(!this.locked) {
            --this.cursor;
            if(this.cursor < 0) {
               this.cursor = 7;
            }
         }
      } else if(GameCanvas.inputKey[6]) {
         if(!this.locked) {
            ++this.cursor;
            if(this.cursor % 4 == 0) {
               this.cursor = 0;
            }
         }
      }

      // This tap area matches the chat icon drawn at (30, 10) in `paint`.
      if(GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
         chatPanel.handleInput();
      }

      // The base screen update runs after this screen's own input, then the shared timers advance.
      super.update();
      BaseScreen.updateTimers();
   }

   @Override
   public void paint(Graphics g) {
      try {
         Background.paint(g);

         // Tiles the background strip every 32 px across the width, at 111 px above the bottom.
         for(int x = 0; x < GameCanvas.wdith; x += 32) {
            g.drawImage(backgroundImage, x, GameCanvas.hieght - 111, 0);
         }

         ScrollingBackground.drawLayers(g);
         // Touch screens lift the whole scene by 20 px.
         if(GameCanvas.isTouch) {
            g.translate(0, -15);
            g.translate(0, -5);
         }

         g.u(12965614);
         g.l(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

         int column = 0;
         // `column` goes up before drawing, so the first line tile lands at x 33 and not at 0.
         while(column < GameCanvas.wdith / lineImage.m()) {
            ++column;
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, column * 33, GameCanvas.hieght - 96, 0);
         }

         g.l(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
         g.l(0, GameCanvas.hieght - 108, 75, 45);
         g.l(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
         g.u(6985149);
         g.f(-1, GameCanvas.hieght - 108, 76, 45);
         g.f(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
         g.u(9289);
         g.e(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
         g.e(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);

         for(int i = 0; i < GameCanvas.wdith; ++i) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
         }

         g.u(6985149);
         g.e(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

         // Two tiles on each side, at 116 px above the bottom; the right ones use anchor 24 (TOP |
         // RIGHT), so they grow leftward from the right edge.
         for(int i = 0; i < 2; ++i) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 24);
         }

         // End caps from source rows 0 and 8 of the line image close the two strips at x 66 and
         // width - 66.
         g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
         g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
         g.translate(0, -g.s());
         if(GameCanvas.isTouch) {
            g.translate(0, -15);
         }

         // Outside mode 7, positions 0..7 are all read, so `slots` must then hold at least eight
         // entries. Odd slots face the other way: they shift -2 px with flip value 0, where even
         // slots shift +2 px with value 2.
         if(this.slots.size() != 0) {
            if(mode != 7) {
               for(int slot = 0; slot < 8; ++slot) {
                  PlayerData2 player = (PlayerData2)this.slots.elementAt(slot);
                  if(player.index != -1) {
                     boolean odd = slot % 2 != 0;
                     Player.drawItem(g, player.type, 5, (odd ? -2 : 2) + this.slotX[slot], this.slotY[slot] + (GameCanvas.isTouch ? 8 : 13), odd ? 0 : 2, player.equipment);
                     Image image = player.currentImage;
                     if(image != null) {
                        g.drawImage(image, this.slotX[slot] - 18, this.slotY[slot] - (BaseScreen.bottomBarHeight - 4), 0);
                     }

                     drawRankIcon(g, player.stageIndex, this.slotX[slot], this.slotY[slot] - 21, 3);
                     if(mode != 5 && slot % 2 == 0) {
                        Fonts.evenFont.draw(g, player.name, this.slotX[slot], this.slotY[slot] + 15, 2);
                     } else {
                        Fonts.oddFont.draw(g, player.name, this.slotX[slot], this.slotY[slot] + 15, 2);
                     }

                     // A ready player other than `activeId` gets "ok" above the head, and the
                     // `activeId` player gets the label from `Strings.getYouLabel` in that place
                     // instead.
                     if(player.active && player.index != this.activeId) {
                        Fonts.mainFont.draw(g, "ok", this.slotX[slot], this.slotY[slot] - 32, 2);
                     }

                     if(player.index == this.activeId) {
                        Fonts.mainFont.draw(g, Strings.getYouLabel(), this.slotX[slot], this.slotY[slot] - 32, 2);
                     }
                  }
               }
            } else {
               // Mode 7 draws every occupied entry at slot 0's coordinates, so players overlap;
               // the font still alternates by position.
               for(int slot = 0; slot < this.slots.size(); ++slot) {
                  PlayerData2 player = (PlayerData2)this.slots.elementAt(slot);
                  if(player.index != -1) {
                     boolean odd = slot % 2 != 0;
                     Player.drawItem(g, player.type, 5, (odd ? -2 : 2) + this.slotX[0], this.slotY[0] + (GameCanvas.isTouch ? 8 : 13), odd ? 0 : 2, player.equipment);
                     Image image = player.currentImage;
                     if(image != null) {
                        g.drawImage(image, this.slotX[0] - 18, this.slotY[0] - (BaseScreen.bottomBarHeight - 4), 0);
                     }

                     drawRankIcon(g, player.stageIndex, this.slotX[0], this.slotY[0] - 21, 3);
                     if(slot % 2 != 0) {
                        Fonts.oddFont.draw(g, player.name, this.slotX[0], this.slotY[0] + 15, 2);
                     } else {
                        Fonts.evenFont.draw(g, player.name, this.slotX[0], this.slotY[0] + 15, 2);
                     }

                     if(player.active && player.index != this.activeId) {
                        Fonts.mainFont.draw(g, "ok", this.slotX[0], this.slotY[0] - 32, 2);
                     }

                     if(player.index == this.activeId) {
                        Fonts.mainFont.draw(g, Strings.getYouLabel(), this.slotX[0], this.slotY[0] - 32, 2);
                     }
                  }
               }
            }
         }

         // Only screens taller than 220 px show the unit icon. Example: with `mapData.length` 10,
         // `Level.mapCount` 8 and `mapIndex` 2, the icon index is 10-6 = 4. The frame is 1 for six
         // of every ten ticks and 0 for the other four. Null arrays or a bad index are swallowed.
         if(GameCanvas.hieght > 220) {
            try {
               if(mode == 5) {
                  int iconIndex = mapData.length - (Level.mapCount - mapIndex);
                  Player.drawItem(g, unitIcons[iconIndex], GameCanvas.gameTick % 10 <= 5 ? 1 : 0, GameCanvas.wdith / 2, GameCanvas.hieght - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
               }
            } catch (Exception e) {
               ;
            }
         }

         g.translate(0, -g.s());
         // Three header layouts. Screens under 300 px tall and at most 300 wide get three text
         // lines at y 10, 25 and 40; wider short screens also get the framed map preview and the
         // reward at y 65. Taller screens put gold and status at y 85 and 100 and draw the preview
         // further down.
         if(GameCanvas.hieght < 300) {
            if(GameCanvas.wdith <= 300) {
               Fonts.mainFont.draw(g, Strings.getGoldLabel() + ": " + gold, GameCanvas.hw, 10, 2);
               Fonts.mainFont.draw(g, ItemListMenu.statusText, GameCanvas.hw, 25, 2);
               Fonts.mainFont.draw(g, mapIndex + 1 + ". " + Level.mapNames[mapIndex], GameCanvas.hw, 40, 2);
            } else {
               g.u(16777215);
               g.l(GameCanvas.hw - 88, 13, 76, 46);

               try {
                  Fonts.mainFont.draw(g, Strings.getGoldLabel() + ": " + gold, GameCanvas.hw, 12, 0);
                  Fonts.mainFont.draw(g, ItemListMenu.statusText, GameCanvas.hw, 27, 0);
                  Fonts.mainFont.draw(g, mapIndex + 1 + ". " + Level.mapNames[mapIndex], GameCanvas.hw, 42, 0);
                  // Any failure, such as `loadMaps` not having run or `mapIndex` being out of
                  // range, falls back to the random-map image.
                  Image mapImage = mapImages[mapIndex];
                  if(mapImage != null) {
                     g.drawImage(mapImage, GameCanvas.hw - 50, 36, 3);
                  }
               } catch (Exception e) {
                  g.drawImage(randomMapImage, GameCanvas.hw - 50, 36, 3);
               }

               g.drawImage(frameImage, GameCanvas.hw - 50, 36, 3);
               if(this.reward != 0) {
                  Fonts.mainFont.draw(g, this.reward + Strings.getUnitSuffix(), GameCanvas.wdith / 2, 65, 3);
               }
            }

            if(GameCanvas.wdith < 200 && this.reward != 0) {
               Fonts.mainFont.draw(g, this.reward + Strings.getUnitSuffix(), GameCanvas.wdith / 2, 60, 3);
            }
         } else {
            Fonts.mainFont.draw(g, Strings.getGoldLabel() + ": " + gold, GameCanvas.hw, 85, 2);
            Fonts.mainFont.draw(g, ItemListMenu.statusText, GameCanvas.hw, 100, 2);
            if(this.reward != 0) {
               Fonts.mainFont.draw(g, this.reward + Strings.getUnitSuffix(), GameCanvas.wdith / 2, 120, 3);
            }
         }

         // The footer shows the local player's `time` field after "Lvl" and its `damage` field
         // with the unit suffix.
         PlayerData2 myInfo = TerrainMidlet.myInfo;
         String damageText = myInfo.damage + Strings.getUnitSuffix();
         Fonts.SmallFont.draw(g, "Lvl " + myInfo.time + "  " + damageText, 6, GameCanvas.hieght - BaseScreen.bottomBarHeight - 35, 0);
         Game.drawStatus(g, 5, GameCanvas.hieght - BaseScreen.bottomBarHeight - 20);
         if(GameCanvas.wdith > 200) {
            // Centers the coin between x 105 and the grid's left edge: with `originX` 163 it lands
            // at (163-105)/2+105 = 134.
            int coinX = (this.originX - 105) / 2 + 105;
            g.drawImage(BaseScreen.coinIcon, coinX, GameCanvas.hieght - BaseScreen.bottomBarHeight - 26, 3);
            Fonts.mainFont.draw(g, String.valueOf(myInfo.hits), coinX, GameCanvas.hieght - BaseScreen.bottomBarHeight - 17, 3);
         }

         this.drawInventory(g, this.originX, this.originY);
         // Screens taller than 300 px draw the preview centered; if the lookup throws, it shows
         // the random image and the text "Unknow".
         if(GameCanvas.hieght > 300) {
            g.u(16777215);
            g.l(GameCanvas.hw - 38, 13, 76, 46);

            try {
               Image mapImage = mapImages[mapIndex];
               if(mapImage != null) {
                  g.drawImage(mapImage, GameCanvas.hw, 36, 3);
                  Fonts.mainFont.draw(g, mapIndex + 1 + ". " + Level.mapNames[mapIndex], GameCanvas.hw, 70, 2);
               }
            } catch (Exception e) {
               g.drawImage(randomMapImage, GameCanvas.hw, 36, 3);
               Fonts.mainFont.draw(g, "Unknow", GameCanvas.hw, 70, 2);
            }

            g.drawImage(frameImage, GameCanvas.hw, 36, 3);
         }

         if(this.confirmOpen) {
            this.drawInventoryPanel(g, this.menuX, this.menuY);
         }

         if(this.locked) {
            // `>> 1` halves the free width, so the chooser grid is centered horizontally.
            int gridX = GameCanvas.wdith - chooser.gridWidth >> 1;
            int centerY = (GameCanvas.hieght - BaseScreen.bottomBarHeight) / 2;
            int panelTop = centerY - 80;
            boolean touch = GameCanvas.isTouch;
            BaseScreen.drawPanel(g, panelTop, touch ? 4 : 3, touch ? 138 : 118, Strings.getPanelTitle());
            chooser.draw(gridX, centerY - 55, g, ShopScreen2.getCounts());
            // The touch panel is 138 px tall against 118, and the label offset is 115 against 95,
            // so the label stays 23 px above the panel bottom in both layouts.
            int labelY = panelTop + (GameCanvas.isTouch ? 115 : 95);
            Fonts.SmallFont.draw(g, ShopScreen2.getItem(chooser.cursor).label, GameCanvas.wdith / 2, labelY, 3);
         }

         g.translate(-g.r(), -g.s());
         g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         // The chat panel is drawn only when it holds text, matching the soft-key switch in
         // `updateTurn`.
         if(!chatPanel.getText().equals("")) {
            chatPanel.paint(g);
         }

         if(GameCanvas.isTouch) {
            g.drawImage(chatIcon, 30, 10, 0);
         }

         // The base screen paints last so its output sits above everything else. Any exception is
         // printed and ends only this frame's drawing.
         super.paint(g);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void updateTurn() {
      // Runs once per tick; both counters stop at 0 and never go negative.
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      if(this.flashTimer > 0) {
         --this.flashTimer;
      }

      // Soft keys are built in order of priority: defaults first, then the choice by `activeId`,
      // then `locked`, and `confirmOpen` last, so later assignments win. While the chat holds
      // text, only the center and right keys change and the left key keeps its earlier command.
      if(chatPanel.getText().equals("")) {
         super.leftCmd = this.menuButton;
         super.rightCmd = this.endTurnButton;
         // When the local player is the `activeId` player, the right key is always the move
         // command.
         if(this.activeId == TerrainMidlet.myInfo.index) {
            super.rightCmd = this.moveButton;
            this.moveButton.text = Strings.getMoveLabel();
         } else {
            if(mode != 7) {
               super.rightCmd = this.attackButton;
            } else {
               super.rightCmd = this.moveButton;
            }

            this.attackButton.text = Strings.getAttackLabel();

            // The local player's slot shows the wait label once it is ready.
            for(int i = 0; i < this.slots.size(); ++i) {
               PlayerData2 player = (PlayerData2)this.slots.elementAt(i);
               if(player.index == TerrainMidlet.myInfo.index && player.active) {
                  this.attackButton.text = Strings.getWaitLabel();
                  if(this.cooldown == 0) {
                     super.centerCmd = this.attackButton;
                  } else {
                     super.centerCmd = null;
                  }
               }
            }
         }

         // This overrides the center choice made in the loop. The cancel command shows when the
         // local player is the `activeId` player or is not ready; `myIndex` must already point at
         // a valid position.
         if(this.activeId == TerrainMidlet.myInfo.index || !((PlayerData2)this.slots.elementAt(this.myIndex)).active) {
            super.centerCmd = this.cancelButton;
         } else {
            super.centerCmd = null;
         }

         // Locked mode clears both side keys and then puts confirm on the right, so the left key
         // stays empty.
         if(this.locked) {
            super.rightCmd = null;
            super.leftCmd = null;
         }

         if(this.locked) {
            super.rightCmd = this.confirmButton;
         }

         if(this.confirmOpen) {
            super.centerCmd = this.cancelButton;
            super.rightCmd = this.skipButton;
            super.leftCmd = null;
         }
      } else {
         super.centerCmd = this.chatButton;
         super.rightCmd = chatPanel.targetCommand;
      }

      // The chat, chooser scroll and background layers advance on every tick in both branches.
      chatPanel.tick();
      chooser.applyScroll();
      ScrollingBackground.scrollLayers();
   }
}
