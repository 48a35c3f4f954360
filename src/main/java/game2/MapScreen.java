/*
 * Shows up to eight players in fixed on-screen slots, each with a figure, insignia, name and a
 * ready or host tag, plus coins, a message, the map name and a map thumbnail. The players Vector
 * is indexed by slot, so slotX and slotY give each entry's draw position. setPlayers, moveSlot,
 * clearPlayerById, setSelectedId and setPendingCount change that list and its ready flags, and
 * paint and updateButtons read them. update moves a cursor over an eight-cell item grid, shown
 * small near the menu area or as a larger touch popup. updateButtons picks the soft-key commands
 * from host, ready, panel and popup state; loadMapImages supplies mapImages and frameImage for the
 * map thumbnail.
 */
package game2;

import java.util.Vector;

public class MapScreen
extends BaseScreen {

    /**
     * Slot-indexed list of PlayerState; an entry whose id is -1 is an empty slot, and the position
     * in the list picks slotX/slotY when drawing.
     */
    public Vector players = new Vector();
    public Vector pendingList = new Vector();
    /**
     * Amount shown with the currency suffix in the info block; nothing is drawn while it is 0.
     */
    public int pendingCount;
    /**
     * Id of the player drawn with the host tag; when it equals the local player's id the right
     * soft key becomes the enter button.
     */
    public int selectedId;
    /**
     * Cursor into the eight-cell item grid, kept in 0..7 by the key and touch handling in update.
     */
    private int selectedSlot;
    public static final String[] characterNames = new String[]{"GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"};
    /**
     * Value 7 draws every player at slot 0; value 5 shows the map icon and puts all names in the
     * right-aligned font.
     */
    public static byte mapType;
    public static GameState2 messageBox;
    public static MapScreen instance;
    /**
     * Counted down once per updateButtons call; the ready/not-ready action is offered as the
     * centre command only when it reaches 0.
     */
    public int cooldown;
    public static ScrollableList panel;
    /**
     * Set by tapping the menu area; while true the larger popup grid is drawn and tappable, and
     * the soft keys switch to cancel and select.
     */
    private boolean chatOpen;
    public static byte mapIndex = 0;
    private static javax.microedition.lcdui.Image quanhamImage;
    public static javax.microedition.lcdui.Image[] cornerImages;
    public static javax.microedition.lcdui.Image menuBackgroundImage;
    private static javax.microedition.lcdui.Image gunIconImage;
    private static javax.microedition.lcdui.Image lineImage;
    public static javax.microedition.lcdui.Image frameImage;
    public static javax.microedition.lcdui.Image[] mapImages;
    public static javax.microedition.lcdui.Image fallbackImage;
    public static byte coins;
    public static javax.microedition.lcdui.Image[] tileImages;
    public static javax.microedition.lcdui.Image hoverImage;
    public static javax.microedition.lcdui.Image selectImage;
    public static byte[] mapOrder;
    public static byte[] mapIcons;
    public static javax.microedition.lcdui.Image chatIcon;
    public int[] slotX;
    public int[] slotY;
    /**
     * Index of the local player in players, or -1 until setPlayers or moveSlot finds it.
     */
    private int myPosition;
    /**
     * Per-cell states handed to ItemType.drawGrid; eight entries, one per grid cell.
     */
    public int[] slotStates;
    private boolean panelOpen;
    private boolean actionLocked;
    private int menuX;
    private int menuY;
    private int popupY;
    private int popupX;
    /**
     * Set to 30 by startFlashTimer and decremented once per updateButtons call.
     */
    private int flashTimer;
    private MenuItem menuButton;
    private MenuItem chatButton;
    private MenuItem hintButton;
    private MenuItem attackButton;
    private MenuItem giftButton;
    private MenuItem rankButton;
    private MenuItem actionButton;
    private MenuItem enterButton;
    private MenuItem leaveButton;
    private MenuItem exitButton;
    private MenuItem helpButton;
    private MenuItem fightButton;
    private MenuItem cancelButton;
    private MenuItem confirmButton;

    /**
     * Builds a new eight-entry array each call, so callers can change it without affecting one
     * another.
     */
    public static int[] zeroSlots() {
        return new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Linear search by id; returns -1 when no entry matches, which callers that index with the
     * result must avoid.
     */
    private int indexOfPlayer(int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            if (((PlayerState)this.players.elementAt(i)).id != playerId) continue;
            return i;
        }
        return -1;
    }

    /**
     * Unlike setSelectedId, this also clears the flag on every other player, so afterwards only
     * the host's entries are ready.
     */
    public void refreshSelection() {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerState player = (PlayerState)this.players.elementAt(i);
            if (player.id == this.selectedId) {
                player.ready = true;
                continue;
            }
            player.ready = false;
        }
    }

    /**
     * Allocates one image per map and reads each as "<map id>.png" from the archive, in
     * Collision.mapIds order, so mapImages[i] matches Collision.mapNames[i] for the same index.
     * Also replaces ItemGridScreen.instance with a new screen each time it runs.
     */
    public static void loadMapImages(byte[] data) {
        ItemGridScreen.instance = new ItemGridScreen();
        mapImages = new javax.microedition.lcdui.Image[Collision.mapCount];
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[jg] MM.NUMBMAP= ").append(Collision.mapCount);
        ImageArchive archive = new ImageArchive(data);
        for (int i = 0; i < Collision.mapCount; i++) {
            StringBuffer stringBuffer2 = new StringBuffer();
            stringBuffer2.append("[jg] i= ").append(Collision.mapIds[i]);
            mapImages[i] = archive.getImage(Collision.mapIds[i] + ".png");
        }
        frameImage = archive.getImage("khungmap.png");
    }

    /**
     * Sets up two rows of slots: even slots sit on the left (x 24 or 62) and odd slots mirror them
     * on the right (width minus 24 or 62), at 128 or 80 pixels above the bottom edge. The menu
     * grid sits at the right edge, with 18 pixels per column plus a 5-pixel margin.
     */
    public MapScreen() {
        this.slotX = new int[8];
        this.slotY = new int[8];
        this.myPosition = -1;
        this.slotStates = new int[8];
        this.panelOpen = false;
        this.actionLocked = false;
        this.menuX = 0;
        this.menuY = 0;
        this.popupY = 0;
        this.popupX = 0;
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
        this.initSlotStates();
        this.menuX = GameCanvas.wdith - (ItemType.columns * 18 + 5);
        this.menuY = GameCanvas.hieght - (barHeight + 42) + 5;
        this.popupX = GameCanvas.wdith / 2 - 68;
        this.popupY = GameCanvas.hieght / 2 - 40;
        // The message box spans the width with 2-pixel margins; on touch screens it is lifted 20
        // pixels higher.
        messageBox = new GameState2();
        messageBox.x = 2;
        messageBox.y = GameCanvas.hieght - footerHeight - 25;
        if (GameCanvas.isTouch) {
            messageBox.y = GameCanvas.hieght - footerHeight - 45;
        }
        messageBox.width = GameCanvas.wdith - 4;
        messageBox.height = footerHeight + 2;
        messageBox.enabled = true;
        this.menuButton = new MenuItem("Menu", new PlayerMenuAction(this));
        this.chatButton = new MenuItem("Chat", new ChatSendAction(this));
        this.hintButton = new MenuItem(Strings.hint(), new NetworkWaitAction());
        this.attackButton = new MenuItem(Strings.attack(), new RefreshPlayersAction(this));
        this.giftButton = new MenuItem(Strings.gift(), new StatusAction());
        this.rankButton = new MenuItem(Strings.rank(), new ResetAction());
        this.actionButton = new MenuItem(Strings.ready(), new PurchaseAction(this));
        this.enterButton = new MenuItem(Strings.enter(), new ConfirmCommand(this));
        this.leaveButton = new MenuItem(Strings.leave(), new ConfirmBattleAction(this));
        this.exitButton = new MenuItem(Strings.select(), new ExitAction(this));
        this.helpButton = new MenuItem(Strings.help(), new ReconnectAction());
        this.fightButton = new MenuItem(Strings.fight(), new OpenPanelAction(this));
        this.cancelButton = new MenuItem(Strings.cancel(), new ItemUseAction(this));
        this.confirmButton = new MenuItem(Strings.select(), new ConfirmAction(this));
        // Soft keys start as menu and leave; updateButtons reassigns them each frame.
        leftCommand = this.menuButton;
        rightCommand = this.leaveButton;
    }

    /* Accessors used by the screen's command actions. */

    static void clearActionLocked(MapScreen screen) {
        screen.actionLocked = false;
    }

    static MenuItem getGiftButton(MapScreen screen) {
        return screen.giftButton;
    }

    static MenuItem getRankButton(MapScreen screen) {
        return screen.rankButton;
    }

    static int getMyPosition(MapScreen screen) {
        return screen.myPosition;
    }

    static MenuItem getHintButton(MapScreen screen) {
        return screen.hintButton;
    }

    static MenuItem getAttackButton(MapScreen screen) {
        return screen.attackButton;
    }

    static MenuItem getHelpButton(MapScreen screen) {
        return screen.helpButton;
    }

    static MenuItem getFightButton(MapScreen screen) {
        return screen.fightButton;
    }

    static MenuItem getLeaveButton(MapScreen screen) {
        return screen.leaveButton;
    }

    static int getPendingCount(MapScreen screen) {
        return screen.pendingCount;
    }

    static int getSelectedId(MapScreen screen) {
        return screen.selectedId;
    }

    static void setPanelOpen(MapScreen screen, boolean open) {
        screen.panelOpen = open;
    }

    static int getFlashTimer(MapScreen screen) {
        return screen.flashTimer;
    }

    static void startFlashTimer(MapScreen screen) {
        screen.flashTimer = 30;
    }

    static void closeChat(MapScreen screen) {
        screen.chatOpen = false;
    }

    static int getSelectedSlot(MapScreen screen) {
        return screen.selectedSlot;
    }

    static boolean isPanelOpen(MapScreen screen) {
        return screen.panelOpen;
    }

    static boolean isActionLocked(MapScreen screen) {
        return false;
    }

    /**
     * Every cell starts at -2, then cells 0 and 1 get state 0 and cells 2 and 3 get state 1.
     */
    private void initSlotStates() {
        for (int i = 0; i < this.slotStates.length; ++i) {
            this.slotStates[i] = -2;
        }
        this.slotStates[0] = 0;
        this.slotStates[1] = 0;
        this.slotStates[2] = 1;
        this.slotStates[3] = 1;
    }

    /**
     * Returns an empty string, never null, when the id is absent.
     */
    public String getNameById(int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerState player = (PlayerState)this.players.elementAt(i);
            if (player.id != playerId) continue;
            return player.name;
        }
        return "";
    }

    /**
     * Keeps the entry in its slot instead of removing it, so list indices still line up with
     * slotX/slotY; every matching entry is cleared.
     */
    public void clearPlayerById(int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerState player = (PlayerState)this.players.elementAt(i);
            if (player.id != playerId) continue;
            player.id = -1;
            player.ready = false;
        }
    }

    /**
     * Any change to the amount drops every player's ready flag, including the host's.
     */
    public void setPendingCount(int count) {
        this.pendingCount = count;
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerState player = (PlayerState)this.players.elementAt(i);
            player.ready = false;
        }
    }

    /**
     * Hands each player's resourceId back to the GameClient; empty slots are passed too.
     */
    public void releasePlayerImages() {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerState player = (PlayerState)this.players.elementAt(i);
            GameClient.getInstance().release(player.resourceId);
        }
    }

    /**
     * Element-by-element copy, so a caller editing the result leaves slotStates untouched.
     */
    public int[] copySlotStates() {
        int length = this.slotStates.length;
        int[] snap = new int[length];
        for (int i = 0; i < length; ++i) {
            snap[i] = this.slotStates[i];
        }
        return snap;
    }

    /**
     * Only sets ready on the matching player; flags already set on others stay as they are.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerState player = (PlayerState)this.players.elementAt(i);
            if (player.id != this.selectedId) continue;
            player.ready = true;
        }
    }

    /**
     * Keeps the given Vector itself, so later changes made through that reference show on this
     * screen. If the local player's id is not in the list, myPosition keeps its previous value.
     */
    public void setPlayers(int hostId, int amount, Vector players) {
        this.pendingCount = amount;
        this.players = players;
        this.setSelectedId(hostId);
        for (int i = 0; i < players.size(); ++i) {
            if (((PlayerState)players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                this.myPosition = i;
                return;
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Rebuilds the grid states each time the screen is shown, then clears Unit.dirty.
        this.slotStates = CharScreen.refreshSlots(this.slotStates);
        Unit.dirty = false;
        if (ImageBank.instance != null) {
            ImageBank.pointsValue();
        }
    }

    @Override
    public void onKeyPressed(int key) {
        // Keys reach the message box only while no other input system is active.
        if (GameCanvas.inputSystem == null) {
            messageBox.keyPressed(key);
        }
    }

    /**
     * Input order matters: a tap on the menu area opens the popup, a popup tap then picks or
     * confirms a cell, the open panel takes its own input, and directional keys move the cursor
     * only while the panel is closed.
     */
    @Override
    public void update() {
        if (GameCanvas.onClick) {
            // The tap area runs from 10 pixels left of and above the menu grid, 300 by 50 pixels.
            if (GameCanvas.checkClick(this.menuX - 10, this.menuY - 10, 300, 50)) {
                this.chatOpen = true;
            }
            if (this.chatOpen && !this.panelOpen && GameCanvas.checkClick(this.popupX - 30, this.popupY - 30, 220, 140)) {
                // Popup grid cells are 40px wide, 4 per row
                int column = (GameCanvas.touchX - (this.popupX - 10)) / 40;
                // Each row has 4 cells of 40 pixels. Example: width 240 gives popupX 52 and height
                // 320 gives popupY 120; a tap at (142, 160) yields column (142-42)/40 = 2, row
                // (160-110)/40 = 1 and cell 1*4+2 = 6.
                int cell = (GameCanvas.yTouch - (this.popupY - 10)) / 40 * 4 + column;
                if (column >= 4 || cell >= 8) {
                    // Taps in the margin outside the grid cells select nothing.
                } else if (this.selectedSlot != cell) {
                    this.selectedSlot = cell;
                } else {
                    // A second tap on the cell already selected runs the current centre command
                    // instead of reselecting it.
                    centerCommand.action.run();
                }
            }
        }
        if (this.panelOpen) {
            panel.handleInput();
        }
        boolean[] inputKey = GameCanvas.inputKey;
        // Index 2 steps back one row of four, clamped to 0; the short-circuit leaves the cursor
        // alone while the panel is open.
        if (inputKey[2]) {
            if (!this.panelOpen && (this.selectedSlot -= 4) < 0) {
                this.selectedSlot = 0;
            }
        } else if (inputKey[8]) {
            if (!this.panelOpen && (this.selectedSlot += 4) > 7) {
                this.selectedSlot = 7;
            }
        } else if (inputKey[4]) {
            if (!this.panelOpen && --this.selectedSlot < 0) {
                this.selectedSlot = 7;
            }
        } else if (inputKey[6] && !this.panelOpen && ++this.selectedSlot % 4 == 0) {
            this.selectedSlot = 0;
        }
        // This box at x 30 covers the chat icon that paint draws at (30, 10) on touch screens.
        if (GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
            messageBox.handleTouch();
        }
        super.update();
        BaseScreen.afterUpdate();
    }

    @Override
    public void paint(javax.microedition.lcdui.Graphics lcdGraphics) {
        try {
            Backdrop.draw(lcdGraphics);
            int i = 0;
            // Tiles the 32-pixel background strip across the full width, 111 pixels above the
            // bottom.
            while (i < GameCanvas.wdith) {
                lcdGraphics.drawImage(menuBackgroundImage, i, GameCanvas.hieght - 111, 0);
                i += 32;
            }
            Parallax.drawBackground(lcdGraphics);
            if (GameCanvas.isTouch) {
                // On touch screens the layout from here on is drawn 20 pixels higher.
                lcdGraphics.translate(0, -15);
                lcdGraphics.translate(0, -5);
            }
            lcdGraphics.u(0xC5D6EE);
            lcdGraphics.l(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);
            int column = 0;
            while (column < GameCanvas.wdith / lineImage.m()) {
                lcdGraphics.drawRegion(lineImage, 0, 16, 33, 8, 0, ++column * 33, GameCanvas.hieght - 96, 0);
            }
            lcdGraphics.l(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
            lcdGraphics.l(0, GameCanvas.hieght - 108, 75, 45);
            lcdGraphics.l(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
            lcdGraphics.u(0x6A95BD);
            lcdGraphics.f(-1, GameCanvas.hieght - 108, 76, 45);
            lcdGraphics.f(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
            lcdGraphics.u(9289);
            lcdGraphics.e(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
            lcdGraphics.e(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);
            i = 0;
            while (i < GameCanvas.wdith) {
                lcdGraphics.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
                ++i;
            }
            lcdGraphics.u(0x6A95BD);
            lcdGraphics.e(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);
            i = 0;
            while (i < 2) {
                lcdGraphics.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
                lcdGraphics.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 24);
                ++i;
            }
            lcdGraphics.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            lcdGraphics.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
            lcdGraphics.translate(0, -lcdGraphics.s());
            if (GameCanvas.isTouch) {
                lcdGraphics.translate(0, -15);
            }
            if (this.players.size() != 0) {
                // This branch reads elements 0 through 7, so players must hold at least eight
                // entries.
                if (mapType != 7) {
                    i = 0;
                    while (i < 8) {
                        PlayerState player = (PlayerState)this.players.elementAt(i);
                        if (player.id != -1) {
                            // Right-hand (odd) slots nudge the figure 2 pixels left and use facing
                            // 0; left-hand slots nudge it 2 pixels right and use facing 2.
                            int odd = i % 2 != 0 ? 1 : 0;
                            Unit.drawWeapon(lcdGraphics, player.character, 5, this.slotX[i] + (odd != 0 ? -2 : 2), this.slotY[i] + (GameCanvas.isTouch ? 8 : 13), odd != 0 ? 0 : 2, player.parts);
                            if (player.icon != null) {
                                lcdGraphics.drawImage(player.icon, this.slotX[i] - 18, this.slotY[i] - (barHeight - 4), 0);
                            }
                            MapScreen.drawSprite(lcdGraphics, player.insignia, this.slotX[i], this.slotY[i] - 21, 3);
                            (i % 2 == 0 && mapType != 5 ? Fonts.FontLeft : Fonts.FontRight).drawString(lcdGraphics, player.name, this.slotX[i], this.slotY[i] + 15, 2);
                            // Ready players other than the host get "ok"; the host gets the host
                            // tag in the same spot instead.
                            if (player.ready && player.id != this.selectedId) {
                                Fonts.FontNormal.drawString(lcdGraphics, "ok", this.slotX[i], this.slotY[i] - 32, 2);
                            }
                            if (player.id == this.selectedId) {
                                Fonts.FontNormal.drawString(lcdGraphics, Strings.hostTag(), this.slotX[i], this.slotY[i] - 32, 2);
                            }
                        }
                        ++i;
                    }
                } else {
                    i = 0;
                    // Every player is stacked on slot 0's position; only the facing, nudge and
                    // font alternate with the index.
                    while (i < this.players.size()) {
                        PlayerState player = (PlayerState)this.players.elementAt(i);
                        if (player.id != -1) {
                            int odd = i % 2 != 0 ? 1 : 0;
                            Unit.drawWeapon(lcdGraphics, player.character, 5, this.slotX[0] + (odd != 0 ? -2 : 2), this.slotY[0] + (GameCanvas.isTouch ? 8 : 13), odd != 0 ? 0 : 2, player.parts);
                            if (player.icon != null) {
                                lcdGraphics.drawImage(player.icon, this.slotX[0] - 18, this.slotY[0] - (barHeight - 4), 0);
                            }
                            MapScreen.drawSprite(lcdGraphics, player.insignia, this.slotX[0], this.slotY[0] - 21, 3);
                            (i % 2 != 0 ? Fonts.FontRight : Fonts.FontLeft).drawString(lcdGraphics, player.name, this.slotX[0], this.slotY[0] + 15, 2);
                            if (player.ready && player.id != this.selectedId) {
                                Fonts.FontNormal.drawString(lcdGraphics, "ok", this.slotX[0], this.slotY[0] - 32, 2);
                            }
                            if (player.id == this.selectedId) {
                                Fonts.FontNormal.drawString(lcdGraphics, Strings.hostTag(), this.slotX[0], this.slotY[0] - 32, 2);
                            }
                        }
                        ++i;
                    }
                }
            }
            if (GameCanvas.hieght > 220) {
                try {
                    if (mapType == 5) {
                        // Counts back from the end of mapIcons. Example: mapOrder length 3,
                        // mapCount 10 and mapIndex 8 give 3 - (10 - 8) = 1.
                        int iconIndex = mapOrder.length - (Collision.mapCount - mapIndex);
                        // The frame alternates with gameTick: ticks ending 6 to 9 draw frame 0,
                        // and 0 to 5 draw frame 1.
                        Unit.drawWeapon(lcdGraphics, mapIcons[iconIndex], GameCanvas.gameTick % 10 > 5 ? 0 : 1, GameCanvas.wdith / 2, GameCanvas.hieght - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
                    }
                } catch (Exception exception) {
                }
            }
            lcdGraphics.translate(0, -lcdGraphics.s());
            // Short screens put the info text near the top, with a thumbnail on wide ones; taller
            // screens draw text lower, at y 85 and below, and the thumbnail block further down.
            if (GameCanvas.hieght < 300) {
                if (GameCanvas.wdith <= 300) {
                    Fonts.FontNormal.drawString(lcdGraphics, Strings.coinsLabel() + ": " + coins, GameCanvas.hw, 10, 2);
                    Fonts.FontNormal.drawString(lcdGraphics, UnitListScreen.message, GameCanvas.hw, 25, 2);
                    Fonts.FontNormal.drawString(lcdGraphics, (mapIndex + 1) + ". " + Collision.mapNames[mapIndex], GameCanvas.hw, 40, 2);
                } else {
                    lcdGraphics.u(0xFFFFFF);
                    lcdGraphics.l(GameCanvas.hw - 88, 13, 76, 46);
                    try {
                        Fonts.FontNormal.drawString(lcdGraphics, Strings.coinsLabel() + ": " + coins, GameCanvas.hw, 12, 0);
                        Fonts.FontNormal.drawString(lcdGraphics, UnitListScreen.message, GameCanvas.hw, 27, 0);
                        Fonts.FontNormal.drawString(lcdGraphics, (mapIndex + 1) + ". " + Collision.mapNames[mapIndex], GameCanvas.hw, 42, 0);
                        javax.microedition.lcdui.Image mapImage = mapImages[mapIndex];
                        if (mapImage != null) {
                            lcdGraphics.drawImage(mapImage, GameCanvas.hw - 50, 36, 3);
                        }
                    } catch (Exception exception) {
                        lcdGraphics.drawImage(fallbackImage, GameCanvas.hw - 50, 36, 3);
                    }
                    lcdGraphics.drawImage(frameImage, GameCanvas.hw - 50, 36, 3);
                    if (this.pendingCount != 0) {
                        Fonts.FontNormal.drawString(lcdGraphics, this.pendingCount + Strings.currencySuffix(), GameCanvas.wdith / 2, 65, 3);
                    }
                }
                if (GameCanvas.wdith < 200 && this.pendingCount != 0) {
                    Fonts.FontNormal.drawString(lcdGraphics, this.pendingCount + Strings.currencySuffix(), GameCanvas.wdith / 2, 60, 3);
                }
            } else {
                Fonts.FontNormal.drawString(lcdGraphics, Strings.coinsLabel() + ": " + coins, GameCanvas.hw, 85, 2);
                Fonts.FontNormal.drawString(lcdGraphics, UnitListScreen.message, GameCanvas.hw, 100, 2);
                if (this.pendingCount != 0) {
                    Fonts.FontNormal.drawString(lcdGraphics, this.pendingCount + Strings.currencySuffix(), GameCanvas.wdith / 2, 120, 3);
                }
            }
            PlayerState myInfo = TerrainMidlet.myInfo;
            String string = myInfo.coins + Strings.currencySuffix();
            // The line labelled "Lvl" shows myInfo.score, followed by the local player's coins
            // with the currency suffix.
            Fonts.FontSmall.drawString(lcdGraphics, "Lvl " + myInfo.score + "  " + string, 6, GameCanvas.hieght - barHeight - 35, 0);
            BetState.draw(lcdGraphics, 5, GameCanvas.hieght - barHeight - 20);
            if (GameCanvas.wdith > 200) {
                // Centres the coin badge between x 105 and the menu grid. Example: width 240 and 4
                // columns give menuX 240 - 77 = 163, so coinX = (163 - 105)/2 + 105 = 134.
                int coinX = (this.menuX - 105) / 2 + 105;
                lcdGraphics.drawImage(BaseScreen.coinImage, coinX, GameCanvas.hieght - barHeight - 26, 3);
                Fonts.FontNormal.drawString(lcdGraphics, String.valueOf(myInfo.rank), coinX, GameCanvas.hieght - barHeight - 17, 3);
            }
            this.drawSlotNumbers(lcdGraphics, this.menuX, this.menuY);
            if (GameCanvas.hieght > 300) {
                lcdGraphics.u(0xFFFFFF);
                lcdGraphics.l(GameCanvas.hw - 38, 13, 76, 46);
                try {
                    javax.microedition.lcdui.Image mapImage = mapImages[mapIndex];
                    if (mapImage != null) {
                        lcdGraphics.drawImage(mapImage, GameCanvas.hw, 36, 3);
                        Fonts.FontNormal.drawString(lcdGraphics, (mapIndex + 1) + ". " + Collision.mapNames[mapIndex], GameCanvas.hw, 70, 2);
                    }
                } catch (Exception exception) {
                    lcdGraphics.drawImage(fallbackImage, GameCanvas.hw, 36, 3);
                    // Shown with the fallback image when the map index cannot be resolved.
                    Fonts.FontNormal.drawString(lcdGraphics, "Unknow", GameCanvas.hw, 70, 2);
                }
                lcdGraphics.drawImage(frameImage, GameCanvas.hw, 36, 3);
            }
            if (this.chatOpen) {
                this.drawPopupNumbers(lcdGraphics, this.popupX, this.popupY);
            }
            if (this.panelOpen) {
                // The subtraction binds before the shift, so this centres the panel: width 240 and
                // panel width 160 give 40.
                int panelX = GameCanvas.wdith - MapScreen.panel.width >> 1;
                int centerY = (GameCanvas.hieght - barHeight) / 2;
                int panelTop = centerY - 80;
                int panelHeight = GameCanvas.isTouch ? 4 : 3;
                int panelChannel = GameCanvas.isTouch ? 138 : 118;
                BaseScreen.drawPanel(lcdGraphics, panelTop, panelHeight, panelChannel, Strings.selectTitle());
                MapScreen.panel.paint(panelX, centerY - 55, lcdGraphics, CharScreen.getIcons());
                // The selected item's name goes below the grid, 20 pixels lower on touch screens
                // to match the taller panel.
                int panelY = panelTop + (GameCanvas.isTouch ? 115 : 95);
                Fonts.FontSmall.drawString(lcdGraphics, CharScreen.getItem(MapScreen.panel.selectedIndex).name, GameCanvas.wdith / 2, panelY, 3);
            }
            lcdGraphics.translate(-lcdGraphics.r(), -lcdGraphics.s());
            lcdGraphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // The message box is painted only while it holds text.
            if (!messageBox.getText().equals("")) {
                messageBox.paint(lcdGraphics);
            }
            if (GameCanvas.isTouch) {
                lcdGraphics.drawImage(chatIcon, 30, 10, 0);
            }
            super.paint(lcdGraphics);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The cursor is hidden (-1) while the panel is open. Counts for items 12 to 15 are drawn under
     * the last four cells, 18 pixels apart, to match the small grid's cell width.
     */
    private void drawSlotNumbers(javax.microedition.lcdui.Graphics lcdGraphics, int x, int y) {
        int selected = this.panelOpen ? -1 : this.selectedSlot;
        ItemType.drawGrid(lcdGraphics, this.slotStates, selected, x, y, false, null);
        for (int i = 0; i < this.slotStates.length; ++i) {
            if (i == this.slotStates.length - 1) {
                MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(15).count, x + 63, y + 28);
            }
            if (i == this.slotStates.length - 2) {
                MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(14).count, x + 45, y + 28);
            }
            if (i == this.slotStates.length - 3) {
                MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(13).count, x + 27, y + 28);
            }
            if (i != this.slotStates.length - 4) continue;
            MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(12).count, x + 9, y + 28);
        }
    }

    /**
     * Same layout as drawSlotNumbers, but with 40-pixel cells, so the counts sit at 9, 49, 89 and
     * 129 pixels and 52 pixels down.
     */
    private void drawPopupNumbers(javax.microedition.lcdui.Graphics lcdGraphics, int x, int y) {
        BaseScreen.drawPanel(lcdGraphics, this.popupY - 40, 4, 120, Strings.selectTitle());
        int selected = this.panelOpen ? -1 : this.selectedSlot;
        ItemType.drawGrid(lcdGraphics, this.slotStates, selected, x, y, true, null);
        for (int i = 0; i < this.slotStates.length; ++i) {
            if (i == this.slotStates.length - 1) {
                MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(15).count, x + 129, y + 52);
            }
            if (i == this.slotStates.length - 2) {
                MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(14).count, x + 89, y + 52);
            }
            if (i == this.slotStates.length - 3) {
                MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(13).count, x + 49, y + 52);
            }
            if (i != this.slotStates.length - 4) continue;
            MapScreen.drawNumber(lcdGraphics, CharScreen.getItem(12).count, x + 9, y + 52);
        }
    }

    /**
     * Draws the value as decimal text with the right-aligned font.
     */
    private static void drawNumber(javax.microedition.lcdui.Graphics lcdGraphics, int value, int x, int y) {
        String string = String.valueOf(value);
        Fonts.FontRight.drawString(lcdGraphics, string, x, y, 0);
    }

    /**
     * Cuts the 12-by-12 cell at row idx of the vertical sprite sheet; any failure, such as a
     * missing sheet, draws nothing.
     */
    public static void drawSprite(javax.microedition.lcdui.Graphics g, int idx, int x, int y, int align) {
        try {
            int szE = 12;
            g.drawRegion(quanhamImage, 0, idx * szE, szE, szE, 0, x, y, align);
        } catch (Exception e) {
        }

    }

    /**
     * Called once per frame: it counts down the timers, then rebuilds the three soft-key commands
     * from scratch, so nothing chosen on an earlier frame carries over.
     */
    @Override
    public void updateButtons() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        if (this.flashTimer > 0) {
            --this.flashTimer;
        }
        if (messageBox.getText().equals("")) {
            leftCommand = this.menuButton;
            rightCommand = this.leaveButton;
            // The host sees enter; others see ready, or enter when mapType is 7.
            if (this.selectedId == TerrainMidlet.myInfo.id) {
                rightCommand = this.enterButton;
                this.enterButton.label = Strings.enter();
            } else {
                rightCommand = mapType != 7 ? this.actionButton : this.enterButton;
                this.actionButton.label = Strings.ready();
                for (int i = 0; i < this.players.size(); ++i) {
                    PlayerState player = (PlayerState)this.players.elementAt(i);
                    // For the local player's own ready entry the label flips to not-ready, and the
                    // action becomes the centre command once cooldown reaches 0.
                    if (player.id != TerrainMidlet.myInfo.id || !player.ready) continue;
                    this.actionButton.label = Strings.notReady();
                    centerCommand = this.cooldown == 0 ? this.actionButton : null;
                }
            }
            // Runs after the loop, so its choice is the one kept: a ready non-host gets no centre
            // command, and everyone else gets the cancel button.
            if (this.selectedId != TerrainMidlet.myInfo.id && ((PlayerState)this.players.elementAt(this.myPosition)).ready) {
                centerCommand = null;
            } else {
                centerCommand = this.cancelButton;
            }
            if (this.panelOpen) {
                rightCommand = null;
                leftCommand = null;
            }
            // An open panel leaves only the confirm button on the right.
            if (this.panelOpen) {
                rightCommand = this.confirmButton;
            }
            // Applied last, so popup mode overrides the panel choices above.
            if (this.chatOpen) {
                centerCommand = this.cancelButton;
                rightCommand = this.exitButton;
                leftCommand = null;
            }
        } else {
            // While the message box holds text, the centre key sends chat and the right key comes
            // from the box itself.
            centerCommand = this.chatButton;
            rightCommand = messageBox.rightButton;
        }
        // These run on every call, whatever branch chose the commands.
        messageBox.update();
        panel.update();
        Parallax.updateLayers();
    }

    public void setPlayer(int idx, PlayerState player) {
        this.players.setElementAt(player, idx);
    }

    /**
     * playerId must be in the list, since a -1 index makes elementAt throw. The player moves to
     * toSlot, overwriting any entry there, and the old slot gets a fresh PlayerState; myPosition
     * follows when the mover is the local player.
     */
    public void moveSlot(int playerId, byte toSlot) {
        int fromIndex = this.indexOfPlayer(playerId);
        this.players.setElementAt(this.players.elementAt(fromIndex), toSlot);
        this.players.setElementAt(new PlayerState(), fromIndex);
        if (playerId == TerrainMidlet.myInfo.id) {
            this.myPosition = toSlot;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[jg] indexOfme= ").append(this.myPosition);
    }

    /**
     * Places a popup 35 pixels above the player's slot, passing 90 as its first argument; the
     * player must be present, for the same reason as in moveSlot.
     */
    public void showTag(int playerId, String text) {
        int index = this.indexOfPlayer(playerId);
        TimedTextPopup popup = new TimedTextPopup();
        int popTick = 90;
        popup.show(popTick, this.slotX[index], this.slotY[index] - 35, text);
    }

    static {
        int i = 0;

        // Copies the first five GUI button images; ImageBank.guiButtonImages must already hold at
        // least five.
        for (cornerImages = new javax.microedition.lcdui.Image[5]; i < 5; ++i) {
            cornerImages[i] = ImageBank.guiButtonImages[i];
        }

        quanhamImage = ImageBank.quanhamImage;
        menuBackgroundImage = ImageBank.menuBackgroundImage;
        gunIconImage = Bullet.gunIconImage;

        // If a resource fails to load, the exception is swallowed and that image and any loaded
        // after it in this block stay null.
        try {
            fallbackImage = javax.microedition.lcdui.Image.createImage("/randomMap.png");
            lineImage = javax.microedition.lcdui.Image.createImage("/map/line.png");
            chatIcon = javax.microedition.lcdui.Image.createImage("/iconChat.png");
        } catch (Exception e) {
        }

    }
}
